/*
 * Callback that asks the fragment's presenter to reload the task detail, but only when the
 * fragment is marked changed or force is true.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

internal class RefreshTaskDetail(private val fragment: TaskDetailFragment) : Function1<Boolean, Unit> {

    override fun invoke(force: Boolean) {
        refreshIfChanged(force)
    }

    private fun refreshIfChanged(force: Boolean) {
        if (fragment.isChange || force) {
            fragment.mPresenter.getTaskDetail(fragment.taskID, false, false)
        }
    }
}
