package vn.com.cyretro.tms.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Callback cho ItemTouchHelper: kéo thả (lên/xuống) và vuốt (trái/phải) item của RecyclerView,
 * kết quả trả về cho listener (thường là adapter)
 *
 * @param listener nhận vị trí item được kéo/vuốt
 * @param isSwipeEnabled cho phép vuốt item
 * @param isDragEnabled cho phép kéo thả item (bắt đầu kéo bằng ItemTouchHelper.startDrag)
 */
class SwipeAndDragHelper(
    private val listener: IActionListener,
    private val isSwipeEnabled: Boolean,
    private val isDragEnabled: Boolean
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        val dragFlags = if (isDragEnabled) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        val swipeFlags = if (isSwipeEnabled) ItemTouchHelper.START or ItemTouchHelper.END else 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        val oldPosition = viewHolder.adapterPosition
        val newPosition = target.adapterPosition
        if (oldPosition == RecyclerView.NO_POSITION || newPosition == RecyclerView.NO_POSITION) {
            return false
        }
        listener.onViewMoved(oldPosition, newPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (position != RecyclerView.NO_POSITION) {
            listener.onViewSwiped(position)
        }
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun isItemViewSwipeEnabled(): Boolean {
        return isSwipeEnabled
    }

    interface IActionListener {
        fun onViewMoved(oldPosition: Int, newPosition: Int)
        fun onViewSwiped(position: Int)
    }
}
