/*
 * Event pairing a required repeat flag with an optional task id, null by default.
 */
package vn.com.cyretro.tms.eventbus

class TaskRepeatEvent(val isRepeat: Boolean, val taskId: Int? = null) {

}
