/*
 * Closes the swipe menus of rows. On each touch-down it closes every open menu in the visible
 * children except the row under the finger. When the user starts dragging the list, it closes all
 * of them.
 */
package vn.com.cyretro.tms.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView chứa các dòng [SwipeMenuLayout]: chỉ một menu mở tại một thời điểm,
 * chạm vào dòng khác hoặc cuộn danh sách thì menu đang mở được đóng lại.
 */
class SwipeMenuRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        if (e.actionMasked == MotionEvent.ACTION_DOWN) {
            // This is null when the touch lands between rows, and then every open menu is closed.
            val touched = findChildViewUnder(e.x, e.y)
            closeOpenMenus(except = touched)
        }
        // The touch is not consumed here, so super still decides interception and the touched row
        // keeps handling its own gesture.
        return super.onInterceptTouchEvent(e)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_DRAGGING) {
            closeOpenMenus(except = null)
        }
    }

    private fun closeOpenMenus(except: android.view.View?) {
        // Only attached children are visited, so rows that are scrolled off screen are not
        // touched.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child === except) continue
            findSwipeMenuLayout(child)?.let { if (it.isMenuOpen) it.smoothCloseMenu() }
        }
    }

    /**
     * Searches depth-first, checking the view itself first. It returns the first SwipeMenuLayout
     * found, or null.
     */
    private fun findSwipeMenuLayout(view: android.view.View): SwipeMenuLayout? {
        if (view is SwipeMenuLayout) return view
        if (view is android.view.ViewGroup) {
            for (i in 0 until view.childCount) {
                findSwipeMenuLayout(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
