package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

// Marks the given task as done through the fragment once invoked
class TaskDoneAction(
    val fragment: AssignToMeFragment,
    val taskDetail: TaskDetailEntity?
) : () -> Unit {
    override fun invoke() {
        fragment.actionTaskDone(taskDetail)
    }
}
