/*
 * Applies a progress value picked by the user to the presenter's task detail. When the value
 * differs from the stored one, the status is reset, the new process is stored and sent to the
 * presenter, and the process, due-date and approval views are redrawn. In every case the keyboard
 * is hidden 800 ms later.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.os.Handler
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.tasks.EIsApprovalFinish
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus

class ProcessSelectConsumer(private val fragment: TaskDetailFragment) :
	(Int) -> Unit {
	override fun invoke(process: Int) {
		fragment.mPresenter.let { presenter ->
			if (presenter.taskDetail?.process != process) {
				// A task that has approval but is not yet approved goes back to NEW; any other
				// case becomes DOING.
				if (presenter.taskDetail?.isApprovalFinish == EIsApprovalFinish.HAS_APPROVAL.code && presenter.taskDetail?.taskApprovalStatus != ETaskApprovalStatus.APPROVED.code) {
					presenter.taskDetail?.statusEnum = TaskStatusEnum.NEW
				} else {
					presenter.taskDetail?.statusEnum = TaskStatusEnum.DOING
				}
				presenter.taskDetail?.process = process
				presenter.updateProcess(presenter.taskDetail)
				fragment.setViewProcess()
				fragment.setViewDueDate()
				fragment.setViewApproval()
			}
			Handler().postDelayed({
				fragment.hideKeyboard()
			}, 800)
		}
	}
}
