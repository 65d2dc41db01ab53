/*
 * Replaces a subtask's related-people list with the picked members; unlike the assignee and date
 * consumers it redraws no row.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class PeopleRelateConsumer(private val detail: TaskDetailEntity?) :
    Function1<ArrayList<Member>, Unit> {
    override fun invoke(p1: ArrayList<Member>) {
        onPeopleRelateSelected(p1)
    }

    private fun onPeopleRelateSelected(p1: ArrayList<Member>) {
        // Skipped entirely when detail is null.
        detail?.peopleRelate = p1
    }
}
