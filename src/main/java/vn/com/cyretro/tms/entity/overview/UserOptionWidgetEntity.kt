/*
 * Groups UsedWidgetEntity items under one column; both fields default to null.
 */
package vn.com.cyretro.tms.entity.overview

data class UserOptionWidgetEntity(
    var ColumnID: Int? = null,
    var ListWidget: ArrayList<UsedWidgetEntity>? = null
)
