/*
 * Contract for choosing sub-tasks to clone. getChildTaskAllLevel answers through the view's
 * getChildTaskAllLevelSuccess with a nullable task list plus a non-null list of IDs.
 * getChildTaskAllLevelByTaskID instead returns its IDs directly to the lambda the caller passes
 * in, bypassing the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.clonetask.ChildTaskCloneEntity

interface ISelectSubTaskFragment {
    /**
     * View
     */
    interface ISelectSubTaskFragmentView : IBaseView {
        fun getChildTaskAllLevelSuccess(
            listData: ArrayList<ChildTaskCloneEntity>?,
            listID: ArrayList<Int>
        )
    }

    /**
     * Presenter
     */
    interface ISelectSubTaskFragmentPresenter : IBasePresenter {
        fun getChildTaskAllLevel(taskID: Int?)
        fun getChildTaskAllLevelByTaskID(taskID: Int?, consumer: (list: ArrayList<Int>) -> Unit)
    }
}
