/*
 * Immutable event carrying an optional task detail string, null by default.
 */
package vn.com.cyretro.tms.eventbus

class TaskDetailGetSuccessEvent(val taskDetail: String? = null) {
}
