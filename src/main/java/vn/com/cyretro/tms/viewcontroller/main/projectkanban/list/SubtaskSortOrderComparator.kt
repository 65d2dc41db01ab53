/*
 * Orders tasks by ascending sortOrder using compareValues, which also accepts nulls and ranks them
 * first.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class SubtaskSortOrderComparator : Comparator<TaskDetailEntity> {
    override fun compare(o1: TaskDetailEntity, o2: TaskDetailEntity): Int {
        return compareValues(o1.sortOrder, o2.sortOrder)
    }
}
