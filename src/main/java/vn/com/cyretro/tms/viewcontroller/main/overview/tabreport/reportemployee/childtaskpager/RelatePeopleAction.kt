/*
 * Stores the related people chosen in the dialog on the task, replacing the old list. Nothing is
 * sent to the server here.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import java.util.ArrayList
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class RelatePeopleAction(
    private val entity: TaskDetailEntity
) : (ArrayList<Member>) -> Unit {
    override fun invoke(listMember: ArrayList<Member>) {
        entity.peopleRelate = listMember
    }

}
