/*
 * Lists the weekdays, each with a code, a string resource for its label, and a number.
 */
package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

/**
 * codeInt runs from 2 for Monday to 8 for Sunday, so it equals the ordinal plus two.
 */
enum class DayInWeekEnum(val code: String, val textId: Int, val codeInt: Int) {
    MON("MON", R.string.monday, 2),
    TUE("TUE", R.string.tuesday, 3),
    WED("WED", R.string.wednesday, 4),
    THU("THU", R.string.thursday, 5),
    FRI("FRI", R.string.friday, 6),
    SAT("SAT", R.string.saturday, 7),
    SUN("SUN", R.string.sunday, 8),
}
