/*
 * Gson-mapped data class for a task with its parent, assignee, level and child count.
 */
package vn.com.cyretro.tms.entity.clonetask

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and any field
 * may be left unset. Unannotated fields such as ParentName use the Gson naming policy. selected
 * and isSelect are separate flags.
 */
data class ChildTaskCloneEntity (
    @SerializedName("TaskID") var taskID:Int?=null,
    @SerializedName("TaskName") var taskName: String?=null,
    @SerializedName("ParentID") var parentID: Int?=null,
    var ParentName: String?=null,
    @SerializedName("AssigneeID") var assigneeID: String?=null,
    @SerializedName("AssigneeName") var assigneeName: String?=null,
    var AssignerEmail: String?=null,
    var IsParent:Boolean?=false,
    var selected:Boolean=false,
    @SerializedName("Level") var level:Int?=null,
    var quantityChildTask:Int?=0,
    var isSelect:Boolean = false
    )
