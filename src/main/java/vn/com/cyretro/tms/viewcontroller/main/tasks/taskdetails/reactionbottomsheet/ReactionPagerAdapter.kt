/*
 * Serves pages from two parallel lists. addFragment appends a fragment and its title together, so
 * position n indexes both, and getCount follows the fragment list. Only the visible page is
 * resumed.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.reactionbottomsheet

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import vn.com.cyretro.tms.common.MISACommon

@SuppressLint("WrongConstant")
class ReactionPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }
    /**
     * Call before the adapter is set on a pager; later additions need notifyDataSetChanged to be
     * seen.
     */
    fun addFragment(fragment: Fragment, title: String) {
        try {
            fragmentList.add(fragment)
            titleList.add(title)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    override fun getCount(): Int {
        return fragmentList.size
    }
    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position]
    }
}
