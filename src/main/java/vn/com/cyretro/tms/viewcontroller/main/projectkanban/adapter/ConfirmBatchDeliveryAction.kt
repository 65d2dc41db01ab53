/*
 * Assigns a member list as project users of a task when invoked from the kanban list adapter.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import de.greenrobot.event.EventBus

import java.util.ArrayList

import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.DialogEvent
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ConfirmBatchDeliveryAction(
    private val entity: TaskDetailEntity,
    private val list: ArrayList<Member>,
    private val adapter: TaskListAdapter,
    private val dialog: ImplementAndRelateDialog
) :
    () -> Unit {
    private fun assignUsers() {
        // Posts DialogEvent(true) on the default EventBus before the request starts.
        // ActionChooseAssigneeCallback then receives the result together with the adapter and the
        // dialog.
        EventBus.getDefault().post(DialogEvent(true))
        TaskBusiness.assignProjectUsers(
            entity.taskID,
            list,
            ActionChooseAssigneeCallback(adapter, dialog)
        )
    }

    override fun invoke() {
        assignUsers()
    }
}
