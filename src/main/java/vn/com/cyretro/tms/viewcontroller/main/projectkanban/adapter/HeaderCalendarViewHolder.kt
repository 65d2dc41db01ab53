/*
 * Renders a date header row for a multitype list, where HeaderCalendarEntity carries a date string
 * and a selection flag. onBindViewHolder sends each item and its adapter position to the holder's
 * binData. binData prefixes today's header with the "today" label and colours selected headers
 * blue.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drakeet.multitype.ItemViewBinder
import java.text.SimpleDateFormat
import java.util.Calendar
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.model.HeaderCalendarEntity
import vn.com.cyretro.tms.utils.DateTimeUtil

class HeaderCalendarViewHolder  :
    ItemViewBinder<HeaderCalendarEntity, HeaderCalendarViewHolder.ViewHolder>() {
    class ViewHolder(itemView: View) :
        BaseViewHolder<HeaderCalendarEntity>(itemView) {

        /**
         * Must be set by findViewByID before binData runs, or reading it throws.
         */
        lateinit var tvHeader: TextView

        override fun findViewByID(itemView: View) {
            try {
                itemView.run {
                    tvHeader = findViewById(R.id.tvHeader)
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        override fun binData(entity: HeaderCalendarEntity, position: Int) {
            try {
                val date = entity.date
                // This compares strings, so today's header is recognised only when entity.date
                // uses the dd/MM/yyyy pattern exactly.
                if (date == DateTimeUtil.convertDateToString(Calendar.getInstance().time, "dd/MM/yyyy")) {
                    // Parsing with dd/MM reads only the day and month from the start of the string
                    // and ignores the trailing "/yyyy". So a date whose day and month are 05 and
                    // 03 prints as the label followed by "05/03".
                    val dateFormat = SimpleDateFormat("dd/MM")
                    val printDate = StringBuilder(context.getString(R.string.comment_label_today))
                        .append(" ")
                        .append(DateTimeUtil.convertDateToString(dateFormat.parse(entity.date),"dd/MM"))
                    tvHeader.text = printDate
                }else{
                    tvHeader.text = entity.date
                }

                    // The colour is set on every bind so a recycled header does not keep the
                    // previous item's selection colour.
                    tvHeader.setTextColor(if (entity.isSelect) {
                        ContextCompat.getColor(context, R.color.textBlue)
                    } else {
                        ContextCompat.getColor(context, R.color.textBlack)
                    })


            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_header_calendar, parent, false))
    }


    override fun onBindViewHolder(holder: ViewHolder, item: HeaderCalendarEntity) {
        try {
            // getPosition gives the holder's position in the multitype adapter.
            holder.binData(item, getPosition(holder))
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
