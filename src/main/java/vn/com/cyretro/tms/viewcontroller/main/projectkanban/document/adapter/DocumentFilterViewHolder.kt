/*
 * Binds each document filter row in a bottom sheet list, showing a title and a summary of the
 * chosen value for either the upload-date filter or the uploader filter. The outer binder inflates
 * the row layout and, on each bind, asks the inner holder to fill the text views, then wires a row
 * click to the optional consumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.drakeet.multitype.ItemViewBinder

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.filter.document.DocumentFilterObject
import vn.com.cyretro.tms.entity.filter.document.EDocumentFilter
import vn.com.cyretro.tms.extension.onClick

class DocumentFilterViewHolder : ItemViewBinder<DocumentFilterObject, DocumentFilterViewHolder.Holder>() {
    class Holder(itemView: View) : BaseViewHolder<DocumentFilterObject>(itemView) {
        /**
         * Left empty because binData looks up its views by id on every bind.
         */
        override fun findViewByID(itemView: View) {
        }

        @SuppressLint("SetTextI18n")
        override fun binData(entity: DocumentFilterObject, position: Int) {
            try {
                // Any type other than DATE is shown as the uploader filter.
                if (entity.type == EDocumentFilter.DATE) {
                    itemView.findViewById<TextView>(R.id.tvTitle).text = itemView.context.getString(R.string.upload_date)
                    // If the date, its time enum or its title is missing, the detail text is set
                    // to null.
                    itemView.findViewById<TextView>(R.id.tvDetail).text = entity.date?.timeEnum?.title?.let { itemView.context.getString(it) }
                } else {
                    itemView.findViewById<TextView>(R.id.tvTitle).text = itemView.context.getString(R.string.uploader)
                    // Joins member names with "; " and then cuts the end. Members "A" and "B"
                    // build "A; B; ", which becomes "A; B" after trim and dropLast; a null or
                    // empty member list gives "".
                    val strBuilder = StringBuilder()
                    entity.member?.forEach {
                        strBuilder.append(it?.fullName)
                        strBuilder.append("; ")
                    }
                    // Drop the trailing separator left after trimming
                    itemView.findViewById<TextView>(R.id.tvDetail).text = strBuilder.toString().trim().dropLast(1)
                }
            } catch (e: Exception) {
                // Any failure while binding goes to the shared handler, so one bad row does not
                // crash the list.
                MISACommon.handleException(e)
            }
        }

    }
    /**
     * Set by the owner to receive the tapped filter; while it is null, taps do nothing.
     */
    var consumer: ((DocumentFilterObject) -> Unit)? = null
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val view = inflater.inflate(R.layout.item_bottom_sheet_text_with_desc, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, item: DocumentFilterObject) {
        try {
            // The position is passed along, but binData does not read it.
            holder.binData(item, holder.adapterPosition)
            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows.
            holder.itemView.onClick {
                consumer?.invoke(item)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
