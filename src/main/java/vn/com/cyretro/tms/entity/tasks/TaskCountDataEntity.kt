package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the PascalCase JSON keys onto these camelCase fields. Every parameter has a default,
 * so a no-arg constructor exists and a missing key leaves its count at 0.
 */
data class TaskCountDataEntity(
    // Tổng số việc chưa làm
    @SerializedName("TotalTaskTodo") var totalTaskTodo: Int = 0,

    // Tổng số việc khác thực hiện giao cho tôi
    @SerializedName("TotalTaskToMe") var totalTaskToMe: Int = 0,

    // Tổng số việc tôi giao cho người khác
    @SerializedName("TotalTaskFromMe") var totalTaskFromMe: Int = 0,

    // Tổng số việc liên quan đến tôi
    @SerializedName("TotalTaskRelateToMe") var totalTaskRelateToMe: Int = 0,

    // Tổng số việc cần phê duyệt
    @SerializedName("TotalTaskNeedApprove") var totalTaskNeedApprove: Int = 0,

    // Tổng số việc đã gửi phê duyệt
    @SerializedName("TotalTaskSendedApproval") var totalTaskSendedApproval: Int = 0
)
