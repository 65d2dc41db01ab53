/*
 * Orders task detail entities by ascending sortOrder through compareValues, which puts nulls first
 * if the field is null.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class CreateTaskChildSortComparator : Comparator<TaskDetailEntity> {
    override fun compare(a: TaskDetailEntity, b: TaskDetailEntity): Int {
        return compareValues(a.sortOrder, b.sortOrder)
    }
}
