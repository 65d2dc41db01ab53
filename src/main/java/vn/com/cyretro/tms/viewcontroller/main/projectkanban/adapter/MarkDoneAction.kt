/*
 * Marks the entity done, then reports it through the holder's onClickItem listener.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class MarkDoneAction(val entity: TaskDetailEntity, val holder: ItemCalendarViewHolder) : () -> Unit {
    override fun invoke() {
        markDone()
    }

    fun markDone() {
        // Set before the callback so the listener receives the entity already at DONE.
        entity.statusEnum = TaskStatusEnum.DONE
        holder.onClickItem.onClickItem(2, entity)
    }
}
