/*
 * Sorts ListProjectEntity items by countTask, largest first, by comparing o2 before o1; any other
 * item type fails the cast.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport

import java.util.Comparator

import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity

class ReportTaskCountDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T) = compareValues((o2 as ListProjectEntity).countTask, (o1 as ListProjectEntity).countTask)
}
