package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import java.util.TimerTask

// Sync sort order and content checklist to server
class CheckListSyncTimerTask(private val fragment: TaskDetailFragment) : TimerTask() {
	override fun run() {
		// Sort order is sent before content; runs on the scheduling Timer's thread.
		fragment.updateSortOrderCheckList()
		fragment.updateCheckListToServer()
	}
}
