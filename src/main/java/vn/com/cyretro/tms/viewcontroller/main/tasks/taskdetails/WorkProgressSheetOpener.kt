/*
 * Opens a work progress bottom sheet through the fragment's parent fragment manager, preset with
 * the task's current process and given a ProcessSelectConsumer for the fragment.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.viewcontroller.main.dialogs.WorkProgressBottomSheet

class WorkProgressSheetOpener(private val fragment: TaskDetailFragment) : () -> Unit {
	override fun invoke() {
		fragment.parentFragmentManager.let { mFragmentManager ->
			WorkProgressBottomSheet().apply {
				setCurrentProcess(fragment.mPresenter.taskDetail?.process)
				setConsumer(ProcessSelectConsumer(fragment))
			}.show(mFragmentManager, null)
		}
	}
}
