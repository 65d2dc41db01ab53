/*
 * Declares the link between the add-member screen and its presenter. The presenter loads
 * organizations and pages of project or department users. The view receives the organization list,
 * each non-empty user page, or a no-data signal.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment.addmember

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.project.member.Member

interface IAddMemberToDepartmentContract {
    interface IAddMemberToDepartmentPresenter : IBasePresenter {
        fun getOrganization()
        fun getActiveUser(name: String, currentID: Int, isAddUserNotInSystem: Boolean, organization: OrganizationEntity?,pageIndex : Int)
        fun getDepartmentActiveUser(name: String, departmentID: Int, isAddUserNotInSystem: Boolean, organization: OrganizationEntity?, pageIndex: Int)


    }

    interface IAddMemberToDepartmentView : IBaseView {
        fun setListDepartmentUser(listDepartmentUser: ArrayList<Member>?)
        fun displayAllMember(list: ArrayList<Member>)
        /**
         * Also called with null when the organization request fails.
         */
        fun getOrganizationSuccess(listData: ArrayList<OrganizationEntity>?)
        fun displayViewNodata()

        /**
         * Empty default bodies let a view that has no search spinner skip overriding these.
         */
        fun showLoadingSearch() {

        }
        fun hideLoadingSearch() {

        }
    }
}
