/*
 * Callable action for the assignee row. When the user may edit the task's assignee, it opens
 * ImplementAndRelateDialog in implementer mode, preloaded with the task's assignee, project and
 * related people and wired to the selection handlers. Otherwise it shows a no-permission toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ChooseAssigneeAction (
    private val entity: TaskDetailEntity?,
    private val fragment: AssignToMeFragment
) : () -> Unit {
    override fun invoke() {
        showChooseAssigneeDialog()
    }

    fun showChooseAssigneeDialog() {
        if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.EditAssignee, fragment.context)) {
            ImplementAndRelateDialog().apply {
                chooseImplementerMode = true
                taskDetail = entity
                currentMember = entity?.assignee
                projectId = entity?.projectID
                relatePeopleList = entity?.peopleRelate
                selectImplementerConsumer = SelectAssigneeAction(entity, fragment)
                selectRelatePeopleConsumer = SelectRelatePeopleAction(entity)
                // Inside apply, this is the dialog rather than the action, so BatchDeliveryAction
                // receives the dialog instance.
                selectBatchDeliveryConsumer = BatchDeliveryAction(fragment, entity, this)
            }.show(fragment.parentFragmentManager)
        } else {
            fragment.showToastError(fragment.getString(R.string.error_no_permission_for_task))
        }
    }
}
