/*
 * Lists project statuses as rows with a check icon and keeps one row selected at a time. Tapping a
 * row stores its position in mSelected and redraws every row, so only that row shows the selected
 * icon. It then passes the position and status ID to the consumer.
 */
package vn.com.cyretro.tms.viewcontroller.department.setting

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.ProjectStatusEntity

class ProjectStatusAdapter(
    val context: Context,
    var listProjectStatus: ArrayList<ProjectStatusEntity>,
    val consumer: (position: Int, statusId: Int) -> Unit
) : RecyclerView.Adapter<ProjectStatusAdapter.ViewHolder>() {
    /**
     * Null until the first tap, so until then every row shows the unselected icon.
     */
    var mSelected: Int? = null

    class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return listProjectStatus.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val entity = listProjectStatus[position]
            val itemView = holder.itemView
            if (mSelected != position) {
                itemView.findViewById<AppCompatImageView>(R.id.ivCheckStatus).setImageResource(R.drawable.ic_group_30384)
            } else {
                itemView.findViewById<AppCompatImageView>(R.id.ivCheckStatus).setImageResource(R.drawable.ic_group_30383)
            }
            itemView.findViewById<TextView>(R.id.tvStatusName).text = entity.statusName
            // The listener captures the position from this bind, and notifyDataSetChanged rebinds
            // every row, which clears the icon on the previously selected one.
            itemView.setOnClickListener{
                itemView.findViewById<AppCompatImageView>(R.id.ivCheckStatus).setImageResource(R.drawable.ic_group_30383)
                mSelected = position
                notifyDataSetChanged()
                // A row with a null statusID still becomes selected but does not notify the
                // consumer.
                entity.statusID?.let { consumer(position, it) }
            }
        } catch (e: Exception) {
            // Any error while binding is passed to the shared handler, and the row may be left
            // partly bound.
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context)
                .inflate(
                    R.layout.item_option_project_status,
                    parent,
                    false
                )
        )
    }
}
