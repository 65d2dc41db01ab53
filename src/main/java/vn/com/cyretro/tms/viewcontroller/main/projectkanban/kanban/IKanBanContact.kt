/*
 * Defines the contract between the kanban board screen and its presenter. The presenter interface
 * declares requests for loading project data and column tasks, moving and reordering tasks, and
 * adding, editing or deleting columns. The view interface declares the callbacks that receive each
 * result or an error string. Both extend the base view and presenter types, and columns are
 * identified by integer index rather than by column object.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.kanban.DataDetailKanBanProject
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.kanban.addcolumn.AddColumnParam
import vn.com.cyretro.tms.entity.kanban.addcolumn.DataAddColumnEntity
import vn.com.cyretro.tms.entity.kanban.editcolumn.EditColumnParam
import vn.com.cyretro.tms.entity.kanban.kanbansortorder.OrderInColumnParam
import vn.com.cyretro.tms.entity.kanban.kanbansortorder.TaskSortOrderOutKanbanParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface IKanBanContact {
     interface IKanBanView :IBaseView{
        fun onSuccessGetProjectData( response: DataDetailKanBanProject?)
        fun onFailGetProjectData( error:String?)
        /**
         * Carries the destination column and row plus the source column, the same indices a caller
         * passes to updateKanBanForTask.
         */
        fun onSuccessUpdateKanBanForTask( entity: TaskDetailEntity?, newColumn:Int,toRow:Int, oldColumn:Int)
        fun setShimmerLoading(isVisible: Boolean)
        fun onSuccessLoadMoreColumn(list:  ArrayList<TaskDetailEntity>?, columnIndex:Int?)
        fun onSuccessAddColumnKanBan(response: DataAddColumnEntity?)
        fun onFailAddColumnKanBan(error: String?)
        fun onErrorDeleteKanBan(error: String?)
        fun onSuccessEditColumnKanBan(response: DataAddColumnEntity?)
        fun onFailEditColumnKanBan(error: String?)
        fun onSuccessDeleteKanBan()
        fun onFailTaskSortOrderOutKanban(error: String?)
        fun onSuccessTaskSortOrderOutKanban(response: Any?)
        fun onSuccessUpdateOrderInColumn(response: Any?)
        fun onFailUpdateOrderInColumn(error: String?)
        /**
         * The nullable Boolean allows a third state besides locked and unlocked.
         */
        fun onSuccessGetAutomationLockSetting(isAutomationLock: Boolean?)
    }

    interface IKanBanPresenter:IBasePresenter {
        /**
         * columnIndex is nullable here, as it is in onSuccessLoadMoreColumn.
         */
        fun getTasksforKanban(body: BaseParams, columnIndex:Int?, projectId: Int?, kanbanId: Int?)
        fun updateKanBanForTask( taskID: Int?, kanbanId: Int?, taskPosition: Int,  newColumn: Int,oldColumn: Int)
        fun updateRelatePeople(body: TaskDetailEntity?)
        fun updateDueDate(task: TaskDetailEntity?, time: RangeDateTimeEntity?)
        fun taskAssignee(body: TaskDetailEntity?)
        /**
         * Implementations inherit the false default, since an overriding function in Kotlin cannot
         * declare a default value of its own.
         */
        fun getProjectData(body: BaseParams, projectId: Int, isShowShimmer: Boolean = false)
        fun addColumn(body: AddColumnParam)
        fun editColumn(body: EditColumnParam)
        fun deleteColumn(body: KanbansItem)
        fun updateTaskSortOrderOutKanban(body: TaskSortOrderOutKanbanParam?)
        fun updateOrderInColumn(body: OrderInColumnParam?)
        fun getAutomationLockSetting(projectID: Int?)

    }
}
