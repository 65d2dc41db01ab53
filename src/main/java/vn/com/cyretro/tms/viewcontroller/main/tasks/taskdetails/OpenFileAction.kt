/*
 * Calls the fragment's processOpenFile, with no checks of its own.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class OpenFileAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.processOpenFile()
    }
}
