/*
 * Pairs a nullable parent ID with a nullable task detail; both are read-only.
 */
package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class TaskDeleteEvent(
    val parentID: Int?,
    val task: TaskDetailEntity?
)
