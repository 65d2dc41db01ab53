package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskApproval

/**
 * Class TaskApproval Comparator dựa trên field level:
 * Sắp xếp tăng dần theo level của TaskApproval
 */
class ApprovalLevelComparator : Comparator<TaskApproval?> {
    override fun compare(o1: TaskApproval?, o2: TaskApproval?): Int {
        // Ascending level; a null approval or null level sorts first.
        return compareValues(o1?.level, o2?.level)
    }

}
