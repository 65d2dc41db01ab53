/*
 * Handles a parent task result by passing any non-null task to the fragment's consumer, then
 * popping the back stack and showing the search bar again.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectparenttask.childtask

import kotlinx.android.synthetic.main.fragment_child_task_clone.view.*
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.visible

class ParentSelectCallback(private val fragment: ChildTaskCloneFragment) :
    ((TaskDetailEntity?) -> Unit) {
    override fun invoke(p1: TaskDetailEntity?) {
        p1?.let { it ->
            fragment.consumer?.invoke(it)
        }
        // Runs even when the result is null, so the back stack is popped with or without a
        // selection.
        fragment.fragmentManager?.popBackStack()
        // show the search bar again
        fragment.requireView().lnSearch.visible()
    }
}
