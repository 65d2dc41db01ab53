/*
 * Opens the dialog for choosing the implementer and related people once task details arrive. It
 * copies the assignee and involved-people fields from the received entity into the held entity. It
 * then wires three actions that all change that same held entity: implementer choice, related
 * people, and batch delivery.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class AssigneeDialogAction(
    private val entity: TaskDetailEntity,
    private val fragment: ChildTaskReportEmployeeFragment
) : (TaskDetailEntity) -> Unit {
    override fun invoke(it: TaskDetailEntity) {
        //Cập nhật lại những dữ liệu cần dùng
        entity.peopleInvolved = it.peopleInvolved
        entity.assignee = it.assignee
        entity.assigneeName = it.assigneeName
        entity.assigneeID = it.assigneeID
        entity.assigneeEmail = it.assigneeEmail
        //Hiển thị dialog
        val dialog = ImplementAndRelateDialog()
            .setChooseImplementerMode(true)
            .setTaskDetail(entity)
            .setCurrentMember(
                Member(
                    userID = entity.assigneeID,
                    fullName = entity.assigneeName
                )
            )
            .setProjectId(entity.projectID)
            .setRelatePeopleList(entity.peopleRelate)
            .setSelectImplementerConsumer(AssigneeSelectedAction(entity, fragment))
            .setSelectRelatePeopleConsumer(RelatePeopleAction(entity))
        // This is set after the builder chain because BatchDeliveryAction needs the finished
        // dialog instance.
        dialog.setSelectBatchDeliveryConsumer(BatchDeliveryAction(fragment, entity, dialog))
        dialog.show(fragment.parentFragmentManager)
    }

}
