/*
 * Records one widget placement as nullable integers, including its column and sort order.
 */
package vn.com.cyretro.tms.entity.overview

data class UsedWidgetEntity(
    var DepartmentID: Int? = null,
    var ProjectID: Int? = null,
    var WidgetID: Int? = null,
    var DictionaryKey: Int? = null,
    var SortOrder: Int? = null,
    var ColumnID: Int? = null
)
