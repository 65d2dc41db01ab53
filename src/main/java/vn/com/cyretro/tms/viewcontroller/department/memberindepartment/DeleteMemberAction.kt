/*
 * Sends a batch deletion of department members once the user accepts a confirmation dialog. Each
 * entry of the fragment's deleteMember list is copied into a ListDepartmentUserEntity with the
 * fragment's department, admin false and state 3. The entries are collected in one
 * BodyListDepartmentUser and handed to the presenter.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.entity.department.BodyListDepartmentUser
import vn.com.cyretro.tms.entity.department.ListDepartmentUserEntity

class DeleteMemberAction(private val fragment: MemberInDepartmentFragment,
                                 private val pos: Int ):DialogMessage.OnClickAccept {
    override fun onClickAccept() {
        val data = BodyListDepartmentUser()
        fragment.deleteMember.forEach {
            val param = ListDepartmentUserEntity().apply {
                departmentID = fragment.departmentId
                departmentName = fragment.departmentName
                editVersion = it.editVersion
                email = it.email
                fullName = it.fullName
                admin = false
                roleType = it.roleType
                tenantID = it.tenantID
                userID = it.userID
                departmentUserID = it.departmentUserID
                state = 3 // deleted entity
            }
            data.listDepartmentUser?.add(param)
        }
        fragment.mPresenter.deleteMemberInDepartment(data)
        // pos must still be a valid index into items. The row is removed locally right after the
        // request is issued, before any result comes back.
        fragment.items.removeAt(pos)
        fragment.adapter.notifyDataSetChanged()
    }
}
