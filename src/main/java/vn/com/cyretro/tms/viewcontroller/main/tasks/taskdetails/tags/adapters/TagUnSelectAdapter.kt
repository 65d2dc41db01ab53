/*
 * Shows the tags not yet chosen as rows of a recycler list built on ExtRecyclerViewAdapter. The
 * base class gets the row layout id and holder factory from the overrides below. For each row,
 * onBindContentViewHolder writes the tag name, tints the unselect label with the tag colour, and
 * makes the whole row report its tag to the consumer when tapped.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

/**
 * Adapter dùng dể hiển thị tag chưa được chọn
 */
class TagUnSelectAdapter(
    context: Context,
    items: ArrayList<TaskTagEntity>,
    val consumer: ((TaskTagEntity?) -> Unit)? = null
) : ExtRecyclerViewAdapter<TaskTagEntity, TagUnSelectAdapter.ViewHolder>(context, items) {
    override fun onBindContentViewHolder(holder: ViewHolder, data: TaskTagEntity?, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvContent).text = data?.tagName
            // Rows without a tag colour are not tinted here, and a failure while parsing or
            // tinting is printed and skipped.
            if(!MISACommon.isNullOrEmpty(data?.tagColor)){
                try {
                    val drawable = ContextCompat.getDrawable(context, R.drawable.bg_background_radius_medium)
                    val color = MISACommon.parseColor(data?.tagColor)
                    drawable?.setColorFilter(color, PorterDuff.Mode.SRC)
                    findViewById<TextView>(R.id.tvUnSelect).background = drawable

                }catch (ex: Exception){
                    ex.printStackTrace()
                }

            }
            // The listener is set again on every bind, so a reused row reports the tag it shows
            // now. With a null consumer, taps do nothing.
            this.setOnClickListener {
                consumer?.invoke(data)
            }
        }
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_add_tag_unselect
    }

    class ViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView)
}
