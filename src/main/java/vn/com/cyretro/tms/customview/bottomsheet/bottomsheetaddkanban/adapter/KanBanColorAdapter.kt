/*
 * Shows a row of colour swatches for a Kanban item. After any click exactly one entry is selected:
 * the click clears isSelect on every entry, sets it on the tapped one, redraws the whole list and
 * then reports the entry to onClickItem. Each cell's width is the parent's measured width split
 * evenly by the item count, so all swatches share one row.
 */
package vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.entity.KanBanColorEntity
import vn.com.cyretro.tms.customview.image.CircleImageView

class KanBanColorAdapter(context: Context) :
    BaseListAdapter<KanBanColorEntity, KanBanColorAdapter.KanBanColorViewHolder>(context) {
    override fun onBindViewHolder(holder: KanBanColorViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.binData(item, position)
            // The try only guards binding. This listener body runs later, on tap, outside it, so a
            // failure there, such as an unassigned onClickItem, is not passed to handleException.
            holder.itemView.setOnClickListener {
                for (obj in mData) {
                    obj.isSelect = false
                }
                item.isSelect = true
                // A full refresh is needed because the previously selected row, which can be
                // anywhere in the list, must also be redrawn to hide its check.
                notifyDataSetChanged()
                onClickItem.onClickItem(item)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KanBanColorViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_kanban_choose_icon, parent, false)
        // Example: a parent measured at 700 px with 7 colours gives cells 100 px wide. The height
        // is the fixed _25sdp dimension.
        view.layoutParams = FrameLayout.LayoutParams(
            parent.measuredWidth / itemCount,
            parent.resources.getDimensionPixelOffset(R.dimen._25sdp)
        )
        return KanBanColorViewHolder(view)
    }

    class KanBanColorViewHolder(itemView: View) : BaseViewHolder<KanBanColorEntity>(itemView) {
        lateinit var ivIcon: CircleImageView
        lateinit var ivCheck: AppCompatImageView
        lateinit var ivIconSelect: AppCompatImageView
        override fun findViewByID(itemView: View) {
            try {
                ivIcon = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivIcon)
                ivCheck = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivCheck)
                ivIconSelect = itemView.findViewById(R.id.ivIconSelect)
            } catch (e: java.lang.Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(data: KanBanColorEntity, position: Int) {
            try {
                // colorInt goes to setImageResource, so it holds a drawable resource id, which is
                // used for both the plain and the selected image.
                ivIcon.setImageResource(data.colorInt)
                ivIconSelect.setImageResource(data.colorInt)
                // The check mark and the selected image are shown together, only for the selected
                // entry, and are removed from the layout (GONE) otherwise.
                if (data.isSelect) {
                    ivCheck.visibility = View.VISIBLE
                } else {
                    ivCheck.visibility = View.GONE
                }
                if (data.isSelect) {
                    ivIconSelect.visibility = View.VISIBLE
                } else {
                    ivIconSelect.visibility = View.GONE
                }
            } catch (e: java.lang.Exception) {
                MISACommon.handleException(e)
            }
        }

    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    /**
     * The owner must set this before any tap. Because it is lateinit, an unset value throws when a
     * cell is clicked.
     */
    lateinit var onClickItem: OnClickItem

    interface OnClickItem {
        fun onClickItem(entity: KanBanColorEntity)

    }
}
