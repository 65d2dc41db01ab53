/*
 * Lets a quick-search user change a task's time range. With the EditEndDate permission, it opens
 * FormDateDialog preselected with the task's current timeRange. DateRangeSelectedConsumer receives
 * the choice together with the fragment and task. Without the permission, only a toast appears.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog

class EditEndTimeAction(private val taskDetail: TaskDetailEntity, private val fragment: QuickSearchFragment) :
    () -> Unit {
    override fun invoke() {
        var hasPermission =
            MISACommon.hasTaskPermissionV2(
                taskDetail,
                TaskPermissionEnum.EditEndDate, fragment.context
            )
        if (hasPermission) {
            FormDateDialog()
                .setCurrentTimeSelected(taskDetail.timeRange)
                .setConsumer(DateRangeSelectedConsumer(fragment, taskDetail))
                .show(fragment.parentFragmentManager)
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }
}
