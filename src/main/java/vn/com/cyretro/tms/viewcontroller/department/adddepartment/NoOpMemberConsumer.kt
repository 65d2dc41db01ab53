/*
 * A member callback that ignores each member it receives. It suits callers that require a (Member)
 * -> Unit.
 */
package vn.com.cyretro.tms.viewcontroller.department.adddepartment

import vn.com.cyretro.tms.entity.project.member.Member

object NoOpMemberConsumer : (Member) -> Unit {
    private fun onMemberSelected(it: Member) {
        // Empty implementation
    }

    override fun invoke(it: Member) = onMemberSelected(it)
}
