/*
 * Lists search history strings, each with a delete icon and a clickable row. Tapping the delete
 * icon passes the row's text to consumerDel, and tapping the row container passes it to consumer.
 * What happens next is left to the owner of these callbacks.
 */
package vn.com.cyretro.misapoint.screens.allpromotion.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon

class HistoryAdapter(
    var consumerDel: ((String) -> Unit)? = null,
    var consumer: ((String) -> Unit)? = null
) :
    RecyclerView.Adapter<HistoryAdapter.Holder>() {


    /**
     * Changing or replacing mData does not notify the adapter, so the caller must call a notify
     * method afterwards for the list to update.
     */
    var mData: ArrayList<String> = arrayListOf()

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        try {
            // Listeners are set again on every bind, so a recycled row always reports the string
            // it currently shows.
            mData[position].also { item ->
                holder.itemView.apply {
                    findViewById<TextView>(R.id.tvTittle).text = item

                    findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                        consumerDel?.invoke(item)
                    }

                    findViewById<LinearLayout>(R.id.llContainer).setOnClickListener {
                        consumer?.invoke(item)
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_history, parent, false)
        )
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
