/*
 * Adapts a member-list listener into a setter that assigns each received list to the task entity's
 * related people, replacing whatever was there.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class PeopleRelateSetter(private val entity: TaskDetailEntity) : (ArrayList<Member>) -> Unit {
    override fun invoke(listMember: ArrayList<Member>) {
        updatePeopleRelate(listMember)
    }
    
    private fun updatePeopleRelate(listMember: ArrayList<Member>) {
        entity.peopleRelate = listMember
    }
}
