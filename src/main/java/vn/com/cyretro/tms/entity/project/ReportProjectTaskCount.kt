package vn.com.cyretro.tms.entity.project

import android.content.Context

import androidx.core.content.ContextCompat

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.enums.EnumTaskStatus

class ReportProjectTaskCount(
    var ProjectName: String? = null,
    var DepartmentName: String? = null,
    var StartDate: String? = null,
    var EndDate: String? = null,
    var TaskReportStatus: Int? = null,
    var TaskCount: Int? = null,
    var Finish: Double? = null,
    var Total: Int? = null,
    var MarkImportance: Int? = null
) {
    var index: Int = 0
    var color: Int? = null
    var desc: String? = null

    fun setUpItem(context: Context){
        when {
            TaskReportStatus == EnumTaskStatus.BEFORE.value -> {
                color = ContextCompat.getColor(context, R.color.statusCompletedBefore)
                index = 0
                desc = context.getString(R.string.status_completed_before)
            }
            TaskReportStatus == EnumTaskStatus.ON_TIME.value -> {
                color = ContextCompat.getColor(context, R.color.statusCompletedOnTime)
                index = 1
                desc = context.getString(R.string.status_completed_on_time)
            }
            TaskReportStatus == EnumTaskStatus.OVER_TIME.value -> {
                color = ContextCompat.getColor(context, R.color.statusCompletedLate)
                index = 2
                desc = context.getString(R.string.status_completed_late)
            }
            TaskReportStatus == EnumTaskStatus.WAITING_FOR_APPROVE.value -> {
                color = ContextCompat.getColor(context, R.color.statusWaitingForApproval)
                index = 3
                desc = context.getString(R.string.status_waiting_approval)
            }
            TaskReportStatus == EnumTaskStatus.NOT_DONE.value -> {
                color = ContextCompat.getColor(context, R.color.statusUncompleted)
                index = 4
                desc = context.getString(R.string.status_uncompleted)
            }
            TaskReportStatus == EnumTaskStatus.OUT_OF_DATE.value -> {
                color = ContextCompat.getColor(context, R.color.statusOutOfDate)
                index = 5
                desc = context.getString(R.string.status_out_of_date)
            }
        }
    }
}
