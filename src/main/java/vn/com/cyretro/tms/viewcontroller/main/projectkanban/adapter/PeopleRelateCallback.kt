/*
 * Stores the chosen related people on the task entity, keeping the passed list instance, and posts
 * ActionListFragmentEvent code 4. Unlike the sibling callbacks, it holds no adapter and triggers
 * no list refresh.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import de.greenrobot.event.EventBus

import java.util.ArrayList

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.ActionListFragmentEvent

class PeopleRelateCallback(
    private val entity: TaskDetailEntity
) : (ArrayList<Member>) -> Unit {
    private fun onPeopleRelateChosen(it: ArrayList<Member>) {
        entity.peopleRelate = it
        EventBus.getDefault()
            .post(ActionListFragmentEvent(4, entity))
    }

    override fun invoke(p1: ArrayList<Member>) {
        onPeopleRelateChosen(p1)
    }
}
