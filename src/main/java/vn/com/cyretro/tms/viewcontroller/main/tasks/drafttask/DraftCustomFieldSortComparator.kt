package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import vn.com.cyretro.tms.entity.tasks.CustomField

/**
 * Ascending by sortOrder; compareValues puts a null sortOrder before any value.
 */
class DraftCustomFieldSortComparator : Comparator<CustomField> {
    /**
     * Sắp xếp trường tùy chỉnh theo sortOrder
     */
    override fun compare(objects: CustomField, t1: CustomField): Int {
        return compareValues(objects.sortOrder, t1.sortOrder)
    }
}
