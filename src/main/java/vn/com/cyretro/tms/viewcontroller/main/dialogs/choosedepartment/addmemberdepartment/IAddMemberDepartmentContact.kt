/*
 * Declares the contract between the add-department-member view and its presenter. The presenter
 * loads active users by name and organization one page at a time, plus a permission list and
 * organizations. The view receives member lists, roles, organizations or an empty-state signal.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs.choosedepartment.addmemberdepartment

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.project.member.Member

interface IAddMemberDepartmentContact {
    interface IAddMemberDepartmentView : IBaseView {
        fun setListDepartmentUser(listDepartmentUser: ArrayList<Member>?)
        fun displayAllMember(list: ArrayList<Member>?)
        fun displayViewNoData()
        fun onSuccessListRole(listRole: ArrayList<RoleAreaEntity>?)
        fun getOrganizationSuccess(listData:ArrayList<OrganizationEntity>?)

    }

    interface IAddMemberDepartmentPresenter : IBasePresenter {
        /**
         * The organization may be null, and pageIndex picks which page of matching users to load.
         */
        fun getDepartmentActiveUser(
            name: String,
            organization: OrganizationEntity?,
            pageIndex: Int
        )

        fun getListDepartmentPermissionAdd()
        fun getOrganization()

    }
}
