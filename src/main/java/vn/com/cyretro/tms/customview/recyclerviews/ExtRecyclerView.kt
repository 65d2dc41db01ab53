/*
 * Puts a RecyclerView with a LinearLayoutManager inside a SwipeRefreshLayout and adds
 * pull-to-refresh plus load-more when scrolling reaches the last item. The set methods only store
 * values and build applies them, so build must run after them and again after any later change.
 * isLoadingMore keeps load-more from firing twice; it is cleared by setItems, addItems,
 * hideLoading or a new refresh. Data calls go straight to the adapter and change nothing while no
 * adapter is set.
 */
package vn.com.cyretro.tms.customview.recyclerviews

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * RecyclerView có kéo để làm mới và tự tải thêm khi cuộn tới cuối danh sách.
 * Cấu hình theo kiểu builder: setRefreshListener/setLoadMoreListener/setAdapter/setItemDecoration rồi build().
 */
class ExtRecyclerView<T, VH : ExtRecyclerViewHolder> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val swipeRefreshLayout = SwipeRefreshLayout(context)
    private val recyclerView = RecyclerView(context)

    private var adapter: ExtRecyclerViewAdapter<T, VH>? = null
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    private var refreshListener: (() -> Unit)? = null
    private var loadMoreListener: (() -> Unit)? = null
    private var isLoadingMore = false

    /**
     * Số item đang hiển thị
     */
    val itemCount: Int
        get() = adapter?.itemCount ?: 0

    init {
        // Kept off until build sees a refresh listener, so a pull shows no spinner when nothing
        // would answer it.
        swipeRefreshLayout.isEnabled = false
        swipeRefreshLayout.addView(
            recyclerView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        addView(
            swipeRefreshLayout,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        )
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    fun setRefreshListener(listener: () -> Unit): ExtRecyclerView<T, VH> {
        refreshListener = listener
        return this
    }

    fun setLoadMoreListener(listener: () -> Unit): ExtRecyclerView<T, VH> {
        loadMoreListener = listener
        return this
    }

    fun setAdapter(adapter: ExtRecyclerViewAdapter<T, VH>): ExtRecyclerView<T, VH> {
        this.adapter = adapter
        return this
    }

    fun setItemDecoration(decoration: RecyclerView.ItemDecoration): ExtRecyclerView<T, VH> {
        itemDecoration = decoration
        return this
    }

    /**
     * Gắn adapter, đường kẻ và các listener đã cấu hình
     */
    fun build(): ExtRecyclerView<T, VH> {
        itemDecoration?.let { recyclerView.addItemDecoration(it) }
        recyclerView.adapter = adapter
        swipeRefreshLayout.isEnabled = refreshListener != null
        swipeRefreshLayout.setOnRefreshListener {
            isLoadingMore = false
            refreshListener?.invoke()
        }
        // Clearing first keeps a single load-more listener when build runs again; it also removes
        // any scroll listener added from outside.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls count, and nothing fires while a load or a refresh is
                // running.
                if (dy <= 0 || loadMoreListener == null || isLoadingMore || swipeRefreshLayout.isRefreshing) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // With 20 items, a last visible position of 19 triggers a load and 18 does not.
                if (layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
                    // Set before the call so further scroll events cannot start a second load.
                    isLoadingMore = true
                    loadMoreListener?.invoke()
                }
            }
        })
        return this
    }

    /**
     * Thay toàn bộ dữ liệu (sau khi làm mới)
     */
    fun setItems(items: ArrayList<T>) {
        adapter?.setItems(items)
        hideLoading()
    }

    /**
     * Thêm dữ liệu vào cuối (sau khi tải thêm)
     */
    fun addItems(items: ArrayList<T>) {
        adapter?.addItems(items)
        hideLoading()
    }

    fun addItem(item: T) {
        adapter?.addItem(item)
    }

    fun clear() {
        adapter?.clear()
    }

    /**
     * Ẩn trạng thái đang làm mới / đang tải thêm
     */
    fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
        // Must also be called after a failed load; otherwise load-more stays blocked and the
        // refresh spinner stays on.
        isLoadingMore = false
    }
}
