/*
 * Kotlin extension functions on RecyclerView that build layout managers from the view's own
 * context, cast view holder lookups to a type the caller chooses, pass change notifications on to
 * the attached adapter, and wrap a lambda as a scroll listener. The layout manager builders only
 * return a manager, so the caller must assign it to layoutManager. setupViewRecycler assigns one
 * itself.
 */
package vn.com.cyretro.tms.extension

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/*
    set linear manager - vertical
 */
fun RecyclerView.verticalLayoutManager(reverseLayout: Boolean = false) =
    LinearLayoutManager(context, RecyclerView.VERTICAL, reverseLayout)

/*
    set linear manager - horizontal
 */
fun RecyclerView.horizontalLayoutManager(reverseLayout: Boolean = false): LinearLayoutManager {
    return LinearLayoutManager(context, RecyclerView.HORIZONTAL, reverseLayout)
}

/*
    set grid manager
 */
fun RecyclerView.gridLayoutManager(spanCount: Int = 1, spanSizeLookup: ((Int) -> Int)? = null) =
    GridLayoutManager(context, spanCount).apply {
        // A custom span lookup is installed only when a function is given; otherwise
        // GridLayoutManager keeps its default of one span per item.
        spanSizeLookup?.let { spanSize ->
            this.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return spanSize(position)
                }
            }
        }
    }

/*
    viewholder
 */
inline fun <reified VH : RecyclerView.ViewHolder> RecyclerView.viewHolderForAdapterPosition(
    position: Int
): VH? {
    // Because VH is reified, the cast is checked at run time: a found holder of another type
    // throws ClassCastException, while no holder found returns null.
    return this.findViewHolderForAdapterPosition(position) as VH?
}

inline fun <reified VH : RecyclerView.ViewHolder> RecyclerView.viewHolderForItemId(
    id: Long
): VH? {
    return findViewHolderForItemId(id) as VH?
}

inline fun <reified VH : RecyclerView.ViewHolder> RecyclerView.viewHolderForLayoutPosition(
    position: Int
): VH? {
    return findViewHolderForLayoutPosition(position) as VH?
}

inline fun <reified VH : RecyclerView.ViewHolder> RecyclerView.containingViewHolder(
    view: View
): VH? {
    return findContainingViewHolder(view) as VH?
}

/*
    notify data
 */
fun RecyclerView.notifyDataSetChanged() {
    // Every notify helper does nothing when no adapter is attached, because of the safe call.
    adapter?.notifyDataSetChanged()
}

fun RecyclerView.notifyItemChanged(position: Int) {
    adapter?.notifyItemChanged(position)
}

fun RecyclerView.notifyItemRangeChanged(start: Int, count: Int) {
    adapter?.notifyItemRangeChanged(start, count)
}

fun RecyclerView.notifyItemRemoved(position: Int) {
    adapter?.notifyItemRemoved(position)
}

fun RecyclerView.notifyItemMoved(from: Int, to: Int) {
    adapter?.notifyItemMoved(from, to)
}

fun RecyclerView.notifyItemInserted(position: Int) {
    adapter?.notifyItemInserted(position)
}

/*
    on scroll listener
 */
fun RecyclerView.addScrollListener(scrollListener: (dx: Int, dy: Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only scroll deltas are passed on; changes in scroll state are not observed.
            scrollListener(dx, dy)
        }
    })
}

/*
    setup recycler view
 */
fun RecyclerView.setupViewRecycler(context: Context?) {
    this.layoutManager = LinearLayoutManager(context)
    // Fixed size tells RecyclerView that adapter changes won't alter its own dimensions, so it can
    // skip relaying out itself. The context passed in, not the view's own context, builds the
    // manager.
    setHasFixedSize(true)
}
