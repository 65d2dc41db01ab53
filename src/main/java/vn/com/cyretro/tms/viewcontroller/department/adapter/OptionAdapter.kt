/*
 * Renders BottomSheetModel options as rows with a title and an icon, colouring the last row's
 * title red and the rest black. Each tap is forwarded to onClickItem with its item and position.
 * onCreateViewHolder inflates the row, OptionViewHolder looks up its two views and sets their text
 * and image, and onBindViewHolder adds the colour and the click listener. onClickItem is lateinit
 * and must be assigned before any row is tapped.
 */
package vn.com.cyretro.tms.viewcontroller.department.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel

class OptionAdapter(context: Context) : BaseListAdapter<BottomSheetModel, OptionAdapter.OptionViewHolder>(context) {

    override fun getFilter(): Filter {
        TODO("not implemented")
    }


    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.binData(item, position)
            holder.tvTitle.setTextColor(
                when (position) {
                    // Only the final position is red: with three options, position 2 gets textRed
                    // and positions 0 and 1 get textBlack.
                    mData.size - 1 -> ContextCompat.getColor(context, R.color.textRed)
                    else -> ContextCompat.getColor(context, R.color.textBlack)
                }
            )
            holder.itemView.setOnClickListener {
                // This runs after the try block has exited, so an unassigned onClickItem throws
                // here without reaching the catch.
                onClickItem.onClickItem(item,position)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): OptionViewHolder {
        val v: View = LayoutInflater.from(context)
            .inflate(R.layout.item_bottom_sheet_text_with_icon, viewGroup, false)
        return OptionViewHolder(v)
    }

    class OptionViewHolder(itemView: View) : BaseViewHolder<BottomSheetModel>(itemView) {
        /**
         * Both views are filled by findViewByID; reading either before it runs throws.
         */
        lateinit var tvTitle: TextView
        lateinit var ivIcon: AppCompatImageView
        override fun findViewByID(itemView: View) {
            try {
                ivIcon = itemView.findViewById(R.id.ivIcon)
                tvTitle = itemView.findViewById(R.id.tvTitle)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        override fun binData(entity: BottomSheetModel, position: Int) {
            try {
                tvTitle.text = entity.title
                // A null icon throws at !!, but the title has already been set, so the row keeps
                // its text and whatever image the view last held.
                ivIcon.setImageResource(entity.icon!!)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }


    }
    lateinit var onClickItem:OnClickItem
    interface OnClickItem{
        fun onClickItem(entity: BottomSheetModel,position: Int)
    }

}
