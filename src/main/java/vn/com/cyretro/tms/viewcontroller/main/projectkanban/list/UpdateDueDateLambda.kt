/*
 * Handles a date range picked for the list's selected tasks. It records the range on the fragment
 * and builds one due-date parameter for each selected task across every adapter group. If any
 * selected task carries delay time and the new end date falls after some selected task's current
 * end date, the batch goes through ReasonDelayDialog and DelayReasonLambda. Otherwise it goes
 * straight to the presenter.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.UpdateMultiTaskParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.UpdateMultipleDueDateParam
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.reasondelaytime.ReasonDelayDialog

class UpdateDueDateLambda(
    private val fragment: ListFragment
) : (RangeDateTimeEntity?) -> Unit {
    override fun invoke(entity: RangeDateTimeEntity?) {
        fragment.rangeTime = entity
        var isExceed = false
        val list = arrayListOf<UpdateMultipleDueDateParam>()
        val listTasks = arrayListOf<TaskDetailEntity>()
        fragment.adapter?.getData()?.forEach { item ->
            val tasks = item.tasks ?: return@forEach
            tasks.filter { it?.isSelect == true }.forEach { task ->
                if (!isExceed) {
                    val delayDate = task?.endDate?.let { it1 ->
                        DateTimeUtil.convertStringToDate(it1)
                    }
                    // A task with no end date is skipped for this check, and a missing new end
                    // date leaves isExceed false.
                    delayDate?.let {
                        isExceed = (entity?.endDate?.time?.after(it) ?: false)
                    }
                }
                // Every selected task gets a parameter whether or not it exceeds, and
                // InsertLogTime carries that task's own delay flag.
                list += UpdateMultipleDueDateParam(
                    endDate = DateTimeUtil.convertDateToString(entity?.endDate?.time),
                    InsertLogTime = task?.isHasDelayTime(),
                    IsSelectEndTime = entity?.isSelectEndHour() == true,
                    IsSelectStartTime = entity?.isSelectStartHour() == true,
                    startDate = DateTimeUtil.convertDateToString(entity?.startDate?.time),
                    taskID = task?.taskID,
                )
                task?.let {
                    listTasks += it
                }
            }
        }
        // A delayed task moved to a later end date needs a delay reason first
        val hasDelay = listTasks.firstOrNull { it.isHasDelayTime() } != null
        if (hasDelay && isExceed) {
            ReasonDelayDialog.newInstance(DelayReasonLambda(fragment, list)).show(fragment.parentFragmentManager)
        } else {
            fragment.mPresenter.updateMultipleDueDate(
                UpdateMultiTaskParam(
                    list
                )
            )
        }
    }
}
