/*
 * Lists icons for a Kanban item, loading each image by name with Glide. The selected icon is
 * styled white on a blue circle, and the others are dark gray on a transparent background. Unlike
 * the colour adapter, a click changes no selection here. It only forwards the entry to the
 * optional onClickItem, so that listener must update isSelect and refresh the adapter for the
 * highlight to move. Cells keep the layout's own size.
 */
package vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.DataIconEntity

class KanBanIconAdapter(context: Context) :
    BaseListAdapter<DataIconEntity, KanBanIconAdapter.KanBanIconViewHolder>(context) {
    override fun onBindViewHolder(holder: KanBanIconViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.binData(item, position)
            holder.itemView.setOnClickListener {
                // With no listener set, the safe call makes the tap do nothing.
                onClickItem?.onClickItem(item)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): KanBanIconViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_kanban_choose_icon, parent, false)

        return KanBanIconViewHolder(view)
    }

    class KanBanIconViewHolder(itemView: View) : BaseViewHolder<DataIconEntity>(itemView) {
        lateinit var ivIcon: CircleImageView
        lateinit var ivCheck: AppCompatImageView
        lateinit var frmItem: RelativeLayout
        override fun findViewByID(itemView: View) {
            try {
                ivCheck = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivCheck)
                ivIcon = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivIcon)
                frmItem = itemView.findViewById(R.id.frmItem)
            } catch (e: java.lang.Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(data: DataIconEntity, position: Int) {
            try {
                // iconName!! throws on a null name. The catch then skips the remaining styling, so
                // that cell keeps whatever tint and background its recycled holder last had.
                Glide.with(context)
                    .load(MISACommon.getLinkIcon(data.iconName!!))
                    .into(ivIcon)
                // The tint is drawn over the loaded image: white for the selected icon so it
                // stands out on the blue circle, dark gray otherwise.
                if (data.isSelect) {
                    ivIcon.setColorFilter(ContextCompat.getColor(context, R.color.white))
                } else {
                    ivIcon.setColorFilter(ContextCompat.getColor(context, R.color.gray_dark))

                }
                // The background is set on every successful bind, including the transparent case,
                // so a recycled cell does not keep a previous item's blue circle.
                frmItem.background =
                    if (data.isSelect) ContextCompat.getDrawable(
                        context,
                        R.drawable.bg_circle_blue
                    ) else ContextCompat.getDrawable(
                        context,
                        android.R.color.transparent
                    )
                // This adapter always hides the check mark from the shared item_kanban_choose_icon
                // layout, and shows selection only through tint and background.
                ivCheck.visibility = View.GONE

            } catch (e: java.lang.Exception) {
                MISACommon.handleException(e)
            }
        }

    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    /**
     * Unlike in KanBanColorAdapter this listener is nullable, so assigning it is optional.
     */
    var onClickItem: KanBanIconAdapter.OnClickItem? = null

    interface OnClickItem {
        fun onClickItem(entity: DataIconEntity)

    }
}
