/*
 * Binds each all-day notification option into a bottom-sheet row with a title and a check mark,
 * for use with a MultiType adapter. The selected option is held in eType, each row shows its check
 * only when its item equals it, and a tap hands that item to consumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar.bottomsheet.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewBinder

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar.ENotificationAllDay

/**
 * eType is a var, so the selection can be changed from outside, but rows show a new value only
 * when they are rebound.
 */
class NotificationAllDayDelegate(
    var eType: ENotificationAllDay?,
    val consumer: (ENotificationAllDay) -> Unit
) : ItemViewBinder<ENotificationAllDay, NotificationAllDayDelegate.Holder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view =
            inflater.inflate(R.layout.item_bottom_sheet_text_with_check, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, item: ENotificationAllDay) {
        try {
            val itemView = holder.itemView
            // NONE shows only its label, and every other option gets " (9AM)" appended to its
            // string.
            if( item == ENotificationAllDay.NONE){
                itemView.findViewById<TextView>(R.id.tvTitle)
                    .text = StringBuilder().append(itemView.context.getString(item.value))
            }
            else
            itemView.findViewById<TextView>(R.id.tvTitle)
                .text = StringBuilder().append(itemView.context.getString(item.value)).append(" (9AM)")


            itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visibility =
                if (eType == item) View.VISIBLE else View.GONE
            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows.
            itemView.onClick {
                consumer(item)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
