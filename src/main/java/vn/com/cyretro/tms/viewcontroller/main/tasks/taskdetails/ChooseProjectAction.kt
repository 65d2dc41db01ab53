/*
 * Wraps the fragment's project-and-kanban chooser as a no-argument function, usable as a callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class ChooseProjectAction(
    private val fragment: TaskDetailFragment
) : () -> Unit {
    private fun chooseProjectAndKanban() {
        fragment.chooseProjectAndKanban()
    }

    override fun invoke() {
        chooseProjectAndKanban()
    }
}
