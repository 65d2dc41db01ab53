/*
 * Groups optional start and end date strings with an optional integer calendar type.
 */
package vn.com.cyretro.tms.entity

data class CustomParamCalendar(
    var StartDate: String? = null,
    var EndDate: String? = null,
    var CalendarType:Int?=null
)
