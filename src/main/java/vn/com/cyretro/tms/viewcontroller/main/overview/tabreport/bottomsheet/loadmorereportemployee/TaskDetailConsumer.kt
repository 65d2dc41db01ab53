/*
 * Copies the people and assignee fields of freshly loaded task details onto the sheet's task
 * entity. It then opens the implementer dialog for that entity, wired to this package's consumers
 * for a single assignee, related people and batch delivery.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.bottomsheet.loadmorereportemployee

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class TaskDetailConsumer(
    private val entity: TaskDetailEntity,
    private val sheet: LoadMoreTaskReportBottomSheet
) : Function1<TaskDetailEntity, Unit> {

    override fun invoke(it: TaskDetailEntity) {
        // peopleRelate is not copied, so the dialog gets the entity's existing related list.
        entity.peopleInvolved = it.peopleInvolved
        entity.assignee = it.assignee
        entity.assigneeName = it.assigneeName
        entity.assigneeID = it.assigneeID
        entity.assigneeEmail = it.assigneeEmail

        val dialog = ImplementAndRelateDialog().setChooseImplementerMode(true).setTaskDetail(entity)
            .setCurrentMember(
                Member(
                    userID = entity.assigneeID,
                    fullName = entity.assigneeName
                )
            )
            .setProjectId(entity.projectID)
            .setRelatePeopleList(entity.peopleRelate)
            .setSelectImplementerConsumer(AssigneeConsumer(entity, sheet))
            .setSelectRelatePeopleConsumer(SetPeopleRelateConsumer(entity))

        // Set after construction because BatchDeliveryConsumer needs this dialog instance so the
        // assignment can dismiss it.
        dialog.setSelectBatchDeliveryConsumer(BatchDeliveryConsumer(sheet, entity, dialog))

        dialog.show(sheet.childFragmentManager)
    }
}
