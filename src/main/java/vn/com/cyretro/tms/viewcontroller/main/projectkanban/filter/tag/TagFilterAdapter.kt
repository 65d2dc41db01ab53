/*
 * Binds each tag row to its name and a check mark that shows only when the tag's isSelected flag
 * is true. A tap passes the tag to consumer without changing the tag, so the owner has to flip the
 * flag and ask for the row to be rebound. Rows reuse the bottom-sheet text-with-check layout.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.tag

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible

/**
 * Danh sách nhãn của bộ lọc, nhãn đã chọn có dấu tích
 */
class TagFilterAdapter(
    context: Context,
    items: ArrayList<TaskTagEntity>,
    val consumer: ((TaskTagEntity?) -> Unit)? = null
) : ExtRecyclerViewAdapter<TaskTagEntity, TagFilterAdapter.ViewHolder>(context, items) {
    override fun onBindContentViewHolder(holder: ViewHolder, data: TaskTagEntity?, position: Int) {
        holder.itemView.apply {
            findViewById<TextView>(R.id.tvTitle).text = data?.tagName
            // A null item or a null flag counts as unselected. The else branch hides the check
            // explicitly so a recycled row does not keep the previous tag's check.
            if (data?.isSelected == true) {
                findViewById<AppCompatImageView>(R.id.ivCheck).visible()
            } else {
                findViewById<AppCompatImageView>(R.id.ivCheck).gone()
            }
            // The listener is set again on every bind so it captures this row's current item.
            // Without a consumer the tap does nothing.
            setOnClickListener {
                consumer?.invoke(data)
            }
        }
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_bottom_sheet_text_with_check
    }

    class ViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView)
}
