/*
 * Stores a member chosen by the user in the Kanban filter fragment's current filter and shows that
 * member's full name in the matching adapter row. The type picks the assignee in row 0, and any
 * other value picks the related member in row 2. A null member clears the field and leaves the row
 * text empty.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter

import vn.com.cyretro.tms.entity.CacheFilterProjectEntity
import vn.com.cyretro.tms.entity.project.member.Member

class MemberSelectedHandler(
    private val type: Int,
    private val fragment: ProjectKanBanFilterFragment,
) : (Member?) -> Unit {

    fun updateMemberFilter(member: Member?) {

        if (type == EChooseMember.IMPLEMENTED.value) {
            fragment.currentFilter?.assgineeId = member
            fragment.adapter.listKanBanFilter[0].body = fragment.currentFilter?.assgineeId?.fullName ?: ""
            fragment.adapter.notifyItemChanged(0)
        } else {
            // Only this branch creates a missing currentFilter. In the assignee branch, a null
            // currentFilter leaves the assignee unset and row 0 empty.
            if (fragment.currentFilter == null) {
                fragment.currentFilter = CacheFilterProjectEntity()
            }
            fragment.currentFilter?.related = member
            fragment.adapter.listKanBanFilter[2].body = fragment.currentFilter?.related?.fullName ?: ""
            fragment.adapter.notifyItemChanged(2)
        }
    }

    override fun invoke(member: Member?) {
        updateMemberFilter(member)
    }

}
