package vn.com.cyretro.tms.customview.recyclerviews

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder gốc của các adapter kế thừa [ExtRecyclerViewAdapter]
 */
open class ExtRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Context của item
     */
    val context: Context
        get() = itemView.context
}
