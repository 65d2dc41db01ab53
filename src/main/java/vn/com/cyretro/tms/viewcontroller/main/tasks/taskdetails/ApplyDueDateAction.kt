/*
 * Stores a chosen range as the task's due date (skipped if no task is loaded), refreshes the
 * due-date view, then passes task and range to the presenter's update.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.RangeDateTimeEntity

class ApplyDueDateAction(
    val fragment: TaskDetailFragment,
    val entity: RangeDateTimeEntity
) : (Boolean) -> Unit {
    fun applyDueDate(returnResult: Boolean) {
        fragment.mPresenter.taskDetail?.timeRange = entity
        fragment.setViewDueDate()
        fragment.mPresenter.updateDueDate(fragment.mPresenter.taskDetail, entity)
    }

    override fun invoke(returnResult: Boolean) {
        applyDueDate(returnResult);
    }
}
