/*
 * Orders tasks by ascending sortOrder. It uses compareValues, which places a null before any
 * non-null value.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import java.util.Comparator

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class SubtaskSortOrderComparator : Comparator<TaskDetailEntity> {
    override fun compare(task1: TaskDetailEntity, task2: TaskDetailEntity): Int {
        return compareValues(task1.sortOrder, task2.sortOrder)
    }
}
