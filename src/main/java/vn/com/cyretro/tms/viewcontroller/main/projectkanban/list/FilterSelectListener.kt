/*
 * Applies a chosen list filter by storing it on the fragment and caching it, relabeling the filter
 * text view, then reloading data.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import androidx.appcompat.widget.AppCompatTextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.EFilterList

class FilterSelectListener(private val fragment: ListFragment) : (EFilterList) -> Unit {
    override fun invoke(it: EFilterList) {
        onFilterSelected(it)
    }
    
    private fun onFilterSelected(it: EFilterList) {
        fragment.selectFilter = it
        fragment.saveCacheFilter()
        // This throws if the fragment has no view, and the label becomes null when there is no
        // context.
        fragment.view!!.findViewById<AppCompatTextView>(R.id.tvFilter).text =
            fragment.context?.let { fragment.selectFilter.getTitle(it) }
        fragment.getData()
    }
}
