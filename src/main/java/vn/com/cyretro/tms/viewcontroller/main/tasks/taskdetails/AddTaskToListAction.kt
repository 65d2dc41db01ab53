/*
 * Appends a fixed task to a given list when invoked, as a no-argument callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import java.util.ArrayList

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class AddTaskToListAction(
	private val list: ArrayList<TaskDetailEntity>,
	private val t: TaskDetailEntity,
) : () -> Unit {
	override fun invoke() {
		list.add(t)
	}
}
