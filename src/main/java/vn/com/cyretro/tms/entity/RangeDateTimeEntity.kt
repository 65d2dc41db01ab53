/*
 * Keeps a start and end date, each with an optional hour and minute. buildDateWithHour changes
 * both Calendars in place, so call it after setting the fields and before reading the dates.
 */
package vn.com.cyretro.tms.entity

import java.util.Calendar

class RangeDateTimeEntity(
    var startDate: Calendar? = null,
    var endDate: Calendar? = null,
    var startHour: Int? = null,
    var startMinutes: Int? = null,
    var endHour: Int? = null,
    var endMinutes: Int? = null
) {
    // Applies the chosen hour/minute to each date; without a chosen hour the range spans the whole day.
    fun buildDateWithHour() {
        // Minutes alone are ignored: with no start hour, the start resets to midnight even if
        // startMinutes is set.
        if (isSelectStartHour()) {
            val rangeHour = 0..23
            // An out-of-range value such as 24 leaves the Calendar's hour unchanged instead of
            // rolling it over.
            if (startHour in rangeHour) {
                startDate?.set(Calendar.HOUR_OF_DAY, startHour!!)
            }
            val rangeMinute = 0..59
            // A null startMinutes fails the range check, so the !! below runs only on non-null
            // values.
            if (startMinutes in rangeMinute) {
                startDate?.set(Calendar.MINUTE, startMinutes!!)
            }
        } else {
            startDate?.set(Calendar.HOUR_OF_DAY, 0)
            startDate?.set(Calendar.MINUTE, 0)
            startDate?.set(Calendar.SECOND, 0)
            startDate?.set(Calendar.MILLISECOND, 0)
        }
        if (isSelectEndHour()) {
            val rangeHour = 0..23
            if (endHour in rangeHour) {
                endDate?.set(Calendar.HOUR_OF_DAY, endHour!!)
            }
            val rangeMinute = 0..59
            if (endMinutes in rangeMinute) {
                endDate?.set(Calendar.MINUTE, endMinutes!!)
            }
        } else {
            endDate?.set(Calendar.HOUR_OF_DAY, 23)
            endDate?.set(Calendar.MINUTE, 59)
            endDate?.set(Calendar.SECOND, 59)
            endDate?.set(Calendar.MILLISECOND, 0)
        }
    }

    fun isSelectStartHour() = this.startHour != null && this.startDate != null
    fun isSelectEndHour() = this.endHour != null && this.endDate != null
}
