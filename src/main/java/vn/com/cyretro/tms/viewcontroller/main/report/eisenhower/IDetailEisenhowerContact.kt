/*
 * Defines the contract between the Eisenhower detail screen and its presenter. The view receives
 * either a page of tasks or an error message, and the presenter starts a task request from a
 * BaseParams.
 */
package vn.com.cyretro.tms.viewcontroller.main.report.eisenhower

import java.util.ArrayList

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

interface IDetailEisenhowerContact {
    interface IDetailEisenhowerView: IBaseView {
        fun onError(error: String?)

        fun onSuccessTasksByMarkImportanceInProject(reponse: ArrayList<TaskDetailEntity>?)
    }

    interface IDetailEisenhowerPresenter: IBasePresenter {
        fun getTasksByMarkImportanceInProject(body: BaseParams?)
    }
}
