/*
 * Serves BaseFragment pages to a view pager through FragmentStatePagerAdapter, keeping the list
 * given to the constructor.
 */
package vn.com.cyretro.tms.base.adapter

import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import vn.com.cyretro.tms.base.fragment.BaseFragment

class ViewPagerBaseAdapter(fragmentManager: FragmentManager,listFragment : List<BaseFragment<*>>)
    : FragmentStatePagerAdapter(fragmentManager){
    private  var fragments : List<BaseFragment<*>> = ArrayList()

    init {
        fragments = listFragment
    }

    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * Positions past the list's end get a new empty Fragment instead of an index error.
     */
    override fun getItem(position: Int): Fragment {
        Log.d(ViewPagerBaseAdapter::class.java.name,"debug...")
        return if (position < fragments.size) fragments[position] else Fragment()
    }
}
