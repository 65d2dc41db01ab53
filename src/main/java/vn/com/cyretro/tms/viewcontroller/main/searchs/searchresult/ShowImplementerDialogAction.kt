/*
 * Search-result counterpart of the quick-search assignee action. With the EditAssignee permission,
 * it configures ImplementAndRelateDialog in implementer mode with the task, current assignee,
 * project and related people. It wires AssigneeChangeHandler, RelatePeopleConsumer and
 * BatchDeliveryConsumer, then shows the dialog. Otherwise it shows a toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ShowImplementerDialogAction(
    val entity: TaskDetailEntity,
    val fragment: SearchResultFragment
) : () -> Unit {
    override fun invoke() {
        showImplementerDialog()
    }

    private fun showImplementerDialog() {
        if (MISACommon.hasTaskPermissionV2(entity, TaskPermissionEnum.EditAssignee, fragment.context)) {
            val dialog = ImplementAndRelateDialog()
            dialog.chooseImplementerMode = true
            dialog.taskDetail = entity
            // The current member is built from assigneeID and assigneeName as stored on the task.
            dialog.currentMember = Member(assigneeID = entity.assigneeID, assigneeName = entity.assigneeName)
            dialog.projectId = entity.projectID
            dialog.relatePeopleList = entity.peopleRelate
            dialog.selectImplementerConsumer = AssigneeChangeHandler(entity, fragment)
            dialog.selectRelatePeopleConsumer = RelatePeopleConsumer(entity)
            // The dialog instance is handed to BatchDeliveryConsumer, so the batch flow works with
            // the same dialog.
            dialog.selectBatchDeliveryConsumer = BatchDeliveryConsumer(fragment, entity, dialog)
            // fragmentManager!! throws if the fragment is not attached.
            dialog.show(fragment.fragmentManager!!)
        } else fragment.showToastError(fragment.getString(R.string.no_permission))
    }
}
