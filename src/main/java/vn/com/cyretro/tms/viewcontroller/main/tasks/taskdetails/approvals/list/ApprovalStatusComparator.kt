/*
 * Orders approvals by status ascending, using compareValues on the status values.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list

import kotlin.comparisons.compareValues

import vn.com.cyretro.tms.entity.tasks.TaskApproval

/**
 * Description: So sánh trạng thái phê duyệt
 */
class ApprovalStatusComparator: Comparator<TaskApproval?> {
    override fun compare(first: TaskApproval?, second: TaskApproval?): Int {
        // compareValues puts null first, so a null approval or null status sorts before any set
        // status.
        return compareValues(first?.status, second?.status)
    }
}
