/*
 * Lays out proportion checklist entries as a horizontal row of equal-width segments in a
 * RecyclerView, one cell per entry of mListData. Each cell's width is the screen width minus
 * padding on both sides, split evenly across all entries. Its background depends on the entry's
 * position type and whether it is selected. Callers assign mListData and must then notify the
 * adapter, because assigning the list does not redraw anything.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.checklistadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_proportion.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.checklist.ProportionItemCheckListEntity
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.proportionObject.ProportionEnum

class ProportionCheckListAdapter() :
    RecyclerView.Adapter<ProportionCheckListAdapter.ViewHolder>() {
    /**
     * Callers replace this list as a whole; its current size sets both the item count and each
     * cell's width.
     */
    var mListData: List<ProportionItemCheckListEntity> = ArrayList()

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val proportionItem = mListData[position]
        holder.bindData(proportionItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_proportion, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(proportionItem: ProportionItemCheckListEntity) {
            // This guards the width division against zero, though an empty list binds no cells
            // anyway.
            val size = if (mListData.size == 0) 1 else mListData.size
            with(itemView) {
                // For example, with a 1080 px screen, 16 px padding and 4 items, (1080 - 32) / 4 =
                // 262 px, which is set as 260 below; integer division drops any remainder.
                val width =
                    (MISACommon.getScreenWidth(itemView.context) - itemView.context.resources.getDimensionPixelSize(
                        R.dimen.padding_layout) * 2) / size
                // Two pixels are trimmed from each cell by editing the existing layout params in
                // place.
                itemView.layoutParams.width = width - 2
                val itemType = proportionItem.itemType
                // The left and right ends use rounded-corner drawables and the middle cells use
                // plain colors, with green for selected and grey otherwise; any type not listed
                // here leaves the background unchanged.
                when (itemType) {
                    ProportionEnum.LEFT_ITEM -> {
                        if (proportionItem.isSelected) {
                            frRoot.setBackgroundResource(R.drawable.bg_green_corner_left)
                        } else {
                            frRoot.setBackgroundResource(R.drawable.bg_grey_corner_left)
                        }
                    }

                    ProportionEnum.MIDDLE_ITEM -> {
                        if (proportionItem.isSelected) {
                            frRoot.setBackgroundResource(R.color.primaryTextGreen)
                        } else {
                            frRoot.setBackgroundResource(R.color.primaryTextGrey)
                        }
                    }

                    ProportionEnum.RIGHT_ITEM -> {
                        if (proportionItem.isSelected) {
                            frRoot.setBackgroundResource(R.drawable.bg_green_corner_right)
                        } else {
                            frRoot.setBackgroundResource(R.drawable.bg_grey_corner_right)
                        }
                    }

                }
            }
        }
    }
}
