/*
 * Marks the given task as the selected subtask and asks the presenter for its details.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class SetSubTaskAction(
    private val fragment: TaskDetailFragment,
    private val taskDetail: TaskDetailEntity
) : () -> Unit {
    private fun selectSubTask() {
        fragment.subTaskSelected = taskDetail
        // The ID is read back from the field; a null taskID is passed on unchanged.
        fragment.mPresenter.getDetailSubtask(fragment.subTaskSelected?.taskID)
    }

    override fun invoke() {
        selectSubTask()
    }
}
