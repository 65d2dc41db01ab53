/*
 * Pairs a sub-task, which may be null, with a selection flag that starts false.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.proportionObject

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

data class SubTaskItemWithProportion(
    var isSelected: Boolean = false,
    val subTask: TaskDetailEntity?,
)
