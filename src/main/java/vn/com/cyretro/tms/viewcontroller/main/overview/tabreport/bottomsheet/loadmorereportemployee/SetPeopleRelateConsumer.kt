/*
 * Replaces the task entity's related people with the list chosen in the dialog; nothing is sent to
 * the server here.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class SetPeopleRelateConsumer(private val entity: TaskDetailEntity) :
    Function1<java.util.ArrayList<Member>, Unit> {
    override fun invoke(listMember: java.util.ArrayList<Member>) {
        entity.peopleRelate = listMember
    }
}
