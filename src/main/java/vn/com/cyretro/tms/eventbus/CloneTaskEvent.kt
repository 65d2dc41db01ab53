/*
 * Wraps one task id in a mutable, nullable property.
 */
package vn.com.cyretro.tms.eventbus

/**
 * Clone task
 */
class CloneTaskEvent(idTask: Int) {
    var idTask: Int? = idTask
}
