package vn.com.cyretro.tms.eventbus

import vn.com.cyretro.tms.entity.tasks.RemindTask

/**
 * Sự kiện nhắc nhở công việc
 */
class TaskRemindEvent(taskId: Int?, remindTask: RemindTask?) {
    val taskId = taskId
    val remindTask = remindTask
}
