/*
 * Draws the given drawable as a line under adapter position 0 only. getItemOffsets reserves the
 * drawable's height below that item, and onDraw paints into that gap across the list width minus
 * the horizontal padding.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Kẻ đường phân cách dưới item đầu tiên (đơn vị gốc) của danh sách
 */
class FirstItemDivider(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) == 0) {
            // coerceAtLeast(0) because intrinsicHeight is -1 for drawables with no intrinsic size,
            // such as a plain color.
            outRect.bottom = divider.intrinsicHeight.coerceAtLeast(0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Only the child bound to position 0 gets a line; once it scrolls out of view, nothing
            // is drawn.
            if (parent.getChildAdapterPosition(child) != 0) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The reserved gap begins after the child's bottom margin, so the line starts there.
            val top = child.bottom + params.bottomMargin
            divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight.coerceAtLeast(0))
            divider.draw(c)
        }
    }
}
