/*
 * Binds week-of-month options as rows whose icon reflects selection, and passes a tapped item to
 * the consumer. Selection is read from isSelected at bind time. The adapter itself never changes
 * it, so the caller updates the item and refreshes the list.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.adapters

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import java.util.ArrayList

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.ExtKeyPair

class WeekInMonthAdapter(ctx: Context, its: ArrayList<ExtKeyPair>?, private val consumer: ((ExtKeyPair?)->Unit)?) : ExtRecyclerViewAdapter<ExtKeyPair, WeekInMonthAdapter.ViewHolder>(ctx,its) {
    override fun onBindContentViewHolder(holder: ViewHolder, data: ExtKeyPair?, position: Int) {
        holder.itemView.run {
            findViewById<TextView>(R.id.tvContent).text = data?.textValue
            // The icon is swapped between two drawables instead of being hidden, so every row
            // always shows a marker.
            findViewById<AppCompatImageView>(R.id.ivSelected).setImageResource(if(data?.isSelected == true) R.drawable.ic_group_30383 else R.drawable.ic_group_30384)

            setOnClickListener { consumer?.invoke(data) }
        }
    }

    class ViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView)


    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_task_repeat_week_in_month
    }

}
