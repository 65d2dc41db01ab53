/*
 * Shows a single-choice list of ObjectPopup options. Each row shows the option text, with a check
 * mark and a blue title only when the item is selected. A tap clears isSelected on every item in
 * mData, sets it on the tapped item, reports it through onClickItem and redraws the whole list so
 * the old check mark disappears. onClickItem must be assigned before any row is tapped.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.popup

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
import vn.com.cyretro.tms.entity.project.member.ObjectPopup

class FilterProjectCountAdapter(context: Context) : BaseListAdapter<ObjectPopup, FilterProjectCountAdapter.FilterProjectCountViewHolder>(context) {

    override fun getFilter(): Filter {
       TODO("Not yet implemented")
    }

    override fun onBindViewHolder(holder: FilterProjectCountViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.binData(item, position)
            holder.itemView.setOnClickListener {
                // Clearing every item first keeps at most one item selected. For example, tapping
                // row 2 after row 0 leaves only row 2 checked.
                mData.forEach {
                    it.isSelected = false
                }
                item.isSelected = true
                onClickItem.onClickItem(item, position)
                // The whole list is refreshed because the row that was checked before may be
                // anywhere in the list.
                notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    class FilterProjectCountViewHolder(itemView: View) : BaseViewHolder<ObjectPopup>(itemView) {
        override fun binData(entity: ObjectPopup, position: Int) {
            try {
                itemView.tvTitle.text = entity.option
                itemView.ivCheck.visibility = if (entity.isSelected) View.VISIBLE else View.GONE
                itemView.tvTitle.setTextColor(
                    if (entity.isSelected) ContextCompat.getColor(
                        context,
                        R.color.textBlue
                    ) else ContextCompat.getColor(
                        context, R.color.textBlack
                    )
                )
                // The divider is hidden on every row.
                itemView.vLine.visibility = View.GONE
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        override fun findViewByID(itemView: View) {
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FilterProjectCountViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_bottom_sheet_text_with_check, viewGroup, false)
        return FilterProjectCountViewHolder(view)
    }


    /**
     * This must be set before a click. Reading it while unset throws, and the try in
     * onBindViewHolder does not catch that because the click listener runs later.
     */
    lateinit var onClickItem: OnClickItem

    interface OnClickItem {
        fun onClickItem(entity: ObjectPopup, position: Int)
    }
}
