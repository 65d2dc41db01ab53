package vn.com.cyretro.tms.eventbus

/**
 * Sự kiện sửa tên công việc
 */
class TaskDetailEditNameEvent(taskId: Int? = null, name: String? = null) {
    val taskId = taskId
    var name = name
}
