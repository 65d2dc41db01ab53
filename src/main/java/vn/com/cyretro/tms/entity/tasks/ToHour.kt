/*
 * Hour and minute pair; both stay null until set.
 */
package vn.com.cyretro.tms.entity.tasks

data class ToHour(
    var hour: Int? = null,
    var minute: Int? = null
)
