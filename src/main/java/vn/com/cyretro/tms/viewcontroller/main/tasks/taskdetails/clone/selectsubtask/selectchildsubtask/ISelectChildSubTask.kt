/*
 * Declares the view and presenter contract for picking child subtasks: the presenter loads a
 * task's subtasks at all levels for the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask.selectchildsubtask

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.clonetask.ChildTaskCloneEntity

interface ISelectChildSubTask {
    interface ISelectChildSubTaskView : IBaseView {
        fun getChildTaskAllLevelSuccess(listData: ArrayList<ChildTaskCloneEntity>?)
    }

    interface ISelectChildSubTaskPresenter : IBasePresenter {
        fun getChildTaskAllLevel(taskID: Int?)
        /**
         * Its consumer takes nullable IDs, so a null taskID can pass through unmapped.
         */
        fun getChildTaskAllLevelByTaskID(taskID: Int?, consumer: (ArrayList<Int?>) -> Unit)
    }
}
