package vn.com.cyretro.tms.viewcontroller.main.dialogs

import vn.com.cyretro.tms.entity.kanban.KanbansItem

// Orders kanban items by sortOrder, treating a missing item or value as 0
class KanbanSortOrderComparator<T> : Comparator<T> {
    /**
     * Each element is cast to KanbansItem, so T must be KanbansItem or null.
     */
    override fun compare(a: T, b: T): Int = compareValues((a as KanbansItem?)?.sortOrder ?: 0, (b as KanbansItem?)?.sortOrder ?: 0)
}
