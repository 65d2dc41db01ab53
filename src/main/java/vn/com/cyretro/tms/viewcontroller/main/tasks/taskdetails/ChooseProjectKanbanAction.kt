/*
 * Callback that forwards to the fragment's project and kanban chooser when invoked.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class ChooseProjectKanbanAction(private val fragment: TaskDetailFragment) : () -> Unit {
	override fun invoke() {
		fragment.chooseProjectAndKanban()
	}
}
