/*
 * On confirming removal, drops the member at pos from the fragment's listMember and from the
 * project's projectUsers, then redraws the whole list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.addprojecttemp

import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.entity.login.User

class RemoveMemberAction(private val fragment: AddProjectTempFragment, private val pos: Int) : DialogMessage.OnClickAccept {

    override fun onClickAccept() {
        val list = arrayListOf<User>()
        val user = fragment.listMember[pos] as User?
        if (user != null) {
            list.add(user)
        }
        // Both lists are cut at the same pos, so they must stay in the same order for the same
        // user to leave each.
        fragment.listMember.removeAt(pos)
        fragment.project?.projectUsers?.removeAt(pos)
        fragment.adapter.notifyDataSetChanged()
    }
}
