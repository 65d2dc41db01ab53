/*
 * Applies a new related-people list to the task held in the shared AtomicReference. It pushes the
 * task to the presenter and then refreshes the fragment's related-people view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.os.Handler
import java.util.concurrent.atomic.AtomicReference
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class PeopleRelateUpdateCallback(
    private val taskSelect: AtomicReference<TaskDetailEntity?>,
    private val fragment: TaskDetailFragment
) : (ArrayList<Member?>) -> Unit {
    private fun onPeopleRelateChanged(it: ArrayList<Member?>) {
        // An empty list stores null; otherwise nulls are dropped, so [A, null, B] becomes [A, B].
        // If the reference holds null, nothing is set.
        taskSelect.get()?.peopleRelate = if (it.isEmpty()) null else ArrayList(it.filterNotNull())
        if (taskSelect.get()?.assignee == null) {
            // With no assignee, the presenter call waits 500 ms on the current thread's looper.
            // The reference is read when the call runs, so later changes are seen.
            Handler().postDelayed({
                fragment.mPresenter.setTaskPeopleRelate(taskSelect.get())
            }, 500)
        } else {
            fragment.mPresenter.updateAssignee(taskSelect.get())
            fragment.mPresenter.setTaskPeopleRelate(taskSelect.get())
        }
        // Runs at once, before the delayed presenter call.
        fragment.setViewRelate()
    }

    override fun invoke(it: ArrayList<Member?>) {
        onPeopleRelateChanged(it)
    }
}
