/*
 * Bundles a calendar string, state, task ID and user ID, all nullable.
 */
package vn.com.cyretro.tms.entity.tasks

data class GoogleCalendarParam(
    var GoogleCalendar: String? = null,
    var State: Int? = null,
    var TaskID: Int? = null,
    var UserID: String? = null,
)
