/*
 * Invoking this asks the presenter to delete the task, passing whether it is a child task.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class DeleteTaskAction(private val fragment: TaskDetailFragment) : () -> Unit {

    override fun invoke() {
        deleteTaskConfirmed()
    }

    private fun deleteTaskConfirmed() {
        fragment.mPresenter.deleteTask(fragment.isChildTask)
    }
}
