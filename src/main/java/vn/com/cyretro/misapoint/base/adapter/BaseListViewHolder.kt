package vn.com.cyretro.misapoint.base.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder của BaseListAdapter: tìm view một lần khi tạo, gán dữ liệu khi bind
 */
abstract class BaseListViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    init {
        findViewByID(itemView)
    }

    abstract fun findViewByID(itemView: View)

    abstract fun binData(entity: T, position: Int)
}
