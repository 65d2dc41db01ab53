/*
 * Callback that tells the fragment to show its comment view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class ShowCommentAction(private val fragment: TaskDetailFragment) : () -> Unit {
	override fun invoke() {
		fragment.showViewComment()
	}
}
