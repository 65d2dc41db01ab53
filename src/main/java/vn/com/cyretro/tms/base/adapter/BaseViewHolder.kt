package vn.com.cyretro.tms.base.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder cơ sở: tìm view một lần khi tạo (findViewByID), gán dữ liệu ở binData
 */
abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val context: Context
        get() = itemView.context

    init {
        findViewByID(itemView)
    }

    abstract fun findViewByID(itemView: View)

    abstract fun binData(entity: T, position: Int)
}
