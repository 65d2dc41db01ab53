/*
 * Shows BottomSheetModel options as rows, each with a check icon and a title, and lets the user
 * pick one. A row click clears isSelected on every item, marks the clicked one, redraws all rows
 * and then passes the item to consumer. Selection state lives on the shared model objects, so the
 * caller's list sees the change.
 */
package vn.com.cyretro.tms.viewcontroller.department.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel

class ReportSettingByAdapter(val context: Context, var listProjectStatus : ArrayList<BottomSheetModel>,
                             val consumer: (BottomSheetModel) -> Unit) : RecyclerView.Adapter<ReportSettingByAdapter.ViewHolder>() {
    var mSelected: Int? = null
    override fun getItemCount(): Int {
        return listProjectStatus.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = listProjectStatus[position]
            // The icon comes only from item.isSelected: one drawable for unselected rows, another
            // for the selected row. Every bind sets it, so a recycled row never keeps a stale
            // icon.
            if (item.isSelected.not()) holder.itemView.findViewById<AppCompatImageView>(R.id.ivCheckStatus).setImageResource(R.drawable.ic_group_30384)
                else holder.itemView.findViewById<AppCompatImageView>(R.id.ivCheckStatus).setImageResource(R.drawable.ic_group_30383)
            holder.itemView.findViewById<TextView>(R.id.tvStatusName).text = item.title

            // The listener captures this bind's item, so a click acts on the item bound most
            // recently to this row.
            holder.itemView.setOnClickListener {
                listProjectStatus.forEach {
                    it.isSelected = false
                }
                item.isSelected = true
                // Every row is rebound here so the row that was selected before gets its
                // unselected icon back.
                notifyDataSetChanged()
                // The consumer runs after the list is updated, so it sees exactly one selected
                // item.
                consumer.invoke(item)
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_option_project_status, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
