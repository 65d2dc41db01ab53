/*
 * Adds padding_layout space above every item except the first, giving even gaps with no leading
 * gap. A view with no adapter position (NO_POSITION, -1) also gets no offset.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R

/**
 * Khoảng cách giữa các dòng tỉ trọng
 */
class ItemDecorator(context: Context) : RecyclerView.ItemDecoration() {
    private val space: Int = context.resources.getDimensionPixelSize(R.dimen.padding_layout)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = space
        }
    }
}
