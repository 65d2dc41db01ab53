/*
 * Opens the implementer/related-people dialog for a quick-search task when the EditAssignee
 * permission check passes, and otherwise shows a no-permission toast. The dialog is put in
 * implementer mode and given the task, the current assignee as a Member, the project ID and the
 * related people. It also gets three consumers: ImplementerSelectCallback for a new assignee,
 * RelatePeopleSelectCallback for related people and BatchDeliveryConsumer for batch delivery.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ChangeAssigneeAction(
    private val taskDetail: TaskDetailEntity,
    private val fragment: QuickSearchFragment
) :
    () -> Unit {
    override fun invoke() {
        var hasPermission = MISACommon.hasTaskPermissionV2(
            taskDetail,
            TaskPermissionEnum.EditAssignee, fragment.context
        )
        if (hasPermission) {
            // The labelled this is needed because inside apply, this is the dialog, whose own
            // taskDetail property would shadow the action's.
            val entity = this@ChangeAssigneeAction.taskDetail
            ImplementAndRelateDialog().apply {
                this.chooseImplementerMode = true
                this.taskDetail = entity
                currentMember = Member(assigneeID = entity.assigneeID, fullName = entity.assigneeName)
                this.projectId = entity.projectID
                this.relatePeopleList = entity.peopleRelate
                this.selectImplementerConsumer = ImplementerSelectCallback(entity, fragment)
                this.selectRelatePeopleConsumer = RelatePeopleSelectCallback(entity)
                // this is the dialog here, so the batch consumer gets the same dialog instance
                // that is being shown.
                this.selectBatchDeliveryConsumer = BatchDeliveryConsumer(fragment, entity, this)
            }.show(fragment.parentFragmentManager)
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }
}
