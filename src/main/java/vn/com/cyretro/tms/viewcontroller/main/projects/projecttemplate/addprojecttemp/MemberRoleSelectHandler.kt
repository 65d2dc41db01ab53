package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.addprojecttemp

import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.DecentralizeDialog

class MemberRoleSelectHandler(private val fragment: AddProjectTempFragment, private val pos: Int) :
    DecentralizeDialog.IDialogCallback {


    override fun onChangeRole(role: RoleAreaEntity) {
        (fragment.listMember[pos] as User).state = 2
        (fragment.listMember[pos] as User).roleID = role.roleID
        (fragment.listMember[pos] as User).roleName = role.roleName
        fragment.adapter.notifyItemChanged(pos)
    }

}
