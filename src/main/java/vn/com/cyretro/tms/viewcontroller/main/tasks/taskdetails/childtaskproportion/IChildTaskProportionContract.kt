/*
 * Contract between the child-task proportion screen and its presenter. The presenter exposes one
 * request method for each load or save, and the view receives each result through a matching
 * callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.checklist.CheckListProportionEntity
import vn.com.cyretro.tms.entity.checklist.SaveProportionCheckListParam
import vn.com.cyretro.tms.entity.tasks.SaveTaskWeightParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface IChildTaskProportionContract {
    interface IChildTaskProportionView : IBaseView {
        fun onGetChildTaskSuccess(list: ArrayList<TaskDetailEntity>)
        fun getListCheckListSuccess(item: ArrayList<CheckListProportionEntity>)
        fun onSaveTaskWeightSuccess()
        fun updateRateChecklistSuccess()
        /**
         * Called when either the checklist rate update or the task weight save fails.
         */
        fun updateRateChecklistFailed()
    }

    interface IChildTaskProportionPresenter : IBasePresenter {
        fun getListChildTask(parentId: Int)
        fun getListCheckList(parentID: Int)
        fun saveTaskWeight(body: SaveTaskWeightParam)
        fun updateRateChecklist(param: SaveProportionCheckListParam)
    }
}
