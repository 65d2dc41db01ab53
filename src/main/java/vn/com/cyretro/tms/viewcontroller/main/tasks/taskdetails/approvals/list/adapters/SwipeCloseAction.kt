/*
 * Wraps a row view as a no-argument function; invoking it animates that row's slItem SwipeLayout
 * closed.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list.adapters

import android.view.View

import com.daimajia.swipe.SwipeLayout

import vn.com.cyretro.tms.R

class SwipeCloseAction(private val view: View) : () -> Unit {
    override operator fun invoke() = closeSwipeItem()

    fun closeSwipeItem() {
        view.findViewById<SwipeLayout>(R.id.slItem).close(true)
    }
}
