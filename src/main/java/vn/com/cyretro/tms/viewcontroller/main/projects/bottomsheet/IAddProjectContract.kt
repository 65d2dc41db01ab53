/*
 * Defines how the add-project sheet and its presenter talk to each other. The presenter starts the
 * save and department requests, and the view receives results, the saved project or the department
 * list, or an error signal through these callbacks.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project

interface IAddProjectContract {
    interface IAddProjectPresenter : IBasePresenter {
        fun callServiceAddProject(project: Project)
        fun callServiceGetListDepartment()
    }

    interface IAddProjectView : IBaseView {
        fun addProjectSuccess(response: Project?)
        fun getListDepartmentSuccess(listDepartment: ArrayList<DataDepartmentEntity>?)
        fun onErrorService()

    }
}
