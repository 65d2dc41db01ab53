/*
 * Calls the fragment's processOpenAttach and always passes true as its argument.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class ProcessOpenAttachAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.processOpenAttach(true)
    }
}
