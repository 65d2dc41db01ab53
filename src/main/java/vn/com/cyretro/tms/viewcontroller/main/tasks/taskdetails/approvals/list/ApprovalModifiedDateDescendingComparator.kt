package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list

import kotlin.comparisons.compareValues

import vn.com.cyretro.tms.entity.tasks.TaskApproval

/**
 * Description: So sánh giảm dần theo ngày cập nhật
 */
class ApprovalModifiedDateDescendingComparator: Comparator<TaskApproval> {
    override fun compare(first: TaskApproval, second: TaskApproval): Int {
        // Arguments are swapped to sort newest first; compareValues puts null below any date, so
        // approvals without a modified date end up last.
        return compareValues(second.modifiedDate, first.modifiedDate)
    }
}
