/*
 * Works as the callback for picking related people: it replaces the task detail's related people
 * with the chosen list, and does nothing when the entity is null.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import java.util.ArrayList

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class PeopleRelateHandler(private val entity: TaskDetailEntity?) : (ArrayList<Member>) -> Unit {
    /**
     * Chọn người liên quan
     */
    override fun invoke(it: ArrayList<Member>) {
        entity?.peopleRelate = it
    }
}
