package vn.com.cyretro.tms.entity.tasks

data class TaskCountDataEntity(
    // Tổng số việc chưa làm
    var TotalTaskTodo: Int = 0,

    // Tổng số việc khác thực hiện giao cho tôi
    var TotalTaskToMe: Int = 0,

    // Tổng số việc tôi giao cho người khác
    var TotalTaskFromMe: Int = 0,

    // Tổng số việc liên quan đến tôi
    var TotalTaskRelateToMe: Int = 0,

    // Tổng số việc cần phê duyệt
    var TotalTaskNeedApprove: Int = 0,

    // Tổng số việc đã gửi phê duyệt
    var TotalTaskSendedApproval: Int = 0
)
