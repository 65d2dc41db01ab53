/*
 * Function-typed predicate that matches a task entity whose task ID equals the task ID of the
 * deleted event's task.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskDeleteEvent

class TaskIdMatcher(private val event: TaskDeleteEvent) :
    (TaskDetailEntity?) -> Boolean {
    override fun invoke(entity: TaskDetailEntity?): Boolean {
        // Two null IDs compare equal, so a null entity matches an event that has no task.
        return entity?.taskID == event.task?.taskID
    }

}
