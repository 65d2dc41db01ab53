/*
 * Pager adapter that serves a fixed list of fragments with matching tab titles; the page count
 * comes from the fragment list.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import vn.com.cyretro.tms.base.adapter.ViewPagerBaseAdapter
import vn.com.cyretro.tms.base.fragment.BaseFragment

class OverviewViewPagerAdapter (fragmentManager: FragmentManager, listFragment: List<BaseFragment<*>>,listTitle: List<String>) : FragmentStatePagerAdapter(fragmentManager) {
    private var fragments: List<BaseFragment<*>> = ArrayList()
    private var mListTitle : List<String> = ArrayList()

    init {
        this.fragments = listFragment
        this.mListTitle =listTitle
    }

    /**
     * Titles are indexed by the same position as fragments, so the title list needs at least as
     * many entries as the fragment list.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return mListTitle[position]
    }
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        Log.d(ViewPagerBaseAdapter::class.java.getName(),
            "debug..."
        )
        // A position past the end of the list yields a new empty Fragment instead of throwing.
        return if (position < fragments.size) {
            fragments[position]
        } else Fragment()
    }


}
