/*
 * Opens the implementer-and-related-people dialog for a task row, after copying the assignee
 * fields from the clicked task onto the held entity. As a one-argument function, it can be passed
 * wherever a click consumer is expected. The cast in invoke requires the argument to be a
 * TaskDetailEntity. The dialog's handlers all share this entity and fragment, so choices made in
 * the dialog write back into the entity and refresh the fragment's list.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.childtaskpager

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class AssigneeDetailHandler(
    private val entity: TaskDetailEntity,
    private val fragment: ChildSumTaskTodayFragment
) : ((Any?) -> Unit) {

    override fun invoke(p1: Any?) {
        openImplementAndRelateDialog(p1 as TaskDetailEntity)
    }

    fun openImplementAndRelateDialog(taskDetail: TaskDetailEntity) {
        // These copies must come first because the dialog setup below reads the assignee ID and
        // name from entity, not from taskDetail.
        entity.peopleInvolved = taskDetail.peopleInvolved
        entity.assignee = taskDetail.assignee
        entity.assigneeName = taskDetail.assigneeName
        entity.assigneeID = taskDetail.assigneeID
        entity.assigneeEmail = taskDetail.assigneeEmail

        val dialog = ImplementAndRelateDialog().setChooseImplementerMode(true)
            .setTaskDetail(entity)
            .setCurrentMember(
                Member(
                    userID = entity.assigneeID,
                    fullName = entity.assigneeName
                )
            )
            .setProjectId(entity.projectID)
            .setRelatePeopleList(entity.peopleRelate)
            .setSelectImplementerConsumer(SelectImplementerHandler(entity, fragment))
            .setSelectRelatePeopleConsumer(RelatePeopleSetter(entity))
        // This is set outside the chain because the batch-delivery handler needs the dialog
        // itself, which exists only once the chain has returned.
        dialog.setSelectBatchDeliveryConsumer(BatchDeliveryConfirmHandler(fragment, entity, dialog))
        dialog.show(fragment.parentFragmentManager)
    }
}
