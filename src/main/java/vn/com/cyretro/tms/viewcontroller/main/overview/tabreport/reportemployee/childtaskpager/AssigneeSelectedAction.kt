/*
 * Applies the implementer chosen in the dialog. A non-null member is stored on the task, redrawn
 * and sent to the server; null clears it.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import android.os.Handler
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

class AssigneeSelectedAction(
    private val entity: TaskDetailEntity,
    private val fragment: ChildTaskReportEmployeeFragment
) : (Member?) -> Unit {
    override fun invoke(member: Member?) {
        if (member != null) {
            entity.assignee = member
            fragment.adapter.notifyDataSetChanged()
            TaskBusiness.updateAssignee(entity, AssigneeCallback(fragment))
            // Related people are updated about 500 ms later, on the calling thread's looper.
            Handler().postDelayed({
                fragment.mPresenter.updateRelatePeople(entity)
            }, 500)
        } else {
            // Null means the implementer was removed, so it is deleted by task ID and cleared
            // locally.
            ServiceBusiness.deleteAssignee(entity.taskID)
            entity.assignee = null
            fragment.adapter.notifyDataSetChanged()
        }
    }

}
