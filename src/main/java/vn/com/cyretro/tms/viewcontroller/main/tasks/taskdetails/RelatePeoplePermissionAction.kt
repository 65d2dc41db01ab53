/*
 * Opens the related-people picker when the task detail grants the edit-people-involved permission;
 * otherwise it shows a no-permission error toast.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class RelatePeoplePermissionAction(private val fragment: TaskDetailFragment) : () -> Unit {
	override fun invoke() {
		if (MISACommon.hasTaskPermissionV2(
				fragment.mPresenter.taskDetail,
				TaskPermissionEnum.EditPeopleInvolved,
				fragment.context
			)
		) {
			// Cleared before the picker opens, so no previously chosen subtask stays selected.
			fragment.subTaskSelected = null
			fragment.selectRelatePeople()
		} else {
			fragment.showToastError(
				fragment.getString(
					R.string.error_no_permission_for_task
				)
			)
		}
	}
}
