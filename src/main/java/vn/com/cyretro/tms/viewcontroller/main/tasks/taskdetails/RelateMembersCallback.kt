/*
 * Takes a loaded member list, stores it on the task held in the shared reference as its related
 * people, passes the task to the fragment's presenter, then refreshes the fragment's relate view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.os.Handler
import java.util.concurrent.atomic.AtomicReference
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class RelateMembersCallback(
    private val taskRef: AtomicReference<TaskDetailEntity?>,
    private val fragment: TaskDetailFragment
) : (ArrayList<Member>) -> Unit {

    fun onMembersLoaded(memberList: ArrayList<Member>) {
        // An empty list is stored as null, not as an empty list.
        taskRef.get()?.peopleRelate = if (memberList.isEmpty()) null else memberList

        if (taskRef.get()?.assignee != null) {
            fragment.mPresenter.updateAssignee(taskRef.get())
            fragment.mPresenter.setTaskPeopleRelate(taskRef.get())
        } else {
            // With no assignee, the presenter call waits 500 ms; taskRef is read again when it
            // runs.
            Handler().postDelayed({
                fragment.mPresenter.setTaskPeopleRelate(taskRef.get())
            }, 500)
        }

        fragment.setViewRelate()
    }

    override fun invoke(p1: ArrayList<Member>) {
        onMembersLoaded(p1)
    }
}
