/*
 * Matches a task against a delete event's task by ID; null tasks give null IDs, so two nulls
 * match.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskDeleteEvent

class TaskIdMatchPredicate(private val event: TaskDeleteEvent) :
	(TaskDetailEntity?) -> Boolean {
	override fun invoke(task: TaskDetailEntity?): Boolean =
		task?.taskID == event.task?.taskID
}
