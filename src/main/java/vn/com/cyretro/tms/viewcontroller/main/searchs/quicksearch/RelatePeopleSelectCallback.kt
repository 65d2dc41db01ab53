/*
 * Stores the members chosen as related people on the task, replacing any previous list; no request
 * is sent here.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class RelatePeopleSelectCallback(private val taskDetail: TaskDetailEntity) :
    (ArrayList<Member>) -> Unit {
    override fun invoke(selectedRelate: ArrayList<Member>) {
        taskDetail.peopleRelate = selectedRelate
    }
}
