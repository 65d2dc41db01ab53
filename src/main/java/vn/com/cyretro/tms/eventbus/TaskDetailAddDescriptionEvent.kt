/*
 * Holds a read-only optional task ID and a mutable optional description, both null by default.
 */
package vn.com.cyretro.tms.eventbus

class TaskDetailAddDescriptionEvent(
    val taskId: Int? = null,
    var description:String? = null
)
