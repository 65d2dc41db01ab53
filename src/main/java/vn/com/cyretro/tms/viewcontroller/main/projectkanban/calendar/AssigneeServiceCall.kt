/*
 * Packages a fragment and a task as a no-argument function that, when invoked, asks the fragment
 * to call its assignee service for that task.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class AssigneeServiceCall(
    private val fragment: CalendarFragment,
    private val entity: TaskDetailEntity
) : () -> Unit {
    override fun invoke() {
        callAssigneeService()
    }

    fun callAssigneeService() {
        fragment.callServiceAssginee(entity)
    }
}
