/*
 * Event wrapping an optional task detail string for an update, null by default.
 */
package vn.com.cyretro.tms.eventbus

class TaskDetailUpdateEvent(
    val taskDetail: String? = null
) {
}
