/*
 * Forwards each no-argument invocation to the task detail fragment's addRelate method.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class AddRelateAction(val fragment: TaskDetailFragment) : () -> Unit {
    fun runAddRelate() {
        fragment.addRelate()
    }

    override fun invoke() {
        runAddRelate();
    }
}
