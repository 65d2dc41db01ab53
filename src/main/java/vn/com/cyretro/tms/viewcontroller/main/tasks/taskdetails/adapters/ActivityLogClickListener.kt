/*
 * Adapts a nullable lambda to ParentCommentAdapter's click interface, forwarding the clicked log
 * entity only when the lambda is set.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity

class ActivityLogClickListener(private val consumer: ((TaskActivityLogEntity) -> Unit)?): ParentCommentAdapter.OnClickItem {
    override fun onClickItem(entity: TaskActivityLogEntity) {
        consumer?.invoke(entity)
    }
}
