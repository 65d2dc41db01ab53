/*
 * Defines the contract between the projects screen and its presenter. The view gets loading-state,
 * result, failure and favorites callbacks. The presenter exposes one load call taking a search
 * parameter, plus favorite add and delete.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.SearchProjectParam
import vn.com.cyretro.tms.entity.project.Project

interface IProjectContract {
    interface IProjectView : IBaseView {
        /**
         * Receives the combined list of department groups, with their projects, built by the
         * presenter.
         */
        fun getDataSuccess(listDepartmentAndProjects: ArrayList<DataDepartmentEntity>)
        fun setShimmerLoading(isVisible : Boolean)
        fun getDataFailed()
        /**
         * The list may be null when the response carries no favorites.
         */
        fun onSuccessListFavorite(listProject : ArrayList<Project>?)
    }

    interface IProjectPresenter : IBasePresenter {
        fun getAllDepartmentAndProjectOfThose(isShowShimmer : Boolean, param : SearchProjectParam)
        fun addFavorite (project: Project?)
        fun deleteFavorite (project: Project?)
    }
}
