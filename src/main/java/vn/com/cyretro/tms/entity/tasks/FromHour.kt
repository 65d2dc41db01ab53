/*
 * Holds an hour and minute pair, and either may stay null.
 */
package vn.com.cyretro.tms.entity.tasks

data class FromHour(
    var hour: Int? = null,
    var minute: Int? = null,
)
