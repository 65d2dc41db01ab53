/*
 * Shows the keyboard for the task's edit text, and does nothing when that field is null or not
 * focusable.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class ShowKeyboardAction(private val t: TaskDetailEntity) : () -> Unit {
	override fun invoke() {
		val editText = t.editText
		if (editText != null && editText.isFocusable)
			MISACommon.showKeyboardWithEditText(editText)
	}
}
