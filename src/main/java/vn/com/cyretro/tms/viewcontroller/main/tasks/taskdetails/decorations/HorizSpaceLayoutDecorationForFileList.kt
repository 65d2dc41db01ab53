/*
 * Sets item offsets for a RecyclerView file list from one dimension resource in pixels: half above
 * and below every item, full space left of the first, full right of the last, a quarter right of
 * the rest.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.decorations

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R

class HorizSpaceLayoutDecorationForFileList(
    val context: Context,
    @DimenRes val spaceValue: Int = R.dimen.padding_layout
) : RecyclerView.ItemDecoration() {
    var space: Int = context.resources.getDimensionPixelSize(spaceValue)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = space / 2
        outRect.bottom = space / 2

        val position = parent.getChildAdapterPosition(view)
        // With a single item, position 0 matches first, so it gets no right space.
        when (position) {
            0 -> {
                outRect.left = space
            }

            parent.adapter?.itemCount?.minus(1) -> {
                outRect.right = space
            }

            else -> {
                outRect.right = space / 4
            }
        }

    }
}
