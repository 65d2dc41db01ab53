/*
 * Contract linking the handler-task view to a presenter that loads a task's detail by id and
 * returns it through a callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface IHandlerTaskContact {
    interface IHandlerTaskPresenter : IBasePresenter {
        fun getDetailSubtask(id: Int?, callback: (result: TaskDetailEntity) -> Unit)
    }

    interface IHandlerTaskView : IBaseView {
    }
}
