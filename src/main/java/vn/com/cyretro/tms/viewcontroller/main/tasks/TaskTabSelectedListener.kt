/*
 * Keeps a tab's custom view in step with selection, while the base listener still switches the
 * NonSwipeViewPager page. A selected tab gets the rounded white background and full opacity. An
 * unselected tab loses its background and drops to half opacity. Both show the title from
 * fragment.titles at the tab's position, add the count in brackets when it is above zero, and hide
 * tvCount.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.tabs.TabLayout

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.viewpager.NonSwipeViewPager

class TaskTabSelectedListener(
    private val fragment: TaskFragment,
    viewPager: View
) : TabLayout.ViewPagerOnTabSelectedListener(viewPager as NonSwipeViewPager) {
    override fun onTabSelected(tab: TabLayout.Tab) {
        // super runs first, so the page switches even for tabs without a custom view.
        super.onTabSelected(tab)
        if (tab.customView != null) {
            tab.customView?.findViewById<LinearLayout>(R.id.lnRoot)
                ?.setBackgroundResource(R.drawable.bg_white_opacity_radius_medium)
            // These !! calls throw if the custom view lacks tvTextName or tvCount.
            tab.customView?.findViewById<TextView>(R.id.tvTextName)!!.alpha = 1f
            // fragment.titles needs an entry for every tab position. Example: title "Tasks" with
            // count 4 shows "Tasks (4)", while count 0 shows just "Tasks".
            if (fragment.titles[tab.position].count > 0) {
                tab.customView?.findViewById<TextView>(R.id.tvTextName)!!.text = String.format(
                    "%s (%s)",
                    fragment.titles[tab.position].title,
                    fragment.titles[tab.position].count
                )
            } else {
                tab.customView?.findViewById<TextView>(R.id.tvTextName)!!.text =
                    fragment.titles[tab.position].title
            }
            tab.customView?.findViewById<TextView>(R.id.tvCount)!!.visibility = View.GONE
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        super.onTabUnselected(tab)
        if (tab.customView != null) {
            tab.customView?.findViewById<LinearLayout>(R.id.lnRoot)
                ?.setBackgroundResource(0)
            tab.customView?.findViewById<TextView>(R.id.tvTextName)!!.alpha = 0.5f
            if (fragment.titles[tab.position].count > 0) {
                tab.customView?.findViewById<TextView>(R.id.tvTextName)!!.text = String.format(
                    "%s (%s)",
                    fragment.titles[tab.position].title,
                    fragment.titles[tab.position].count
                )
            } else {
                tab.customView?.findViewById<TextView>(R.id.tvTextName)!!.text =
                    fragment.titles[tab.position].title
            }
            tab.customView?.findViewById<TextView>(R.id.tvCount)!!.visibility = View.GONE
        }
    }
}
