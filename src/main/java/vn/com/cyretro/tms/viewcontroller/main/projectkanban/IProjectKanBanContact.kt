/*
 * Declares the contract for a project kanban screen. The presenter is asked for permissions and a
 * project's details, and it reports back through the view's success and fail callbacks.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.permission.PermissionDataEntity
import vn.com.cyretro.tms.entity.project.Project

interface IProjectKanBanContact {
    interface IProjectKanbanView : IBaseView {
        fun onSuccessProjectDetail(project: Project?)
        fun onFailProjectDetail(error: String?)
        /**
         * The empty default body lets a view skip the permission result.
         */
        fun onSuccessGetAllPermission(response: PermissionDataEntity?) {

        }
    }

    interface IProjectKanbanPresenter : IBasePresenter {
        fun getAllPermission();
        fun getDetailProject(projectId: Int);
    }
}
