/*
 * Lists five today-task counters, named like the JSON keys of SumTaskTodayEntity, and turns each
 * into a localized label using the given Context.
 */
package vn.com.cyretro.tms.entity.overview.sumtasktoday

import android.content.Context
import vn.com.cyretro.tms.R

enum class ESumTaskToday{
    TotalTaskAssign,
    TotalTaskDue,
    TotalTaskDueSoon,
    TotalTaskExpire,
    TotalTaskPending;

    fun getText(
        context: Context
    ):String{
        // The else branch only catches TotalTaskPending now, so any constant added later would
        // also get the pending label.
        return when(this){
            TotalTaskExpire -> context.getString(R.string.piechart_desc_5)
            TotalTaskAssign -> context.getString(R.string.task_need_assignee)
            TotalTaskDue -> context.getString(R.string.due)
            TotalTaskDueSoon -> context.getString(R.string.due_soon_overview)
            else -> context.getString(R.string.pending_my_approval)
        }
    }
}
