/*
 * Orders activity log entries by ascending logTime; a null entry or a null time sorts before any
 * set time.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity

class ActivityLogTimeComparator: Comparator<TaskActivityLogEntity?>{
    override fun compare(o1: TaskActivityLogEntity?, o2: TaskActivityLogEntity?): Int {
        return compareValues(o1?.logTime, o2?.logTime)
    }
}
