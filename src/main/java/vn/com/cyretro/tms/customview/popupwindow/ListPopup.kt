/*
 * Shows a titled list of ObjectPopup entries in a popup window. On a tap it passes the entry's
 * option text and position to the OnClickItemTabFilter listener, then dismisses. The adapter's
 * callback reads the listener field at tap time, so setOnClickItemTabFilter works whether it is
 * called before or after setData.
 */
package vn.com.cyretro.tms.customview.popupwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.project.member.ObjectPopup

/**
 * Popup chọn một mục trong danh sách, có tiêu đề; chọn xong thì báo cho listener và đóng popup
 */
class ListPopup(context: Context) : PopupWindow(context) {

    interface OnClickItemTabFilter {
        fun onClickItemTabFilter(item: String, position: Int)
    }

    private var onClickItemTabFilter: OnClickItemTabFilter? = null
    private val tvTitle: TextView
    private val adapter: ListPopupAdapter

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.popup_list_with_title, null, false)
        tvTitle = view.findViewById(R.id.tvTitle)
        adapter = ListPopupAdapter(context, object : ListPopupAdapter.OnClickItem {
            override fun onClickItem(item: String, position: Int) {
                onClickItemTabFilter?.onClickItemTabFilter(item, position)
                dismiss()
            }
        })
        view.findViewById<RecyclerView>(R.id.rvData).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ListPopup.adapter
        }
        contentView = view
        isFocusable = true
        isOutsideTouchable = true
    }

    fun setTitle(title: String?) {
        tvTitle.text = title ?: ""
        // A null or empty title hides the title view.
        tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Gán danh sách, đánh dấu mục trùng với [selected] (theo code, hoặc theo nội dung khi không có code)
     */
    fun setData(list: ArrayList<ObjectPopup>, selected: ObjectPopup?) {
        list.forEach { item ->
            item.isSelected = selected != null && if (selected.code != null && item.code != null) {
                item.code == selected.code
            } else {
                item.option != null && item.option == selected.option
            }
        }
        adapter.setData(list)
    }

    fun setOnClickItemTabFilter(listener: OnClickItemTabFilter?) {
        onClickItemTabFilter = listener
    }
}
