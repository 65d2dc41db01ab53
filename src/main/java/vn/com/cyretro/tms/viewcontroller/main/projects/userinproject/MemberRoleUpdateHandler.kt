/*
 * Applies a role from DecentralizeDialog to the project member at pos. It sets state to 2 and
 * copies the role ID and name. It then sends the changed member to the presenter's update service,
 * redraws the row and enables editing.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.DecentralizeDialog

class MemberRoleUpdateHandler(val fragment: UserInProjectFragment, val pos: Int) :
    DecentralizeDialog.IDialogCallback {
    override fun onChangeRole(role: RoleAreaEntity) {
        fragment.listMember[pos].state = 2
        fragment.listMember[pos].roleID = role.roleID
        fragment.listMember[pos].roleName = role.roleName
        // The fields are set before this call so the service receives the member with its new
        // role.
        fragment.mPresenter.callServiceUpdateMember(fragment.listMember[pos])
        fragment.adapter.notifyItemChanged(pos)
        fragment.enableEdit()
    }

}
