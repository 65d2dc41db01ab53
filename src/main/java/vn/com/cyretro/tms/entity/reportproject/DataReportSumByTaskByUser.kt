/*
 * Holds one assignee's task totals for a project report, with each field read by Gson from the
 * JSON key named in its annotation.
 */
package vn.com.cyretro.tms.entity.reportproject

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality and copy cover all twelve fields. TotalTask has no annotation, so its
 * JSON key is the property name itself. Every numeric field defaults to 0.0 when left out of a
 * Kotlin constructor call.
 */
data class DataReportSumByTaskByUser(
    @SerializedName("AssigneeName")
    val assigneeName: String? = null,
    @SerializedName("AssigneeID")
    val assigneeID: String? = null,
    @SerializedName("UnFinish")
    val unFinishDate: Double = 0.0,
    @SerializedName("Finish")
    val finishDate: Double = 0.0,
    @SerializedName("BeforeDoneFinishDate") var beforeDoneFinishDate: Double = 0.0,
    @SerializedName("DoneFinishDate") var doneFinishDate: Double = 0.0,
    @SerializedName("DoneOutOfDate") var doneOutOfDate: Double = 0.0,
    var TotalTask: Double = 0.0,
    @SerializedName("NotDoneDate") var notDoneDate: Double = 0.0,
    @SerializedName("NotDoneOutDate") var notDoneOutDate: Double = 0.0,
    @SerializedName("TotalDelay") var totalDelay: Double = 0.0,
    @SerializedName("TotalTaskNotDelay") var totalTaskNotDelay: Double = 0.0,
)
