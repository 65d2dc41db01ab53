/*
 * Shows a DialogConfimrMessage built from string resources in the fragment's parent fragment
 * manager. The dialog gets an AssignAndUpdateAction, which copies the assignee of the task passed
 * to invoke onto the stored taskDetail.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.childtaskpager

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class NotImplementDialogAction(
    private val fragment: ChildTaskReportEmployeeFragment,
    private val taskDetail: TaskDetailEntity,
) : (TaskDetailEntity) -> Unit {

    /**
     * task only supplies the assignee. taskDetail is the entity that is changed and sent to the
     * server.
     */
    override fun invoke(task: TaskDetailEntity) {
        // the sixth parameter keeps its default value
        DialogConfimrMessage.newInstance(
            fragment.getString(R.string.title_task_no_implement),
            fragment.getString(R.string.description_task_no_implement),
            fragment.getString(R.string.accept),
            fragment.getString(R.string.cancel_button),
            AssignAndUpdateAction(taskDetail, task, fragment),
            colorTextAccept = R.drawable.bg_accept_blue_selector
        ).show(fragment.parentFragmentManager)
    }
}
