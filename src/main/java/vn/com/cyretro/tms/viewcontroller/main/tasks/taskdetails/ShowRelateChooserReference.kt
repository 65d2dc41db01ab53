/*
 * Calls the fragment's showChooseRelate, with no extra logic.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

class ShowRelateChooserReference(private val fragment: TaskDetailFragment) : (() -> Unit) {

    override fun invoke() {
        fragment.showChooseRelate()
    }
}
