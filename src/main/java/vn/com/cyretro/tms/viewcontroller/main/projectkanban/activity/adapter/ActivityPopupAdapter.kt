/*
 * Provides the rows of a single-choice popup list: each ObjectPopup in items becomes one row
 * showing its option text, with a check mark only when it is selected. A tap clears isSelected on
 * every item, marks the tapped one and passes it to onClickItem. The adapter does not refresh its
 * own rows after a tap, so the check marks change on screen only once the caller rebinds the list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.member.ObjectPopup

class ActivityPopupAdapter(val context: Context) : RecyclerView.Adapter<ActivityPopupAdapter.ActivityPopupViewHolder>() {
    /**
     * Must be assigned before any row is tapped; the click handler calls it outside the try block.
     */
    lateinit var onClickItem: OnClickItem
    /**
     * Must be assigned before the adapter is attached, since getItemCount reads it without a
     * guard.
     */
    lateinit var items: ArrayList<ObjectPopup>
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ActivityPopupViewHolder, position: Int) {
        try {
            val item = items[position]
            holder.binData(item, position)
            holder.itemView.setOnClickListener {
                // Resetting every item first keeps at most one item selected; with items A and B,
                // tapping B after A leaves only B marked.
                items.forEach { item -> item.isSelected = false }
                item.isSelected = true
                onClickItem.onClickItem(item)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityPopupAdapter.ActivityPopupViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.item_popup_normal, parent, false)
        return ActivityPopupAdapter.ActivityPopupViewHolder(view)
    }

    class ActivityPopupViewHolder(itemView: View) : BaseViewHolder<ObjectPopup>(itemView) {
        override fun binData(entity: ObjectPopup, position: Int) {
            try {
                val view = itemView
                view.findViewById<TextView>(R.id.tvContentTabDetail).text = entity.option
                val icon = view.findViewById<AppCompatImageView>(R.id.imvIcon)
                // The leading icon is hidden on every row, so only the text and the check mark are
                // shown.
                icon.visibility = View.GONE
                val iconCheck = view.findViewById<AppCompatImageView>(R.id.ivCheck)
                // Rows are recycled, so the check mark is set explicitly in both cases rather than
                // only shown for the selected item.
                iconCheck.visibility = if (entity.isSelected) View.VISIBLE else View.GONE
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
        override fun findViewByID(itemView: View) {

        }
    }

    interface OnClickItem {
        fun onClickItem(entity: ObjectPopup)
    }
}
