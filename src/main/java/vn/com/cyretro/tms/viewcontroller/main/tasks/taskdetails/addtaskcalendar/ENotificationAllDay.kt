/*
 * Lists reminder choices for all-day events, pairing a label string resource with a numeric type
 * code from 0 to 4.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar

import vn.com.cyretro.tms.R

enum class ENotificationAllDay(val value: Int, val type: Int) {
    NONE(
        R.string.empty,
        0
    ),
    ON_DAY_EVENT(
        R.string.event_day_9am,
        1
    ),
    BEFORE_1_DAY(
        R.string.before_1_day,
        2
    ),
    BEFORE_2_DAY(
        R.string.before_2_day,
        3
    ),
    BEFORE_1_WEEK(
        R.string.before_1_week,
        4
    )
}
