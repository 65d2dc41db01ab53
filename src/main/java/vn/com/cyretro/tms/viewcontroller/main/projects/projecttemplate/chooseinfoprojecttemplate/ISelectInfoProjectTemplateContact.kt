/*
 * Defines the contract between the project-template selection presenter and its view. The
 * presenter builds project and task option lists from string resources and requests role areas for
 * a project. The view receives the fetched role list, which may be null.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.chooseinfoprojecttemplate

import android.content.Context
import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.project.SelectProjectTempEntity

interface ISelectInfoProjectTemplateContact {

    interface ISelectInfoProjectTemplatePresenter : IBasePresenter {
        fun getDataProject(context: Context): ArrayList<SelectProjectTempEntity>
        fun getDataTask(context: Context): ArrayList<SelectProjectTempEntity>
        fun callServiceGetRoleArea(projectID: Int?)
    }

    interface ISelectInfoProjectTemplateView : IBaseView {
        fun onSuccessGetRoleArea(listData: ArrayList<RoleAreaEntity>?)
    }
}
