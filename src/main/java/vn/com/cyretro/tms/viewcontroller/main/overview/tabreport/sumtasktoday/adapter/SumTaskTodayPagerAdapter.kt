/*
 * Pager adapter whose pages come from mListState. Each ESumTaskToday entry becomes one
 * ChildSumTaskTodayFragment, and the tab title is that entry's text from the application instance.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.entity.overview.sumtasktoday.ESumTaskToday
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager.ChildSumTaskTodayFragment

class SumTaskTodayPagerAdapter(
    fm: FragmentManager,
) : FragmentPagerAdapter(fm) {
    override fun getCount() = mListState.size

    /**
     * Builds a new fragment for the state at this position. FragmentPagerAdapter keeps fragments
     * it has already created, so this runs only for positions not yet made.
     */
    override fun getItem(position: Int): Fragment {
        val file = mListState[position]
        return ChildSumTaskTodayFragment(file)
    }

    override fun getPageTitle(position: Int) = mListState[position].getText(TMSApplication.mInstance)
    /**
     * Must be filled before the pager reads getCount. A position outside the list throws in
     * getItem and getPageTitle.
     */
    var mListState = arrayListOf<ESumTaskToday>()
}
