/*
 * A vertical LinearLayoutManager that always reports it cannot scroll vertically, so the
 * RecyclerView using it does not scroll its content up or down by itself.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

class NonScrollingLinearLayoutManager(activity: FragmentActivity) :
    LinearLayoutManager(activity) {

    override fun canScrollVertically(): Boolean = false
}
