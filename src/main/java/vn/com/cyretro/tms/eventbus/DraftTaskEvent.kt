/*
 * Bundles task-draft fields in a Serializable holder; every property starts as null, false or
 * empty and is set after construction.
 */
package vn.com.cyretro.tms.eventbus

import java.io.Serializable
import java.util.ArrayList

import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

/**
 * create event create task
 */
class DraftTaskEvent : Serializable {
    var taskName: String? = null
    var kanbanItem: KanbansItem? = null
    var listChoose: ArrayList<String>? = null
    var project: Project? = null
    var idTask : Int? = null
    var taskParent : TaskDetailEntity? = null
    /**
     * These flags start false but are nullable, so null must be handled too.
     */
    var isCheckTaskParent : Boolean? = false
    var isCheckTaskChild : Boolean? = false
    /**
     * This list is never null initially, so IDs can be added directly.
     */
    var mListChildSubTaskID: ArrayList<Int> = arrayListOf()
}
