/*
 * Turns the given tasks into a list of task IDs and asks the fragment's presenter to clear the
 * assignee on all of them in one request.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.tasks.AssignerDeleteParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class DeleteAssigneeLambda(
    private val tasks: ArrayList<TaskDetailEntity?>,
    private val fragment: ListFragment
) : () -> Unit {
    override fun invoke() {
        val listTaskId = arrayListOf<Int>().apply {
            tasks.forEach {
                // A null task adds ID 0, so there is still one entry per task.
                add(it?.taskID ?: 0)
            }
        }
        fragment.mPresenter.deleteAssigneeMultipleTask(
            AssignerDeleteParam(listTaskId)
        )
    }

}
