/*
 * Packages appending one task detail entity to a caller's list as a no-argument callback; each
 * invoke appends it again.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class AddEntityToListAction(
    val list: ArrayList<TaskDetailEntity>,
    val entity: TaskDetailEntity
) : () -> Unit {
    fun addEntityToList() {
        list.add(entity)
    }

    override fun invoke() {
        addEntityToList();
    }
}
