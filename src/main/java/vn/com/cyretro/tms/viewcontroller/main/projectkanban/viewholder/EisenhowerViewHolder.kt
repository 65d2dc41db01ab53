/*
 * Shows an Eisenhower-matrix summary by writing per-category task counts from a list of items into
 * fixed text views. Every count view is first set to "0", then each item's taskCount (null read as
 * 0) goes to the view chosen by its markImportance, and two extra views repeat the BOTH and
 * IMPORTANCE counts. The single-entity binData and findViewByID bodies are empty, so the list
 * overload does all binding.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.EMarkImportance
import vn.com.cyretro.tms.entity.project.EisenhowerItem

class EisenhowerViewHolder(itemView: View) : BaseViewHolder<EisenhowerItem>(itemView) {

    override fun binData(entity: EisenhowerItem, position: Int) {
    }

    fun binData(entity: List<EisenhowerItem>?, position: Int) {
        try {
            with(itemView) {
                // Resetting first makes a category absent from the list, or a recycled holder,
                // show 0 instead of a stale count.
                findViewById<AppCompatTextView>(R.id.tvCountOne).text = "0"
                findViewById<AppCompatTextView>(R.id.tvCountFour).text = "0"
                findViewById<AppCompatTextView>(R.id.tvCountTwo).text = "0"
                findViewById<AppCompatTextView>(R.id.tvCountThree).text = "0"
                // IMPORTANCE goes to tvCountOne, BOTH to tvCountTwo, NONE to tvCountThree, URGENCY
                // to tvCountFour; other values change nothing, and duplicates let the last item
                // win.
                entity?.forEach { item ->
                    when (item.markImportance) {
                        EMarkImportance.IMPORTANCE.value -> {
                            findViewById<AppCompatTextView>(R.id.tvCountOne).text = (item.taskCount ?: 0).toString()
                        }
                        EMarkImportance.URGENCY.value -> {
                            findViewById<AppCompatTextView>(R.id.tvCountFour).text = (item.taskCount ?: 0).toString()
                        }
                        EMarkImportance.BOTH.value -> {
                            findViewById<AppCompatTextView>(R.id.tvCountTwo).text = (item.taskCount ?: 0).toString()
                        }
                        EMarkImportance.NONE.value -> {
                            findViewById<AppCompatTextView>(R.id.tvCountThree).text = (item.taskCount ?: 0).toString()
                        }
                    }
                }
                // find takes the first BOTH item, so with duplicates this can differ: BOTH counts
                // 3 then 5 give tvCountTwo 5 but tvCountTaskNeed 3.
                val hasCount = entity?.any { it.markImportance == EMarkImportance.BOTH.value } ?: false
                if (hasCount) {
                    findViewById<AppCompatTextView>(R.id.tvCountTaskNeed).text = (entity?.find { it.markImportance == EMarkImportance.BOTH.value }?.taskCount ?: 0).toString()
                } else {
                    findViewById<AppCompatTextView>(R.id.tvCountTaskNeed).text = "0"
                }
                // Same first-match lookup for IMPORTANCE; a null list or no match gives "0".
                findViewById<AppCompatTextView>(R.id.tvScheduleWorkLater).text = (entity?.find { it.markImportance == EMarkImportance.IMPORTANCE.value }?.taskCount?:0).toString()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun findViewByID(itemView: View) {
    }
}
