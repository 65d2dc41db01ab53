/*
 * Click handler that opens TaskDetailFragment in an AloneFragmentActivity for the entity's taskID,
 * first asking for confirmation when that ID is null or negative.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.view.View
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

class ItemClickAction(val entity: TaskDetailEntity, val holder: ItemCalendarViewHolder) :
    (View) -> Unit {
    override fun invoke(p1: View) {
        onItemClick(p1)
    }

    fun onItemClick(p1: View) {
        // Null becomes -1, so taskID 7 skips the dialog while null or -5 shows it; the dialog path
        // only defers the same launch until accept is pressed.
        if (entity.taskID ?: -1 < 0) {
            // Task gốc: hỏi xác nhận trước khi mở
            DialogConfimrMessage.newInstance(
                null,
                holder.context?.getString(R.string.confirm_open_original_task),
                colorTextAccept = R.drawable.bg_accept_blue_selector,
                acceptConsumer = {
                    holder.context?.let {
                        AloneFragmentActivity.with(it)
                            .parameters(TaskDetailFragment.newBundle(entity.taskID))
                            .start(TaskDetailFragment::class.java)
                    }
                },
            )
                .show(holder.fragmentManager)
        } else {
            // With no context on the holder nothing opens; the bundle carries taskID unchanged, so
            // both branches launch the same screen.
            holder.context?.let {
                AloneFragmentActivity.with(it)
                    .parameters(TaskDetailFragment.newBundle(entity.taskID))
                    .start(TaskDetailFragment::class.java)
            }
        }
    }
}
