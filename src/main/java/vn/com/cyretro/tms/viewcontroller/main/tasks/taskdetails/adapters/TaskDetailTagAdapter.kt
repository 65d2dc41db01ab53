/*
 * Shows each task tag in a list row with its name, and passes the tapped tag, which may be null,
 * to an optional callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.content.Context
import android.view.View

import kotlinx.android.synthetic.main.item_task_detail_tag.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity

class TaskDetailTagAdapter(
    ctx: Context,
    its: ArrayList<TaskTagEntity>?,
    private val consumer: ((TaskTagEntity?) -> Unit)?
) : ExtRecyclerViewAdapter<TaskTagEntity, ViewHolder>(
    ctx,
    its
) {

    override fun onBindContentViewHolder(
        holder: ViewHolder,
        data: TaskTagEntity?,
        position: Int
    ) {
        holder.itemView.tvTagName.text = data?.tagName
        // The listener is set again on every bind, so a recycled row reports its current item.
        holder.itemView.setOnClickListener {
            // Does nothing when no consumer was given.
            consumer?.invoke(data)
        }
    }

    override fun onCreateContentViewHolder(
        view: View,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_task_detail_tag
    }

}
