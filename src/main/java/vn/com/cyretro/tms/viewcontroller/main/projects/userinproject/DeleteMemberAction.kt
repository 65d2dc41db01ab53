/*
 * Confirms deleting a project member. It removes the entry at pos from the UI list and from
 * projectUsers, refreshes the list and enables editing. It then sends the removed user to the
 * presenter's delete service as a one-element list.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.entity.login.User

class DeleteMemberAction(val fragment: UserInProjectFragment, val pos: Int) : DialogMessage.OnClickAccept {
    override fun onClickAccept() {
        val listDelete = arrayListOf<User>()

        // The user is captured before removeAt, since afterwards pos points at the next member. !!
        // throws if the slot holds null.
        listDelete.add(fragment.listMember[pos]!!)
        fragment.listMember.removeAt(pos)

        fragment.project.projectUsers?.removeAt(pos)

        fragment.adapter.notifyDataSetChanged()
        fragment.enableEdit()
        fragment.mPresenter.callServiceDeleteMember(listDelete)
    }
}
