/*
 * Defines the contract for choosing a parent task. The presenter takes request params for two
 * project-scoped task queries, and the view gets each query's task list through its matching
 * success callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectparenttask

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface ISelectTaskParentContact {
    interface ISelectTaskParentView : IBaseView {
        fun onSuccessTaskByProjectIDPermission(response: ArrayList<TaskDetailEntity>?)

        /**
         * Receives the search query's result, which may be null.
         */
        fun onSuccessTaskSearchByProjectIDPermission(response: ArrayList<TaskDetailEntity>?)
    }

    interface ISelectTaskParentPresenter : IBasePresenter {
        fun getGetTaskByProjectIDPermission(body: BaseParams?)

        fun getTaskSearchByProjectIDPermission(body: BaseParams?)
    }
}
