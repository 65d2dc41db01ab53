/*
 * Same as OpenFileAction: it delegates straight to the fragment's processOpenFile.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class OpenFileFromQAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.processOpenFile()
    }
}
