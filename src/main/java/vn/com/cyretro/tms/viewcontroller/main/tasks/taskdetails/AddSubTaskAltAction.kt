/*
 * A second no-argument callback that also calls the fragment's addSubTask when invoked.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class AddSubTaskAltAction(val fragment: TaskDetailFragment) : () -> Unit {
    fun runAddSubTaskAlt() {
        fragment.addSubTask()
    }

    override fun invoke() {
        runAddSubTaskAlt();
    }
}
