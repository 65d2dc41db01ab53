/*
 * Orders custom fields by ascending sortOrder; compareValues places a null sortOrder before any
 * value.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.CustomField

class CustomFieldSortComparator : Comparator<CustomField> {
    override fun compare(a: CustomField, b: CustomField): Int {
        return compareValues(a.sortOrder, b.sortOrder)
    }
}
