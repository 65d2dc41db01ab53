/*
 * Enables a swipe-to-refresh only while the watched scroll view is at its top.
 */
package vn.com.cyretro.misapoint.base.customview

import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class NestedScrollViewSwipeToRefresh(private val refreshLayout: SwipeRefreshLayout) :
    NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        // Direction -1 checks for upward scroll room; at scrollY 0 there is none, so refresh turns
        // on.
        refreshLayout.isEnabled = !v.canScrollVertically(DIRECTION_UP)
    }

    companion object {
        private const val DIRECTION_UP = -1
    }
}
