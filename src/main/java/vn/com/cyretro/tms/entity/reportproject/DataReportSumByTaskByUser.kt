package vn.com.cyretro.tms.entity.reportproject

import com.google.gson.annotations.SerializedName

data class DataReportSumByTaskByUser(
    @SerializedName("AssigneeName")
    val assigneeName: String? = null,
    @SerializedName("AssigneeID")
    val assigneeID: String? = null,
    @SerializedName("UnFinish")
    val unFinishDate: Double = 0.0,
    @SerializedName("Finish")
    val finishDate: Double = 0.0,
    var BeforeDoneFinishDate: Double = 0.0,
    var DoneFinishDate: Double = 0.0,
    var DoneOutOfDate: Double = 0.0,
    var TotalTask: Double = 0.0,
    var NotDoneDate: Double = 0.0,
    var NotDoneOutDate: Double = 0.0,
    var TotalDelay: Double = 0.0,
    var TotalTaskNotDelay: Double = 0.0,
)
