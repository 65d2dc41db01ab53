/*
 * Holds one row of a project task report as parsed by Gson, plus display fields derived from its
 * status code. setUpItem must be called with a Context before color, index and desc are read. It
 * compares taskReportStatus against EnumTaskStatus values and fills all three from color and
 * string resources.
 */
package vn.com.cyretro.tms.entity.project

import android.content.Context

import androidx.core.content.ContextCompat

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.enums.EnumTaskStatus
import com.google.gson.annotations.SerializedName

class ReportProjectTaskCount(
    @SerializedName("ProjectName") var projectName: String? = null,
    var DepartmentName: String? = null,
    @SerializedName("StartDate") var startDate: String? = null,
    @SerializedName("EndDate") var endDate: String? = null,
    @SerializedName("TaskReportStatus") var taskReportStatus: Int? = null,
    @SerializedName("TaskCount") var taskCount: Int? = null,
    @SerializedName("Finish") var finish: Double? = null,
    @SerializedName("Total") var total: Int? = null,
    @SerializedName("MarkImportance") var markImportance: Int? = null
) {
    /**
     * Position of the status in the fixed order 0 to 5 that setUpItem assigns; it stays 0 until
     * then, or when no status matches.
     */
    var index: Int = 0
    /**
     * A resolved color int from ContextCompat.getColor, not a resource id; it stays null until
     * setUpItem finds a matching status.
     */
    var color: Int? = null
    var desc: String? = null

    fun setUpItem(context: Context){
        // Branches are tried in order and the first equal status wins. A null or unrecognised
        // taskReportStatus matches none of them, which leaves index, color and desc unchanged.
        when {
            taskReportStatus == EnumTaskStatus.BEFORE.value -> {
                color = ContextCompat.getColor(context, R.color.statusCompletedBefore)
                index = 0
                desc = context.getString(R.string.status_completed_before)
            }
            taskReportStatus == EnumTaskStatus.ON_TIME.value -> {
                color = ContextCompat.getColor(context, R.color.statusCompletedOnTime)
                index = 1
                desc = context.getString(R.string.status_completed_on_time)
            }
            taskReportStatus == EnumTaskStatus.OVER_TIME.value -> {
                color = ContextCompat.getColor(context, R.color.statusCompletedLate)
                index = 2
                desc = context.getString(R.string.status_completed_late)
            }
            taskReportStatus == EnumTaskStatus.WAITING_FOR_APPROVE.value -> {
                color = ContextCompat.getColor(context, R.color.statusWaitingForApproval)
                index = 3
                desc = context.getString(R.string.status_waiting_approval)
            }
            taskReportStatus == EnumTaskStatus.NOT_DONE.value -> {
                color = ContextCompat.getColor(context, R.color.statusUncompleted)
                index = 4
                desc = context.getString(R.string.status_uncompleted)
            }
            taskReportStatus == EnumTaskStatus.OUT_OF_DATE.value -> {
                color = ContextCompat.getColor(context, R.color.statusOutOfDate)
                index = 5
                desc = context.getString(R.string.status_out_of_date)
            }
        }
    }
}
