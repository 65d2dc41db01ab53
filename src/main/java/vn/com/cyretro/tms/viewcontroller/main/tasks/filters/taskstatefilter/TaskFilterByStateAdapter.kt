/*
 * Binds task state options into rows, showing the check icon only on the row whose position equals
 * mIsSelected, and sends the row's state key to the consumer when a row is tapped. Changing
 * mIsSelected does not rebind rows by itself, so the owner calls notifyDataSetChanged afterwards.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters.taskstatefilter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskStateFilterObject

class TaskFilterByStateAdapter(
    val context: Context,
    val listTaskState: ArrayList<TaskStateFilterObject>,
    val consumer: (Int?) -> Unit
) : RecyclerView.Adapter<TaskFilterByStateAdapter.ViewHolder>() {

    /**
     * Zero-based row index to mark. A value outside the list marks no row.
     */
    var mIsSelected : Int = 0

    override fun getItemCount(): Int {
        return listTaskState.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = listTaskState[position]
            holder.itemView.apply {
                findViewById<AppCompatTextView>(R.id.tvName).text = item.stateName
                findViewById<AppCompatImageView>(R.id.ivSelected).visibility =
                    if (position == mIsSelected) View.VISIBLE else View.GONE
                // The listener is replaced on each bind, so a recycled row reports the key of the
                // item it currently shows.
                setOnClickListener {
                    MISACommon.disableView(it)
                    consumer.invoke(item.stateKey)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        return ViewHolder(inflater.inflate(R.layout.item_task_time_filter, parent, false))
    }
}
