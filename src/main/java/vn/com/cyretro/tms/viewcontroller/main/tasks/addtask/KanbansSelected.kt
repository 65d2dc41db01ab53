/*
 * Callback that stores the chosen kanbans on the task's project, copies the first one's ID and
 * column name onto the task, then calls chooseKanban.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import vn.com.cyretro.tms.entity.kanban.KanbansItem

class KanbansSelected(private val task: DialogAddTask) : (ArrayList<KanbansItem>) -> Unit {

    override fun invoke(kanbans: ArrayList<KanbansItem>) {
        task.taskItem.project?.kanbans = kanbans
        // An empty selection sets both the kanban ID and name to null.
        task.taskItem.kanbanID = kanbans.firstOrNull()?.kanbanID
        task.taskItem.kanbanName = kanbans.firstOrNull()?.columnName

        task.chooseKanban()
    }
}
