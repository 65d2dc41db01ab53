/*
 * Contract that pairs the presenter's two permission-filtered task requests with the view
 * callbacks that receive their results. getTaskChildByProjectIDPermission answers through
 * onTaskChildByProjectIDPermission, and getTaskSearchByProjectIDPermission answers through
 * onSuccessTaskSearchByProjectIDPermission; both lists may be null.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectparenttask.childtask

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface IChildTaskCloneContact {
    interface ISelectTaskParentPresenter : IBasePresenter {

        fun getTaskChildByProjectIDPermission(body: BaseParams?)
        fun getTaskSearchByProjectIDPermission(body: BaseParams?)
    }

    interface ISelectTaskParentView : IBaseView {
        fun onTaskChildByProjectIDPermission(response: ArrayList<TaskDetailEntity>?)
        fun onSuccessTaskSearchByProjectIDPermission(response: ArrayList<TaskDetailEntity>?)
    }
}
