/*
 * Adds the padding_layout dimension, read once in pixels at construction, as space below every
 * item. The last item gets it too, so the list also ends with that gap.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.adapters

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R

/**
 * Khoảng cách dưới mỗi item của danh sách
 */
class BottomDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val space: Int = context.resources.getDimensionPixelSize(R.dimen.padding_layout)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.bottom = space
    }
}
