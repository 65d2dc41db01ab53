/*
 * Wraps department IDs in one nullable string field.
 */
package vn.com.cyretro.tms.entity.overview

data class WidgetDepartmentParam(
   var listDepartmentID:String?=null
)
