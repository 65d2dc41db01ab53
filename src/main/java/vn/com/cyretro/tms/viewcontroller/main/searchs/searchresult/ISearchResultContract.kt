/*
 * Pairs a screen contract: the presenter loads tasks by tag or assign ID and updates related
 * people, while the view toggles shimmer loading and receives the task list.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface ISearchResultContract {

    interface ISearchResultView : IBaseView {
        fun setShimmerLoading(isVisible: Boolean)
        fun getTaskSuccess(taskList: List<TaskDetailEntity>)
    }

    interface ISearchResultPresenter : IBasePresenter {
        fun getTaskByTagID(tagID: String)
        fun getTaskByAssignID(assignID: String)
        /**
         * The body is nullable, so implementations must handle a null task.
         */
        fun updateRelatePeople(body: TaskDetailEntity?)
    }
}
