/*
 * Function object for a view click that hands the entity to the holder's doneTask.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.view.View
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class DoneClickAction(val entity: TaskDetailEntity, val holder: ItemCalendarViewHolder) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        onDoneClick(p1)
    }

    fun onDoneClick(p1: View) {
        // Null counts as 0, so only positive IDs call doneTask.
        if (entity.taskID ?: 0 > 0) {
            holder.doneTask(entity)
        }
    }
}
