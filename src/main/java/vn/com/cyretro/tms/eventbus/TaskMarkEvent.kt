package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.enums.TaskImportanceEnum

/**
 * Sự kiện đánh dấu công việc
 */
class TaskMarkEvent(taskId: Int?, enum: TaskImportanceEnum?) {
    val taskId = taskId
    val enum = enum
}
