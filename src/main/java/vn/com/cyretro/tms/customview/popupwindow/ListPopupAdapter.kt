/*
 * Binds ObjectPopup entries to rows that show their option text, using the selected colour and a
 * visible check when isSelected is true. setData copies the entries into the adapter's own list
 * and redraws all rows, and taps go to OnClickItem with the option text and position.
 */
package vn.com.cyretro.tms.customview.popupwindow

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.project.member.ObjectPopup

/**
 * Danh sách lựa chọn dạng text; lựa chọn đang chọn có dấu tích và chữ xanh
 */
class ListPopupAdapter(
    private val context: Context,
    private val onClickItem: OnClickItem?
) : RecyclerView.Adapter<ListPopupAdapter.ViewHolder>() {

    interface OnClickItem {
        fun onClickItem(item: String, position: Int)
    }

    private val data = ArrayList<ObjectPopup>()

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
        val tvCheck: TextView = itemView.findViewById(R.id.tvCheck)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(list: List<ObjectPopup>?) {
        data.clear()
        // The entries are copied, so changes to the caller's list don't reach the rows until
        // setData runs again; null leaves the list empty.
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_list_popup, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvContent.text = item.option ?: ""
        holder.tvContent.setTextColor(if (item.isSelected) COLOR_SELECTED else COLOR_NORMAL)
        // INVISIBLE keeps the space of the check in unselected rows too, so every row keeps the
        // same layout.
        holder.tvCheck.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so it stays correct after rows move. NO_POSITION,
            // as for a row being removed, is ignored.
            val index = holder.adapterPosition
            if (index == RecyclerView.NO_POSITION) return@setOnClickListener
            // A null option is reported as an empty string.
            onClickItem?.onClickItem(data[index].option ?: "", index)
        }
    }

    override fun getItemCount(): Int = data.size

    companion object {
        private val COLOR_SELECTED = Color.parseColor("#2196F3")
        private val COLOR_NORMAL = Color.parseColor("#212121")
    }
}
