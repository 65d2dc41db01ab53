/*
 * Marks a calendar task done after validation. When the required custom fields pass, it runs the
 * assignee check and then asks the presenter to update the task's progress. The check's handler
 * opens a confirmation dialog. On accept, the task takes the assignee fields handed to the handler
 * and is saved optimistically; if the update fails, the old values are restored.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import android.widget.Toast
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse

class CheckDoneTaskAction(
    private val entity: TaskDetailEntity,
    private val fragment: CalendarFragment,
) : () -> Unit {
    override fun invoke() {
        checkDoneTask()
    }

    fun checkDoneTask() {
        // If the required custom fields fail the check, nothing else runs: there is no dialog and
        // no progress update.
        if (TaskBusiness.checkDoneCustomFieldRequire(
                entity,
                fragment.requireContext()
            )
        ) {
            TaskBusiness.checkImplementWhenDoneTask(
                fragment.requireContext(),
                entity
            ) {
                val dialog = DialogConfimrMessage.newInstance(
                    fragment.getString(R.string.title_task_no_implement),
                    fragment.getString(R.string.description_task_no_implement),
                    fragment.getString(R.string.accept),
                    fragment.getString(R.string.cancel_button),
                    {
                        // The old assignee values are kept so that a failed update can put the
                        // entity back the way it was.
                        val oldAssigneeID = entity.assigneeID
                        val oldAssigneeName = entity.assigneeName
                        val oldAssigneeEmail = entity.assigneeEmail
                        // it is the value checkImplementWhenDoneTask hands to the handler. Its id,
                        // name and email are copied in before the request is sent.
                        entity.assigneeID = it.assigneeID
                        entity.assigneeName = it.assigneeName
                        entity.assigneeEmail = it.assigneeEmail
                        TaskBusiness.updateAssignee(entity, object : ICallbackResponse<Any> {
                            override fun onSuccess(response: Any?) {
                                fragment.adapter.notifyDataSetChanged()
                            }

                            override fun onFail(error: String?) {
                                entity.assigneeID = oldAssigneeID
                                entity.assigneeName = oldAssigneeName
                                entity.assigneeEmail = oldAssigneeEmail
                                fragment.adapter.notifyDataSetChanged()
                                val context = fragment.context
                                // The toast shows only while the fragment still has a context and
                                // the failure came with a non-empty message.
                                if (context != null && !error.isNullOrEmpty()) {
                                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                        // Refreshes the list at once with the new assignee; onSuccess refreshes it
                        // again later.
                        fragment.adapter.notifyDataSetChanged()
                    },
                    colorTextAccept = R.drawable.bg_accept_blue_selector
                )
                dialog.show(fragment.parentFragmentManager)
            }
            // Called right after checkImplementWhenDoneTask returns, so the progress update does
            // not depend on the dialog's accept button.
            fragment.mPresenter.updateTaskProgress(
                entity
            )
        }
    }
}
