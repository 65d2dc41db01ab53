/*
 * Holds one parent row of task-status counts read by Gson, with each field taken from the JSON key
 * named in its annotation.
 */
package vn.com.cyretro.tms.entity.overview

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so counts absent from the JSON stay 0.0, but a key sent as null
 * leaves null.
 */
data class DepartmentProjectEntity(
    @SerializedName("ParentID") var parentID : Int? = null,
    @SerializedName("ParentName") var parentName : String? = null,
    @SerializedName("IsDepartment") var isDepartment : Any? = null,
    @SerializedName("TaskDoneEarly") var taskDoneEarly : Double? = 0.0,
    @SerializedName("TaskDone") var taskDone : Double? = 0.0,
    @SerializedName("TaskDoneExpired") var taskDoneExpired : Double? = 0.0,
    @SerializedName("TaskNotApproval") var taskNotApproval : Double? = 0.0,
    @SerializedName("TaskNotDone") var taskNotDone : Double? = 0.0,
    @SerializedName("TaskExpired") var taskExpired : Double? = 0.0,
)
