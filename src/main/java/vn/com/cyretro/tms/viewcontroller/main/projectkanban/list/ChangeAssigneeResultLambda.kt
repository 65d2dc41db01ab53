/*
 * Copies the assignee fields of an updated task into the held task, then opens a dialog in
 * implementer-choosing mode built from that task, with handlers for the chosen implementer,
 * related people and batch delivery.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ChangeAssigneeResultLambda(
    private val taskDetail: TaskDetailEntity,
    private val fragment: ListFragment
) : (TaskDetailEntity) -> Unit {

    override fun invoke(newTaskDetail: TaskDetailEntity) {
        // The held task is updated in place, so the dialog and every handler below read the new
        // assignee.
        taskDetail.peopleInvolved = newTaskDetail.peopleInvolved
        taskDetail.assignee = newTaskDetail.assignee
        taskDetail.assigneeName = newTaskDetail.assigneeName
        taskDetail.assigneeID = newTaskDetail.assigneeID
        taskDetail.assigneeEmail = newTaskDetail.assigneeEmail

        val newDialog = ImplementAndRelateDialog()
            .setChooseImplementerMode(true)
            .setTaskDetail(taskDetail)
            .setCurrentMember(
                Member(
                    userID = taskDetail.assigneeID,
                    fullName = taskDetail.assigneeName
                )
            )
            .setProjectId(taskDetail.projectID)
            .setRelatePeopleList(taskDetail.peopleRelate)
            .setSelectImplementerConsumer(ImplementerChosenHandler(taskDetail, fragment))
            .setSelectRelatePeopleConsumer(PeopleRelateSetter(taskDetail))

        // This is set after construction because the handler needs the finished dialog instance.
        newDialog.setSelectBatchDeliveryConsumer(
            BatchDeliverySelectHandler(fragment, taskDetail, newDialog)
        )
        newDialog.show(fragment.parentFragmentManager)
    }
}
