/*
 * Refetches the task detail via the presenter if the fragment's isChange flag or the reload
 * argument is true.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class ReloadTaskDetailCallback(private val fragment: TaskDetailFragment) : ((Boolean) -> Unit) {

    override fun invoke(reload: Boolean) {
        fragment.run {
            if (isChange || reload) {
                mPresenter.getTaskDetail(taskID, false, false)
            }
        }
    }
}
