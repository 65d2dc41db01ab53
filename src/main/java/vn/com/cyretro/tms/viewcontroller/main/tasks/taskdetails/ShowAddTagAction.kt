/*
 * Calls the fragment's showAddTag directly, with no permission check here.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class ShowAddTagAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.showAddTag()
    }
}
