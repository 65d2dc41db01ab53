/*
 * Binds each EFilterList as one row of a multitype RecyclerView list. onCreateViewHolder inflates
 * the row layout, and onBindViewHolder fills in the title, highlights the row equal to itemSelect
 * and sends taps to consumer. Changing itemSelect does not redraw rows by itself; a row only
 * changes when it is bound again.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

/**
 * When itemSelect is null, no row is highlighted; consumer receives the constant of the tapped
 * row.
 */
class FilterListerDelegate(
    var itemSelect: EFilterList? = null, var consumer: (EFilterList) -> Unit
) : ItemViewBinder<EFilterList, FilterListerDelegate.Holder>() {
    override fun onBindViewHolder(holder: Holder, item: EFilterList) {
        holder.itemView.findViewById<TextView>(R.id.tvTitle).apply {
            text = item.getTitle(holder.itemView.context)
        }
        // Both branches set the text color and the check icon, because a recycled view keeps
        // whatever its previous item left.
        if (itemSelect == item) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.textBlue))
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visible()
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvTitle)
                .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.textBlack))
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivCheck).gone()
        }
        // The listener is replaced on every bind, so a tap always reports the item currently
        // shown.
        holder.itemView.onClick {
            consumer(item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        return Holder(
            inflater.inflate(
                R.layout
                    .item_bottom_sheet_text_with_check,
                parent, false
            )
        )
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
