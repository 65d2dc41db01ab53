/*
 * Stores the members picked as related people on the task entity, replacing its previous list.
 * Nothing else is sent, and a null entity makes this do nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class SelectRelatePeopleAction(
    private val entity: TaskDetailEntity?
) : (ArrayList<Member>) -> Unit {
    override fun invoke(relatedUsers: ArrayList<Member>) {
        onRelatePeopleSelected(relatedUsers)
    }

    fun onRelatePeopleSelected(relatedUsers: ArrayList<Member>) {
        entity?.peopleRelate = relatedUsers
    }
}
