/*
 * Defines the contract between the list-style project screen and its presenter. Presenter methods
 * fetch project data and column tasks, edit or delete columns, and apply updates to one or several
 * tasks. View callbacks receive results, errors and loading-state changes. Unlike the kanban
 * contract, columns are identified by KanbansItem objects, and task loads take a sortOrder.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.UpdateFieldParams
import vn.com.cyretro.tms.entity.UpdateMultiTaskParam
import vn.com.cyretro.tms.entity.kanban.DataDetailKanBanProject
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.kanban.addcolumn.DataAddColumnEntity
import vn.com.cyretro.tms.entity.kanban.editcolumn.EditColumnParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.UpdateMultipleDueDateParam

interface IListContact {
    interface IListPresenter : IBasePresenter {
        fun getTasksforKanban(body: BaseParams, kanbanItem: KanbansItem?, projectId: Int?, sortOrder: Int)
        fun updateRelatePeople(body: TaskDetailEntity?)
        fun updateDueDate(task: TaskDetailEntity?, time: RangeDateTimeEntity?)
        fun taskAssignee(body: TaskDetailEntity?)
        /**
         * Because isShowShimmer has a default but sortOrder does not, a call that omits the flag
         * must pass sortOrder by name.
         */
        fun getProjectData(body: BaseParams, projectId: Int, isShowShimmer: Boolean = false,sortOrder:Int)
        fun editColumn(body: EditColumnParam)
        fun deleteColumn(body: KanbansItem)
        fun insertTagsMultipleTask(param: UpdateMultiTaskParam<UpdateFieldParams>)
        /**
         * Returns the subtask through the callback rather than through a view method; the callback
         * takes a non-null entity even though id may be null.
         */
        fun getDetailSubtask(id: Int?, callback : (TaskDetailEntity)->Unit)
        fun updateTaskProgress(taskDetailEntity: TaskDetailEntity?)
        fun updateMultipleDueDate(param: UpdateMultiTaskParam<UpdateMultipleDueDateParam>)
    }
    interface IListView :IBaseView{
        fun onSuccessGetProjectData(response: DataDetailKanBanProject?)
        fun onFailGetProjectData(error:String?)
        fun setShimmerLoading(isVisible: Boolean)
        fun onSuccessLoadMoreColumn(list:  ArrayList<TaskDetailEntity>?, kanbanItem: KanbansItem?)
        fun onSuccessEditColumnKanBan(response: DataAddColumnEntity?)
        fun onFailEditColumnKanBan(error: String?)
        fun onSuccessDeleteKanBan()
        fun onSuccessUpdateMultiple(response : ArrayList<TaskDetailEntity>?)
        fun checkShowNPS()
        fun onHideDialog()
    }
}
