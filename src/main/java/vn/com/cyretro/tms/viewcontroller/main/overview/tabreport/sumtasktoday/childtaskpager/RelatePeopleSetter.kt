/*
 * Stores the related-people list chosen in the dialog onto the task entity, replacing the previous
 * list.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class RelatePeopleSetter(
    private val entity: TaskDetailEntity
) : ((Any?) -> Unit) {

    override fun invoke(p1: Any?) {
        // Because the element type is erased, this cast checks only that the argument is an
        // ArrayList.
        setRelatePeople(p1 as ArrayList<Member>)
    }

    fun setRelatePeople(listMember: ArrayList<Member>) {
        entity.peopleRelate = listMember
    }
}
