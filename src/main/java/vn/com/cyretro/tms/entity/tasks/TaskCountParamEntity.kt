package vn.com.cyretro.tms.entity.tasks

data class TaskCountParamEntity(
    // Ngày bắt đầu
    var FromDate: String = "",
    // "Ngày kết thúc"
    var ToDate: String = ""
)
