/*
 * Adapts the fragment's addRelate call into a () -> Unit callback; invoke just delegates to it.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class InvokeAddRelateAction(private val fragment: TaskDetailFragment) : () -> Unit {
    fun invokeAddRelate() {
        fragment.addRelate()
    }

    override fun invoke() {
        invokeAddRelate()
    }

}
