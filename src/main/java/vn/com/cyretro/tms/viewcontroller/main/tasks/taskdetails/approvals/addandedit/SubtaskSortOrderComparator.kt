/*
 * Orders elements by TaskDetailEntity.sortOrder; each element is cast, so any other type throws
 * ClassCastException.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class SubtaskSortOrderComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as TaskDetailEntity).sortOrder, (o2 as TaskDetailEntity).sortOrder)
    }
}
