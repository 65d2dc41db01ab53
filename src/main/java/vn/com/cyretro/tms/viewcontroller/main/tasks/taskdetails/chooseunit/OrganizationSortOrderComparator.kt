/*
 * Orders organizations by ascending sortOrder.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit

import vn.com.cyretro.tms.entity.OrganizationEntity

/**
 * Orders organizations by their sort order.
 */
class OrganizationSortOrderComparator<T> : Comparator<T> {
    override fun compare(first: T, second: T): Int {
        // Both arguments are cast to OrganizationEntity, so any other element type throws
        // ClassCastException; a null sortOrder sorts first.
        return compareValues((first as OrganizationEntity).sortOrder,
            (second as OrganizationEntity).sortOrder)
    }
}
