/*
 * Runs the end-date edit flow: when the finish-task setting check passes, it asks the fragment to
 * check end-date edit permission, handing it an EndDateDoneCallbackAction that reports true and
 * sets the shared flag.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import java.util.concurrent.atomic.AtomicReference
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class EndDatePermissionAction(
	private val t: TaskDetailEntity,
	private val fragment: TaskDetailFragment,
	private val callback: (Boolean) -> Unit,
	private val flag: AtomicReference<Boolean?>,
) : () -> Unit {
	override fun invoke() {
		// On failure the callback is never invoked and the flag keeps its value.
		if (MISACommon.checkFinishTaskSetting(t, fragment.context)) {
			fragment.checkPermissionTask(
				TaskPermissionEnum.EditEndDate,
				t,
				false,
				EndDateDoneCallbackAction(callback, flag),
			)
		}
	}
}
