/*
 * Declares the quick search presenter's operations: a search taking a query string and a
 * loading-indicator flag, and two operations taking a nullable task detail.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface IQuickSearchPresenter : IBasePresenter {
    fun getFullSearchData(query: String,isShowLoading: Boolean)

    fun taskAssignee(body: TaskDetailEntity?)

    fun updateRelatePeople(body: TaskDetailEntity?)
}
