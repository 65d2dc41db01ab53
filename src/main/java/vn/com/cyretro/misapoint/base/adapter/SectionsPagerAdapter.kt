/*
 * Serves pager pages and titles by index: fragments in the order addFragment received them, titles
 * from the list given to setListTitle.
 */
package vn.com.cyretro.misapoint.base.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SectionsPagerAdapter(fm: FragmentManager?, private val context: Context) :
    FragmentPagerAdapter(fm!!) {
    private val fragmentList: MutableList<Fragment> = mutableListOf()
    private var listTitle = ArrayList<String>()
    fun addFragment(fragment: Fragment) {
        fragmentList.add(fragment)
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    /**
     * Needs a title at each fragment's index, so a shorter or unset title list throws
     * IndexOutOfBoundsException here.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return listTitle[position]
    }

    fun setListTitle(listTitle: ArrayList<String>) {
        this.listTitle = listTitle
    }
}
