/*
 * Orders approvals by approvedDate, newest first, by swapping the arguments to compareValues, so
 * null dates sort last.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskApproval

class ApprovalDateDescendingComparator : Comparator<TaskApproval> {
    //so sánh giảm dần của approvedDate
    override fun compare(o1: TaskApproval, o2: TaskApproval): Int {
        return compareValues(o2.approvedDate, o1.approvedDate)
    }
}
