/*
 * Shows today's task counters in one overview row and sends taps on each counter row to the item
 * listener. binData writes five totals from the entity's sumTaskTodayEntity and then attaches a
 * click handler to each row that reports the matching ESumTaskToday value.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.view.View
import kotlinx.android.synthetic.main.item_overview_count_task_today.view.*
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity
import vn.com.cyretro.tms.entity.overview.sumtasktoday.ESumTaskToday
import vn.com.cyretro.tms.extension.onClick

class OverviewCountTodayViewHolder(itemView: View, private val listener: ListTaskTodayAdapter.ItemListener) :
    OverviewViewHolder(itemView) {
    override fun binData(entity: OverviewItemEntity, position: Int) {
        try {
            itemView.run {
                // If sumTaskTodayEntity is null, or any single total is null, that counter shows
                // 0.
                entity.sumTaskTodayEntity.let { sum ->
                    tvCountOutOfDate.text = (sum?.totalTaskExpire ?: 0).toString()
                    tvDue.text = (sum?.totalTaskDue ?: 0).toString()
                    tvDueSoon.text = (sum?.totalTaskDueSoon ?: 0).toString()
                    tvPendingMyApproval.text = (sum?.totalTaskPending ?: 0).toString()
                    tvTaskAssignee.text = (sum?.totalTaskAssign ?: 0).toString()
                }

                // Each row maps to one ESumTaskToday constant, for example lnExpire reports
                // TotalTaskExpire; the handlers do not depend on the bound entity.
                lnExpire.onClick {
                    listener.onClickSumTaskItem(ESumTaskToday.TotalTaskExpire)
                }
                lnAssignee.onClick {
                    listener.onClickSumTaskItem(ESumTaskToday.TotalTaskAssign)
                }
                lnDue.onClick {
                    listener.onClickSumTaskItem(ESumTaskToday.TotalTaskDue)
                }
                lnDueSoon.onClick {
                    listener.onClickSumTaskItem(ESumTaskToday.TotalTaskDueSoon)
                }
                lnPending.onClick {
                    listener.onClickSumTaskItem(ESumTaskToday.TotalTaskPending)
                }
            }
        } catch (ex: Exception) {
            // Any failure during binding is passed to MISACommon.handleException.
            MISACommon.handleException(ex)
        }
    }

    override fun findViewByID(itemView: View) {

    }
}
