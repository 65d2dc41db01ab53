/*
 * Turns the fragment's addSubTask call into a no-argument function value for callbacks.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class AddSubTaskAction(val fragment: TaskDetailFragment) : () -> Unit {
    fun runAddSubTask() {
        fragment.addSubTask()
    }

    override fun invoke() {
        runAddSubTask();
    }
}
