/*
 * Stores a chosen member list as the task's related people, replacing the old value; nothing is
 * saved through TaskBusiness or redrawn here.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class RelatePeopleConsumer(
    val entity: TaskDetailEntity
) : (ArrayList<Member>) -> Unit {
    override fun invoke(list: ArrayList<Member>) {
        setRelatePeople(list)
    }

    private fun setRelatePeople(list: ArrayList<Member>) {
        entity.peopleRelate = list
    }
}
