/*
 * Makes the given task the presenter's task, has the presenter apply its assignee and related
 * people, and then redraws the implementer view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class ReloadDetailAction(
    private val fragment: TaskDetailFragment,
    private val taskDetail: TaskDetailEntity
) : () -> Unit {
    private fun reloadTaskDetail() {
        // Assigned first, so the next three calls all work on the new task.
        fragment.mPresenter.taskDetail = taskDetail
        fragment.mPresenter.updateAssignee(fragment.mPresenter.taskDetail)
        fragment.mPresenter.setTaskPeopleRelate(fragment.mPresenter.taskDetail)
        fragment.setViewImplementer()
    }

    override fun invoke() {
        reloadTaskDetail()
    }
}
