/*
 * Binds a list of custom field items to RecyclerView rows. Each row shows the item's name, a
 * colour swatch when the item has a colour, and a check mark when isCheck is true. Tapping a row
 * hands that item to the consumer; the adapter itself never changes the list or any item's check
 * state.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList

class RcvAdapter(val list: ArrayList<CustomFieldItemInList>, val consumer: (CustomFieldItemInList) -> Unit) :
    RecyclerView.Adapter<RcvAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // non-empty but malformed colour fails the bind.
        if (!item.color.isNullOrEmpty()) {
            holder.itemView.findViewById<View>(R.id.viewColor).visibility = View.VISIBLE
            holder.itemView.findViewById<View>(R.id.viewColor)
                .setBackgroundColor(Color.parseColor(item.color))
        } else {
            holder.itemView.findViewById<View>(R.id.viewColor).visibility = View.GONE
        }
        // Both branches set visibility because a recycled row keeps whatever state the item bound
        // before it left.
        if (item.isCheck) {
            holder.itemView.findViewById<ImageView>(R.id.imgCheck).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<ImageView>(R.id.imgCheck).visibility = View.GONE
        }
        holder.itemView.findViewById<TextView>(R.id.tv).text = item.name
        // The listener is replaced on every bind so that a recycled row reports its current item,
        // not an earlier one.
        holder.itemView.setOnClickListener {
            consumer(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_custom_file_item_list, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
