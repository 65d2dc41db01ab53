/*
 * Applies a role picked in the decentralize dialog to the member at pos. The row's roleID and
 * roleName are changed in place and only that row is redrawn. A ListDepartmentUserEntity is then
 * copied from the row, with the fragment's department, admin false and state 2, and passed to the
 * presenter's update call.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.department.ListDepartmentUserEntity

class MemberRoleChangeHandler( private val fragment: MemberInDepartmentFragment,
                                private val pos: Int):DecentralizeDialog.IDialogCallback {
    override fun onChangeRole(role: RoleAreaEntity) {
        // truyền quyền ở đây
        fragment.items[pos].roleID = role.roleID
        fragment.items[pos].roleName = role.roleName
        fragment.adapter.notifyItemChanged(pos)
        // The record is built after the in-place change, so it carries the new role ID and name
        // rather than the old ones.
        val listDepartmentUserEntity = ListDepartmentUserEntity().apply {
            departmentID = fragment.departmentId
            departmentName = fragment.departmentName
            departmentUserID = fragment.items[pos].departmentUserID
            editVersion = fragment.items[pos].editVersion
            email = fragment.items[pos].email
            fullName = fragment.items[pos].fullName
            admin = false
            roleType = fragment.items[pos].roleType
            roleID = fragment.items[pos].roleID
            roleName = fragment.items[pos].roleName
            tenantID = fragment.items[pos].tenantID
            userID = fragment.items[pos].userID
            state = 2 // updated entity
        }
        fragment.mPresenter.updateMemberInDepartment(listDepartmentUserEntity)
    }
}
