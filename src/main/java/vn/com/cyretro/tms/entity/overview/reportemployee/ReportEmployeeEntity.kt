/*
 * Holds one assignee's integer task figures as read from JSON by Gson, which matches the
 * SerializedName keys rather than the property names. Every field is nullable, so a key missing
 * from the payload stays null.
 */
package vn.com.cyretro.tms.entity.overview.reportemployee

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin also generates a no-argument constructor for this class.
 */
data class ReportEmployeeEntity(
    @SerializedName("AssigneeID") var assigneeID: String? = null,
    @SerializedName("AssigneeName") var assigneeName: String? = null,
    @SerializedName("FinishDate") var finishDate: Int? = null,
    @SerializedName("TotalTask") var totalTask: Int? = null,
    @SerializedName("NotDoneDate") var notDoneDate : Int? = null,
    @SerializedName("NotDoneOutDate") var notDoneOutDate : Int? = null,
    @SerializedName("BeforeDoneFinishDate") var beforeDoneFinishDate: Int? = null,
    @SerializedName("DoneFinishDate") var doneFinishDate : Int? = null,
    @SerializedName("DoneOutOfDate") var doneOutOfDate : Int? = null,
    @SerializedName("UnFinishDate") var unFinishDate : Int? = null
)
