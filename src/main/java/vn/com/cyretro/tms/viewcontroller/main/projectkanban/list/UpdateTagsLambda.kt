/*
 * Applies a chosen tag set to every selected task in the list. It replaces the fragment's tagList
 * and encodes the tags both as JSON and as a semicolon-joined ID string. It then sends one field
 * update per selected task to the presenter in a single batch.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list

import vn.com.cyretro.tms.entity.UpdateFieldParams
import vn.com.cyretro.tms.entity.UpdateMultiTaskParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.extension.toJson

class UpdateTagsLambda(
    private val fragment: ListFragment
) : (ArrayList<TaskTagEntity>) -> Unit {
    override fun invoke(tags: ArrayList<TaskTagEntity>) {
        fragment.tagList?.clear()
        fragment.tagList?.addAll(tags)
        var str = ""
        tags.forEach {
            // Each ID is followed by a semicolon, so tags 4 and 7 give 4;7; with a trailing
            // separator.
            str += "" + it.tagID + ";"
        }
        val list = arrayListOf<UpdateFieldParams>()
        fragment.adapter?.getData()?.forEach { item ->
            val tasks = item.tasks ?: return@forEach
            // Groups with no task list are skipped, and only tasks marked isSelect receive the new
            // tags.
            tasks.filter { it?.isSelect == true }.forEach { task ->
                list += UpdateFieldParams(
                    ModelName = "Task",
                    FieldKey = "TaskID",
                    ValueKey = task?.taskID,
                    FieldNameAndValue = TaskDetailEntity(
                        tags = tags.toJson(),
                        tagIDs = str
                    )
                )
            }
        }
        fragment.mPresenter.insertTagsMultipleTask(
            UpdateMultiTaskParam(list)
        )
    }

}
