/*
 * Holds an optional list of task details under the property Data, which defaults to null.
 */
package vn.com.cyretro.tms.entity.project

import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

data class DataKanbanEntity(
    var Data: ArrayList<TaskDetailEntity>? = null
)
