/*
 * Pairs the contracts for the clone-task view and presenter. Each of the presenter's three
 * requests ends in one or more of the view's callbacks. Child tasks and kanban columns come back
 * as lists, and the cloned task comes back as its new ID.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.tasks.DuplicateTaskEntity

interface ICloneTaskContact {
    interface ICloneTaskView : IBaseView {
        fun onSuccessClone(taskId: Int)
        fun onFailClone()
        /**
         * The presenter calls this with an empty list, never null, when there are no child task
         * IDs to report.
         */
        fun getChildTaskAllLevelSuccess(listChildSubTaskID: ArrayList<Int>)
        fun onSuccessResponseListKanban(response: ArrayList<KanbansItem>?)
    }

    interface ICloneTaskPresenter : IBasePresenter {
        fun duplicateTask(task: DuplicateTaskEntity?)
        fun getChildTaskAllLevel(taskID: Int?)
        fun getKanbanByProjectID(projectId: Int?)
    }
}
