/*
 * Applies a delay reason to a batch of due-date updates: stores it on the fragment, sets the
 * application's delay-reason flag, writes it into each param, and sends the whole list to the
 * presenter in one call.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.entity.UpdateMultiTaskParam
import vn.com.cyretro.tms.entity.tasks.UpdateMultipleDueDateParam

/**
 * Lý do trễ hạn
 */
class UpdateDelayReasonAction(
    val fragment: TaskDetailFragment,
    val list: ArrayList<UpdateMultipleDueDateParam>
) : (String) -> Unit {
    fun updateDelayReason(it: String) {
        fragment.delayReason = it
        TMSApplication.setReasonDelayDeadline(true)
        for (updateParam in list) {
            updateParam.delayReason = it
        }
        fragment.mPresenter.updateMultipleDueDate(UpdateMultiTaskParam(list))
    }

    override fun invoke(p1: String) {
        updateDelayReason(p1);
    }
}
