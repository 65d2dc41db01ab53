/*
 * Applies the implementer chosen in the dialog to a task row. For a member, it sets the assignee
 * locally, redraws the list, and sends the update through TaskBusiness. After a delay, it asks the
 * fragment's presenter to refresh the related people. A null member clears the assignee on the
 * server by task ID and locally.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import android.os.Handler
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class SelectImplementerHandler(
    private val entity: TaskDetailEntity,
    private val fragment: ChildSumTaskTodayFragment
) : ((Any?) -> Unit) {

    override fun invoke(p1: Any?) {
        selectImplementer(p1 as Member?)
    }

    fun selectImplementer(member: Member?) {
        if (member != null) {
            entity.assignee = member
            fragment.adapter.notifyDataSetChanged()
            TaskBusiness.updateAssignee(entity, SelectImplementerCallback(fragment))
            // The refresh runs 500 ms later. Handler() with no arguments uses the calling thread's
            // Looper, so this must be called on a thread that has one.
            Handler().postDelayed(Runnable {
                refreshRelatePeople(fragment, entity)
            }, 500)
        } else {
            ServiceBusiness.deleteAssignee(entity.taskID)
            entity.assignee = null
            fragment.adapter.notifyDataSetChanged()
        }
    }

    companion object {
        fun refreshRelatePeople(fragment: ChildSumTaskTodayFragment, entity: TaskDetailEntity) {
            fragment.mPresenter.updateRelatePeople(entity)
        }
    }
}
