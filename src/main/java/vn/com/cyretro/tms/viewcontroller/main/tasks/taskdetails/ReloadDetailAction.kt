package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class ReloadDetailAction(
    private val fragment: TaskDetailFragment,
    private val taskDetail: TaskDetailEntity
) : () -> Unit {
    private fun reloadTaskDetail() {
        (fragment.mPresenter as TaskDetailPresenter).taskDetail = taskDetail
        (fragment.mPresenter as TaskDetailPresenter).updateAssignee((fragment.mPresenter as TaskDetailPresenter).taskDetail)
        (fragment.mPresenter as TaskDetailPresenter).setTaskPeopleRelate((fragment.mPresenter as TaskDetailPresenter).taskDetail)
        fragment.setViewImplementer()
    }

    override fun invoke() {
        reloadTaskDetail()
    }
}
