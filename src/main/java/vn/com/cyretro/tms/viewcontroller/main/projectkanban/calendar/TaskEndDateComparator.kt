/*
 * Orders tasks by endDate, ascending; compareValues puts a null task or a null endDate before any
 * value.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class TaskEndDateComparator : Comparator<TaskDetailEntity?> {
    override fun compare(o1: TaskDetailEntity?, o2: TaskDetailEntity?) =
        compareValues(
            o1?.endDate, o2?.endDate
        )
}
