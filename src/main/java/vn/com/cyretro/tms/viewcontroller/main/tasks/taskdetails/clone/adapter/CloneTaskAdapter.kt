/*
 * Shows a list of clone-task options as rows with a title and check mark, and lets the user toggle
 * them by tapping. onCreateViewHolder inflates each row, binData styles it from the entity's
 * isSelect flag, and onBindViewHolder attaches a click listener. That listener changes isSelect in
 * place, reports the item to onClickItem, then redraws the whole list so each row's style matches
 * its new state.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.item_bottom_sheet_text_with_check.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.CloneTaskEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class CloneTaskAdapter(context: Context) : BaseListAdapter<CloneTaskEntity, CloneTaskAdapter.CloneTaskViewHolder>(context) {
    var taskDetailEntity: TaskDetailEntity? = null

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    class CloneTaskViewHolder(itemView: View) : BaseViewHolder<CloneTaskEntity>(itemView) {
        override fun findViewByID(itemView: View) {

        }

        override fun binData(entity: CloneTaskEntity, position: Int) {
            try {
                itemView.tvTitle.text = entity.text
                // A selected row shows a blue check and a blue title; an unselected row hides the
                // check and uses a black title.
                itemView.ivCheck.visibility = if (entity.isSelect) View.VISIBLE else View.GONE
                itemView.ivCheck.setColorFilter(ContextCompat.getColor(context,R.color.textBlue))
                itemView.tvTitle.setTextColor(if (entity.isSelect) ContextCompat.getColor(context,R.color.textBlue) else ContextCompat.getColor(context,R.color.textBlack))
                // The divider is hidden on every row.
                itemView.vLine.visibility = View.GONE
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

    }

    /**
     * This must be set before the first row is tapped, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onClickItem: OnClickItem
    interface OnClickItem {
        fun onClickItem(entity: CloneTaskEntity)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CloneTaskViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_bottom_sheet_text_with_check, viewGroup, false)
        return CloneTaskViewHolder(view)
    }

    override fun onBindViewHolder(holder: CloneTaskViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.binData(item, position)
            holder.itemView.setOnClickListener {
                // The item at position 10 may only be selected while the item at position 9 is selected;
                // the item at position 0 is never toggled.
                if (position == 10) {
                    if (!item.isSelect) {
                        // If row 9 is not selected, row 10 stays unselected and an error toast is
                        // shown instead.
                        if (mData[9].isSelect) item.isSelect =
                            true else MISACommon.showToastError(
                            context,
                            context.getString(R.string.clone_remind)
                        )
                    } else {
                        item.isSelect = false
                    }
                } else if (position != 0) {
                    item.isSelect = !item.isSelect
                }
                // Called on every tap, even when isSelect did not change, as for row 0 or a
                // refused row 10.
                onClickItem.onClickItem(item)
                // Rebinding all rows refreshes their styles and reattaches listeners with current
                // positions.
                notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
