/*
 * Opens the bottom sheet that matches the filter type the user picked, after storing that type on
 * the fragment. TIME opens the time filter, seeded with the fragment's current filterEntity.
 * TASK_STATUS opens the task-status sheet with the current eTaskStatus. Every other value opens
 * the progress sheet with eStatusTask. Each sheet gets a callback bound to the same fragment,
 * which writes the result back and posts an event.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.BottomSheetFilterStatus
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.BottomSheetFilterTaskv2
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.BottomSheetTaskStatus
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.EFilterTask

class TaskFilterTypeCallback(
    private val fragment: TaskFragment
) : (EFilterTask) -> Unit {
    override fun invoke(it: EFilterTask) {
        applyFilterType(it)
    }

    private fun applyFilterType(it: EFilterTask) {
        fragment.eFilterTask = it

        // The else branch also covers any EFilterTask value added later, so a new type opens the
        // progress sheet unless it gets its own branch.
        when (it) {
            EFilterTask.TIME -> {
                // filter thời gian
                BottomSheetFilterTaskv2()
                    .setCurrentFilter(fragment.filterEntity)
                    .setConsumer(TaskTimeFilterCallback(fragment))
                    .show(fragment.parentFragmentManager, null)
            }

            EFilterTask.TASK_STATUS -> {
                // filter trạng thái task
                BottomSheetTaskStatus(
                    fragment.eTaskStatus,
                    TaskStatusCallback(fragment)
                ).show(fragment.parentFragmentManager, null)
            }

            else -> {
                // filter tiến độ
                BottomSheetFilterStatus(
                    fragment.eStatusTask,
                    TaskFilterStatusCallback(fragment)
                ).show(fragment.parentFragmentManager, null)
            }
        }
    }
}
