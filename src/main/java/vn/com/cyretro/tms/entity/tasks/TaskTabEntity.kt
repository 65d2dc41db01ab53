/*
 * Tab code, title and count, defaulting to empty strings and zero.
 */
package vn.com.cyretro.tms.entity.tasks

data class TaskTabEntity(
    var code: String = "",
    var title: String = "",
    var count: Int = 0
)
