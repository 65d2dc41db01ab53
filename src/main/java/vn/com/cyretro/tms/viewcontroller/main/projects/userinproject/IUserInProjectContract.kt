/*
 * Defines the presenter-view contract for a screen about the members of a project. The presenter
 * side takes actions as calls, and the view side receives their outcomes as callbacks. A few
 * presenter calls report back through lambdas passed in, rather than through the view.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.ProjectArchiveParam
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.Project

interface IUserInProjectContract {


    interface IUserInProjectPresenter : IBasePresenter {
        fun callServiceUpdateMember(user: User)
        fun callServiceAddListMemberToProject(listMember: ArrayList<User>)
        fun callServiceDeleteMember(listMember: ArrayList<User>)
        fun callServiceGetRoleArea(projectId:String)
        fun getDetailProject(projectID: Int)
        fun deleteProject(projectID: Int)
        fun changeNameProject(project: Project)
        fun callServiceAddProject(project: Project?)
        fun callApiProjectArchive(projectArchive : ProjectArchiveParam)
        /**
         * The result of leaving comes back through the passed lambda, not through any method of
         * the view interface.
         */
        fun leaveProject(projectID: Int, callbackLeaveSuccess: () -> Unit)
        /**
         * The lambda takes a nullable entity, so callers must handle a null department.
         */
        fun getDepartmentByID(departmentID: Int, getDetailDepartmentSuccess: (DataDepartmentEntity?) -> Unit)
        fun changeDepartmentParent(dataDepartment: DataDepartmentEntity)
         fun validateBeforeLeave(projectID: Int, isExistSubProjectCB: (isExist: Boolean) -> Unit)
    }

    interface IUserInProjectView : IBaseView {
        fun onSuccessGetRoleArea(listData: List<RoleAreaEntity>?)
        fun onSuccessAddMemberProject(listUser: List<User>?)
        fun onSuccessProjectDetail(any: Project?)
        fun onSuccessEditProject(project: Project?)
        fun onFailEditProject(error: String?)
        /**
         * This is the only view method with a default body, so only it can be left out by
         * implementing views.
         */
        fun onSuccessAddMemberLicense(licenseEntity: LicenseEntity) {

        }
        fun onFailProjectDetail(error:String?)
        fun onSuccessChangeNameProject()
        fun onSuccessProjectArchive(response: Boolean?)
        fun onDeleteProjectSuccess()
    }
}
