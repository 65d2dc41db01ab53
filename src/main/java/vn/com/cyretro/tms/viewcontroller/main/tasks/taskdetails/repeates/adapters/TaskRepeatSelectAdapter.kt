/*
 * Binds ExtKeyPair options into selectable rows with a selected marker and passes taps to the
 * consumer. Each bind reads only the item's textValue, isGravityCenter and isSelected, and the
 * click listener is set again on every bind so recycled rows report their current item.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.adapters

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import java.util.ArrayList

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.ExtKeyPair

class TaskRepeatSelectAdapter(
    ctx: Context,
    its: ArrayList<ExtKeyPair>?,
    private val consumer: ((ExtKeyPair?) -> Unit)?
) : ExtRecyclerViewAdapter<ExtKeyPair, TaskRepeatSelectAdapter.ViewHolder>(ctx, its) {

    override fun onBindContentViewHolder(holder: ViewHolder, data: ExtKeyPair?, position: Int) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tvContent).text = data?.textValue

            // Items with isGravityCenter get their text centred both horizontally and vertically.
            if (data?.isGravityCenter == true) {
                findViewById<TextView>(R.id.tvContent).gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
            }
            // INVISIBLE rather than GONE keeps the marker's space, so text in unselected rows
            // stays aligned with text in selected rows.
            findViewById<AppCompatImageView>(R.id.ivSelected).visibility = if (data?.isSelected == true) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            // A null consumer makes taps do nothing.
            setOnClickListener { consumer?.invoke(data) }
        }

    }

    class ViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView)

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_task_repeat_select
    }
}
