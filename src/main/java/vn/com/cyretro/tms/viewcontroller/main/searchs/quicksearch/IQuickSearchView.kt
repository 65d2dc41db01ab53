/*
 * Declares the quick search view's callbacks, which receive a search response or set a no-data
 * state that defaults to true when no argument is passed.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.search.SearchResponse

interface IQuickSearchView : IBaseView {
    fun getDataSuccess(response: SearchResponse)

    fun setViewNoData(isNoData: Boolean = true)
}
