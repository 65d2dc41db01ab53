/*
 * Applies a role chosen in DecentralizeDialog to the member at pos in the template's member list.
 * It sets that member's state to 2, copies the role ID and name, and redraws only that row. No
 * service call is made here.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.addprojecttemp

import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.DecentralizeDialog

class MemberRoleSelectHandler(private val fragment: AddProjectTempFragment, private val pos: Int) :
    DecentralizeDialog.IDialogCallback {


    /**
     * pos must still index listMember; an out-of-range pos makes listMember[pos] throw.
     */
    override fun onChangeRole(role: RoleAreaEntity) {
        fragment.listMember[pos].state = 2
        fragment.listMember[pos].roleID = role.roleID
        fragment.listMember[pos].roleName = role.roleName
        fragment.adapter.notifyItemChanged(pos)
    }

}
