/*
 * Starts ProjectFragment data initialization each time the ViewPager selects page index 2; scroll
 * callbacks do nothing.
 */
package vn.com.cyretro.tms.viewcontroller

import androidx.viewpager.widget.ViewPager

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.ProjectFragment

class ProjectTabPageChangeListener(
    private val fragmentList: ArrayList<BaseFragment<out IBasePresenter>>,
) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(p0: Int, p1: Float, p2: Int) = Unit

    override fun onPageSelected(position: Int) {
        // If the fragment at index 2 is not a ProjectFragment, the safe cast skips it.
        if (position == 2) {
            (fragmentList[position] as? ProjectFragment)?.initializeFragmentData()
        }
    }

    override fun onPageScrollStateChanged(i: Int) = Unit
}
