/*
 * With the EditEndDate permission, opens FormDateDialog for a search-result task. The dialog gets
 * the task itself and its current timeRange, and EndDateConsumer receives the choice. Otherwise a
 * no-permission toast is shown.
 */
package vn.com.cyretro.tms.viewcontroller.main.searchs.searchresult

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog

class ShowEndDateDialogAction(
    val entity: TaskDetailEntity,
    val fragment: SearchResultFragment
) : () -> Unit {
    override fun invoke() {
        showEndDateDialog()
    }

    private fun showEndDateDialog() {
        if (MISACommon.hasTaskPermissionV2(
                entity,
                TaskPermissionEnum.EditEndDate,
                fragment.context
            )
        ) {
            // fragmentManager!! in the show call throws if the fragment is not attached.
            FormDateDialog()
                .setTaskDetail(entity)
                .setCurrentTimeSelected(entity.timeRange)
                .setConsumer(EndDateConsumer(fragment, entity))
                .show(fragment.fragmentManager!!)
        } else fragment.showToastError(fragment.getString(R.string.no_permission))
    }
}
