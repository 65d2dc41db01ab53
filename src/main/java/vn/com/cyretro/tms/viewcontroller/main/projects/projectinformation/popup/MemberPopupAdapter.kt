/*
 * Adapts ObjectPopup entries to single-line text rows for the member popup and forwards a tapped
 * entry to selectConsumer. Binding sets each row's label and colour and installs a click listener
 * that captures that row's entry.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projectinformation.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.project.member.ObjectPopup

class MemberPopupAdapter(context: Context, var selectConsumer: ((ObjectPopup) -> Unit)? = null) : ExtRecyclerViewAdapter<ObjectPopup, MemberPopupAdapter.PopupViewHolder>(context) {
    override fun getLayoutContentId(): Int {
        return R.layout.item_popup_normal
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): PopupViewHolder {
        return PopupViewHolder(view)
    }

    /**
     * Null data skips binding entirely, so the row gets no new text, colour or listener;
     * exceptions are handled here instead of propagating.
     */
    override fun onBindContentViewHolder(holder: PopupViewHolder, data: ObjectPopup?, position: Int) {
        try {
            data?.let { item ->
                holder.bindData(item)
                holder.itemView.setOnClickListener {
                    selectConsumer?.invoke(item)
                }
            }
        } catch (e : Exception) {
            MISACommon.handleException(e)
        }
    }


    class PopupViewHolder(itemView : View) : ExtRecyclerViewHolder(itemView) {
        fun bindData(entity : ObjectPopup) {
            try {
                // A missing option shows as empty text, and a missing textColor falls back to the
                // textBlack colour resource, so entries only need to set the fields they override.
                itemView.findViewById<TextView>(R.id.tvContentTabDetail).text = entity.option ?: ""
                itemView.findViewById<TextView>(R.id.tvContentTabDetail).setTextColor(ContextCompat.getColor(itemView.context, entity.textColor ?: R.color.textBlack))
            }  catch (e : Exception) {
                MISACommon.handleException(e)
            }
        }
    }
}
