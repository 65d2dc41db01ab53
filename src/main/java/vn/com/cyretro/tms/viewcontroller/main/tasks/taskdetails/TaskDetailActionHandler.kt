/*
 * Routes a task-detail menu choice to the matching action on the owning TaskDetailFragment. The
 * handler is a function object called with the chosen TaskDetailEnum and a position. It reads the
 * fragment's activity, presenter and dialog, and either calls a fragment method directly or hands
 * an action object or lambda to a permission check. Child task proportion, important, urgent and
 * store go through TaskBusiness.getHasEditPermissionDetail, while urgent and task repeat also go
 * through fragment.checkPermissionTask.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.common.CommonEnums.TaskDetailEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.TaskRepeateFragment

/**
 * Xử lý danh dách hành động
 */
class TaskDetailActionHandler(private val fragment: TaskDetailFragment) :
    (TaskDetailEnum?, Int) -> Unit {
    /**
     * A null enum, or any entry without a branch, reaches the empty else branch and does nothing.
     */
    override fun invoke(taskDetailEnum: TaskDetailEnum?, position: Int) {
        when (taskDetailEnum) {
            //import gg calendar
            TaskDetailEnum.GOOGLE_CALENDAR -> fragment.mActivity.requestPermissionCalendar(
                OpenAddTaskCalendarAction(fragment))

            TaskDetailEnum.PROCESS -> {
                // The safe call skips the dismiss when no dialog is held. The dialog is closed
                // before processing begins.
                fragment.detailDialog?.dismissAllowingStateLoss()
                fragment.actionProcessTask()
            }
            TaskDetailEnum.CHILD_TASK_PROPORTION -> {
                val taskDetail = fragment.mPresenter.taskDetail
                TaskBusiness.getHasEditPermissionDetail(taskDetail, fragment.mActivity,
                    OpenChildTaskProportionAction(fragment))
            }
            TaskDetailEnum.IMPORTANT -> {
                val taskDetail = fragment.mPresenter.taskDetail
                TaskBusiness.getHasEditPermissionDetail(
                    taskDetail,
                    fragment.mActivity,
                    EditMarkImportanceAction2(fragment)
                )
            }
            TaskDetailEnum.URGENT -> {
                val taskDetail = fragment.mPresenter.taskDetail
                // Urgent is checked twice: detail edit permission first, then the
                // EditMarkImportance permission, before MarkUrgentAction is passed on.
                TaskBusiness.getHasEditPermissionDetail(
                    taskDetail,
                    fragment.mActivity,
                    fun() {
                        fragment.checkPermissionTask(
                            TaskPermissionEnum.EditMarkImportance,
                            action = MarkUrgentAction(fragment)
                        )
                    })
            }
            TaskDetailEnum.REQUEST_APPROVAL -> {
                fragment.processSendRequestApproval()
            }

            TaskDetailEnum.TASK_REPEAT -> {
                // The task detail is read inside the lambda, so its value is taken when the action
                // runs. A null detail gives a null task ID to newBundle.
                fragment.checkPermissionTask(TaskPermissionEnum.EditTaskRepeat, action = fun() {
                    val taskDetail = fragment.mPresenter.taskDetail
                    AloneFragmentActivity.with(fragment.mActivity)
                        .parameters(TaskRepeateFragment.newBundle(taskDetail?.taskID))
                        .start(TaskRepeateFragment::class.java)
                })
            }
            TaskDetailEnum.REMIND_TASK -> {
                fragment.processRemindTask()
            }

            TaskDetailEnum.CLONE -> {
                fragment.processCloneTask()
            }
            TaskDetailEnum.STORE -> {
                val taskDetail = fragment.mPresenter.taskDetail
                // processStoreTask is passed as the trailing-lambda callback of the
                // edit-permission check.
                TaskBusiness.getHasEditPermissionDetail(taskDetail, fragment.mActivity) {
                    fragment.processStoreTask()
                }
            }
            TaskDetailEnum.DELETE -> {
                fragment.processDeleteTask()
            }
            else -> {}
        }

    }
}
