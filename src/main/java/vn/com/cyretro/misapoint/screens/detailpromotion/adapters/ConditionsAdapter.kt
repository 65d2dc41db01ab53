/*
 * Shows a list of plain strings in a RecyclerView, one items_conditions row per entry, with the
 * string as the row's tvTittle text. The adapter reads the mutable list field directly, so a
 * caller that edits or replaces it must notify the adapter itself.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kotlinx.android.synthetic.main.items_conditions.view.*

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon

class ConditionsAdapter(var list: ArrayList<String>) :
        androidx.recyclerview.widget.RecyclerView.Adapter<ConditionsAdapter.Holder>() {
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        try {
            // A failure while binding is passed to MISACommon.handleException instead of being
            // thrown, so a recycled row keeps the text it last had.
            holder.itemView.tvTittle.text = list[position]
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
                LayoutInflater.from(parent.context).inflate(R.layout.items_conditions, parent, false)
        )
    }

}
