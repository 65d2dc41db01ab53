/*
 * Calls the fragment's doneTask and serves as the confirm dialog's accept callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class DoneTaskAction(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.doneTask()
    }
}
