/*
 * Mutable holder pairing a date string with a selected flag, unselected by default.
 */
package vn.com.cyretro.tms.model

class HeaderCalendarEntity (
    var date: String = "",
    var isSelect: Boolean = false
)
