/*
 * Serves a list of fragments to a view pager through FragmentPagerAdapter, taking each page title
 * from titles at the same index, so titles must be at least as long as fragments.
 */
package vn.com.cyretro.tms.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

 class BaseFragmentPagerAdapter(fm: FragmentManager, var fragments: ArrayList<Fragment>, var titles: ArrayList<String>) : FragmentPagerAdapter(fm) {
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return  fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return  titles[position]
    }
}
