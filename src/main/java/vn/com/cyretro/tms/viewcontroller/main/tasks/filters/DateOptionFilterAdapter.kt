/*
 * Recycler adapter that shows time filter options as rows with a name and a selection tick, and
 * forwards row taps to an optional consumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters

import android.content.Context
import android.view.View
import kotlinx.android.synthetic.main.item_task_time_filter.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.ExtKeyPair

class DateOptionFilterAdapter(
    context: Context,
    items: ArrayList<ExtKeyPair>?,
    val consumer: ((filter: ExtKeyPair?) -> Unit)? = null
) : ExtRecyclerViewAdapter<ExtKeyPair, DateOptionFilterAdapter.ViewHolder>(context, items) {

    override fun getLayoutContentId(): Int {
        return R.layout.item_task_time_filter
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun onBindContentViewHolder(holder: ViewHolder, data: ExtKeyPair?, position: Int) {
        holder.itemView.apply {
            // Set on every bind, so a recycled row's listener is replaced and always passes the
            // item now bound; MISACommon.disableView runs on the tapped view first.
            setOnClickListener {
                MISACommon.disableView(it)
                consumer?.invoke(data)
            }
            tvName.text = data?.textValue
            // INVISIBLE rather than GONE keeps space for the tick on unselected rows.
            ivSelected.visibility =
                if (data == null || !data.isSelected) View.INVISIBLE else View.VISIBLE
        }
    }

    class ViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView)
}
