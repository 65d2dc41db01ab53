/*
 * Wraps the fragment's due-date chooser as a no-argument function, run by
 * CheckEndDatePermissionAction's callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class ShowDueDateAction(
    private val fragment: TaskDetailFragment
) : () -> Unit {
    private fun showDueDateDialog() {
        fragment.showChooseDueDate()
    }

    override fun invoke() {
        showDueDateDialog()
    }
}
