/*
 * Scroll listener that allows a SwipeRefreshLayout's pull-to-refresh only while the observed
 * RecyclerView is scrolled to its very top.
 */
package vn.com.cyretro.tms.customview.recyclerviews

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class RecyclerViewSwipeToRefresh (
    private val refreshLayout: SwipeRefreshLayout
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // canScrollVertically(-1) is false only at the top, so refresh turns off whenever rows sit
        // above the viewport.
        refreshLayout.isEnabled = !recyclerView.canScrollVertically(DIRECTION_UP)
    }

    companion object {

        private const val DIRECTION_UP = -1

    }

}
