/*
 * Shows TagEntity items as circles filled with each tag's color, with at most one selected after a
 * tap. The holder looks up its three views and tints a circle drawable with the tag color.
 * onBindViewHolder shows or hides the check mark and selection ring from isSelect. It wires a
 * click that moves the selection and passes the tapped tag to the optional consumer. Selection
 * state lives on the entities in mData, so it persists across rebinds.
 */
package vn.com.cyretro.tms.viewcontroller.main.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.image.CircleImageView
import vn.com.cyretro.tms.entity.TagEntity

class AddTagAdapter(
    context: Context,
    private val consumer: ((TagEntity) -> Unit)? = null
) : BaseListAdapter<TagEntity, AddTagAdapter.AddTagViewHolder>(context) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AddTagViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.circle_item_tag, viewGroup, false)
        return AddTagViewHolder(view)
    }

    override fun onBindViewHolder(holder: AddTagViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.binData(item, position)
            // The check mark and selection ring are visible only for the selected tag; all other
            // rows hide both.
            holder.ivCheck.visibility = if (item.isSelect) View.VISIBLE else View.GONE
            holder.ivCircleSelect.visibility = if (item.isSelect) View.VISIBLE else View.GONE
            holder.ivCircle.requestLayout()
            holder.ivCircle.setOnClickListener {
                // Clearing every entry first keeps the selection single. Example: if item 0 is
                // selected and item 2 is tapped, item 0 becomes false and item 2 becomes true.
                mData.forEach {
                    it.isSelect = false
                }
                item.isSelect = true
                // A full refresh is needed because the previously selected row, possibly elsewhere
                // in the list, must hide its check and ring.
                notifyDataSetChanged()
                // With no consumer the selection still changes; only the notification to the
                // caller is skipped.
                consumer?.invoke(item)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    class AddTagViewHolder(itemView: View) : BaseViewHolder<TagEntity>(itemView) {

        /**
         * These views must be assigned by findViewByID before binData or onBindViewHolder reads
         * them.
         */
        lateinit var ivCircle: CircleImageView
        lateinit var ivCheck: AppCompatImageView
        lateinit var ivCircleSelect: CircleImageView

        override fun findViewByID(itemView: View) {
            try {
                ivCircle = itemView.findViewById(R.id.ivCircle)
                ivCheck = itemView.findViewById(R.id.ivCheck)
                ivCircleSelect = itemView.findViewById(R.id.ivCircleSelect)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        override fun binData(entity: TagEntity, position: Int) {
            try {
                val color = MISACommon.parseColor(entity.color)

                val mDrawable = ContextCompat.getDrawable(context, R.drawable.bg_circle_primary)

                // The drawable is filled with the tag color, and the same instance is set as the
                // background of both circles.
                mDrawable?.setColorFilter(color, PorterDuff.Mode.SRC)

                ivCircle.background = mDrawable
                ivCircleSelect.background = mDrawable
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }
}
