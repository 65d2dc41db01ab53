/*
 * Defines the contract between the members-in-department view and its presenter. The presenter
 * runs the department requests, and most results come back through the view methods.
 * leaveDepartment, validateBeforeLeave and deleteDepartment instead report through a function
 * passed with each call. The callback classes beside this contract, such as
 * LeaveDepartmentCallback and DeleteDepartmentCallback, have matching function types.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.LeaveDepartChild
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.department.BodyListDepartmentUser
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.ListDepartmentUserEntity
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.entity.project.member.Member

interface IMemberInDepartContract {


    interface IMemberInDepartView: IBaseView {
        fun onFail(error: String?)
        fun displayMemberInDepartment(list: MutableList<Member>)
        fun onSuccessGetRoleArea(listData: List<RoleAreaEntity>?)
        fun onSuccessActionMember(list: ArrayList<Member>?)
        /**
         * This method has an empty default body, so a view only needs to override it when it
         * handles licenses.
         */
        fun onSuccessAddMemberLicense(licenseEntity: LicenseEntity) {}
        fun saveDepartmentSuccess(departmentName:String?)
    }


    interface IMemberInDepartPresenter: IBasePresenter {
        fun callServiceGetRoleArea(projectID: String)
        fun getDepartmentByID(id:Int)
        fun changeDepartmentParent(param: DataDepartmentEntity)
        fun updateMemberInDepartment(body: ListDepartmentUserEntity)
        fun deleteMemberInDepartment(body: BodyListDepartmentUser)
        fun addMemberInDepartment(body: BodyListDepartmentUser)
        fun save(list:ArrayList<Member>,departmentName:String?)
        /**
         * The consumer takes no argument and signals that leaving finished.
         */
        fun leaveDepartment(department: Int, consumer: () -> Unit)
        /**
         * The consumer gets a possibly null list of LeaveDepartChild.
         */
        fun validateBeforeLeave(department: Int, consumer: (ArrayList<LeaveDepartChild>?) -> Unit)
        /**
         * subCode receives the response code, which DeleteDepartmentCallback treats as failure
         * only when it is 1.
         */
        fun deleteDepartment(departmentId: Int, subCode: (Int?) -> Unit)
    }
}
