/*
 * Singleton function object taking an ArrayList of members; invoking it forwards to a handler with
 * an empty body, so the list is dropped.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.project.member.Member

object MemberListConsumer : (ArrayList<Member>) -> Unit {

    override fun invoke(memberList: ArrayList<Member>) {
        acceptMemberList(memberList)
    }

    private fun acceptMemberList(memberList: ArrayList<Member>) {
        // Nothing to do with the selected members.
    }
}
