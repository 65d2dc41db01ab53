/*
 * Shows the add-checklist view only when the presenter's task detail grants the edit-checklist
 * permission; otherwise it shows an error toast with the no-permission string.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum

class ShowCheckListAction(private val fragment: TaskDetailFragment) : () -> Unit {
	override fun invoke() {
		if (MISACommon.hasTaskPermissionV2(
				fragment.mPresenter.taskDetail,
				TaskPermissionEnum.EditCheckList,
				fragment.context
			)
		) {
			fragment.showViewAddCheckList()
		} else {
			fragment.showToastError(fragment.getString(R.string.no_permission))
		}
	}
}
