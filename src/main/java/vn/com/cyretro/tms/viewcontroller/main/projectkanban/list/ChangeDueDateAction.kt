/*
 * Gates a due-date change on the EditEndDate permission. When that is allowed, it opens the
 * fragment's date chooser for this task. The chooser's result goes to a ChangeDueDateCallback,
 * built from the fragment, the task and the optional outer callback, which may be null. Without
 * the permission, only a toast appears.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class ChangeDueDateAction(
    private val entity: TaskDetailEntity,
    private val fragment: ListFragment,
    private val callback: ((RangeDateTimeEntity?) -> Unit)?
) : () -> Unit {
    override fun invoke() {
        if (MISACommon.hasTaskPermissionV2(
                entity,
                TaskPermissionEnum.EditEndDate,
                fragment.context
            )
        ) {
            fragment.showDialogChooseDate(
                entity,
                ChangeDueDateCallback(fragment, entity, callback)
            )
        } else {
            fragment.showToastError(fragment.getString(R.string.no_permission))
        }
    }

}
