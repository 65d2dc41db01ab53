/*
 * Pairs a title with a mutable list of sortable widget display entries; both default to empty
 * rather than null.
 */
package vn.com.cyretro.tms.entity.overview

import java.util.ArrayList

data class WidgetSortItem(
    var title: String = "",
    var listData: ArrayList<WidgetDisplaySortEntity> = ArrayList(),
)
