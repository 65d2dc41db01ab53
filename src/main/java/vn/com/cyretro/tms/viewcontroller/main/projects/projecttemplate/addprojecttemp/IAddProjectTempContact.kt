/*
 * Defines the contract between the add-project-from-template screen and its presenter. The
 * presenter calls the view's methods to report the results of saving a project and loading
 * departments. The view calls the presenter to start those requests and to save a user option.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.addprojecttemp

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.SaveUserOptionParam
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project

interface IAddProjectTempContact {
    interface IAddProjectTempView : IBaseView {
        fun onSuccessAddProject(project: Project?)
        fun onFailAddProject(error: String?)
        /**
         * The presenter calls this only with a non-empty list.
         */
        fun getListDepartmentSuccess(listDepartment: ArrayList<DataDepartmentEntity>?)
    }

    interface IAddProjectTempPresenter : IBasePresenter {
        fun callServiceAddProject(project: Project?)
        fun saveUserOption(body: SaveUserOptionParam?)
        fun callServiceGetListDepartment()
    }
}
