/*
 * Takes the delay reason from the delay dialog and writes it onto the fragment and onto every
 * pending due-date parameter. It then raises the application-wide delay flag and sends the whole
 * batch to the presenter.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.entity.UpdateMultiTaskParam
import vn.com.cyretro.tms.entity.tasks.UpdateMultipleDueDateParam

class DelayReasonLambda(
    private val fragment: ListFragment,
    private val list: ArrayList<UpdateMultipleDueDateParam>
) : (String) -> Unit {
    override fun invoke(reason: String) {
        fragment.delayReason = reason
        TMSApplication.setReasonDelayDeadline(true)
        list.forEach {
            it.delayReason = reason
        }
        fragment.mPresenter.updateMultipleDueDate(UpdateMultiTaskParam(list))
    }

}
