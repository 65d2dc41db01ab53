/*
 * Declares the view/presenter contract for the child-department screen. The view adds nothing to
 * IBaseView, and the presenter only marks or unmarks a project as favorite.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.childdepartment

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.project.Project

interface IChildDepartmentContact {
    interface IChildDepartmentView : IBaseView {

    }

    interface IChildDepartmentPresenter : IBasePresenter {
        fun addFavorite(project: Project?)
        fun deleteFavorite(project: Project?)
    }
}
