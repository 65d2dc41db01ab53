/*
 * Declares the contract between the project search screen and its presenter. The presenter is
 * asked for departments and projects filtered by search text and project status, and can add or
 * remove a project from favourites. The view receives the outcome through getDataSuccess with the
 * result list or through getDataFailed.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchproject

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project

interface ISearchProjectContact {
    interface ISearchProjectView : IBaseView{
        fun getDataFailed()
        fun getDataSuccess(listDepartmentAndProjects: ArrayList<DataDepartmentEntity>)
    }

    interface ISearchProjectPresenter : IBasePresenter{
        fun getAllDepartmentAndProjectOfThose(search: String?, projectStatus: Int)
        fun addFavorite(project: Project?)
        fun deleteFavorite(project: Project?)

    }
}
