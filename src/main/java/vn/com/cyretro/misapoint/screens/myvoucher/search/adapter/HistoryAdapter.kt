/*
 * Shows a list of history strings, one item_history row each, and hands taps back through two
 * optional callbacks. Tapping a row passes its string to consumer, and tapping its delete icon
 * passes it to consumerDel. The owner fills mData and must notify the adapter itself.
 */
package vn.com.cyretro.misapoint.screens.myvoucher.search.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_history.view.*
import vn.com.cyretro.misapoint.R
import vn.com.cyretro.misapoint.common.MISACommon

class HistoryAdapter(
    var consumer: ((String) -> Unit)? = null,var consumerDel: ((String) -> Unit)? = null
) :
    RecyclerView.Adapter<HistoryAdapter.Holder>() {
    var mData: ArrayList<String> = ArrayList()
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Listeners are set again on every bind, so a recycled holder always reports the item at its
     * current position; a null callback makes the tap do nothing.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        try {
            val item = mData[position]
            holder.itemView.tvTittle.text = item
            holder.itemView.ivDelete.setOnClickListener {
                consumerDel?.invoke(item)
            }
            holder.itemView.setOnClickListener {
                consumer?.invoke(item)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View = layoutInflater.inflate(R.layout.item_history, parent, false)
        return Holder(view)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
