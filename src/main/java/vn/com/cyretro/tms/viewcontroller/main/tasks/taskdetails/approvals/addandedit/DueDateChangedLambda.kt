/*
 * Serves as a (Calendar?, Boolean) callback that copies the chosen due date and end-time flag onto
 * the approval fragment and onto its presenter's taskApproval. It then redraws the due-date view.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import java.util.Calendar

class DueDateChangedLambda(
    private val fragment: ApprovalAddAndEditFragment
) : (Calendar?, Boolean) -> Unit {

    override fun invoke(p1: Calendar?, p2: Boolean) {
        this@DueDateChangedLambda.onDueDateChanged(p1, p2)
    }

    fun onDueDateChanged(calendar: Calendar?, isSelectEndTime: Boolean) {
        fragment.selectEndTime = isSelectEndTime
        fragment.dueDateCalendar = calendar
        // If taskApproval is null, only the fragment fields change.
        fragment.getMPresenter().taskApproval?.isSelectEndTime =
            isSelectEndTime
        fragment.getMPresenter()
            .taskApproval?.dueDateCalendar = calendar
        // Runs last, so the view reads the values just stored.
        fragment.setViewDueDate()
    }
}
