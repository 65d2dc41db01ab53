package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.department.ListDepartmentUserEntity
import vn.com.cyretro.tms.entity.project.member.Member

class MemberRoleChangeHandler( private val fragment: MemberInDepartmentFragment,
                                private val pos: Int):DecentralizeDialog.IDialogCallback {
    override fun onChangeRole(role: RoleAreaEntity) {
        // truyền quyền ở đây
        (fragment.items[pos] as Member).roleID = role.roleID
        (fragment.items[pos] as Member).roleName = role.roleName
        fragment.adapter.notifyItemChanged(pos)
        val listDepartmentUserEntity = ListDepartmentUserEntity().apply {
            departmentID = fragment.departmentId
            departmentName = fragment.departmentName
            departmentUserID = (fragment.items[pos] as Member).departmentUserID
            editVersion = (fragment.items[pos] as Member).editVersion
            email = (fragment.items[pos] as Member).email
            fullName = (fragment.items[pos] as Member).fullName
            admin = false
            roleType = (fragment.items[pos] as Member).roleType
            roleID = (fragment.items[pos] as Member).roleID
            roleName = (fragment.items[pos] as Member).roleName
            tenantID = (fragment.items[pos] as Member).tenantID
            userID = (fragment.items[pos] as Member).userID
            state = 2 // updated entity
        }
        fragment.mPresenter.updateMemberInDepartment(listDepartmentUserEntity)
    }
}
