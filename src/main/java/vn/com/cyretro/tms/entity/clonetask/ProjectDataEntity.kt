/*
 * Gson-mapped project settings for automatic task processing and subtasks.
 */
package vn.com.cyretro.tms.entity.clonetask

import com.google.gson.annotations.SerializedName

/**
 * isAutoProcessTask defaults to false; the other two stay null when unset.
 */
data class ProjectDataEntity (
    @SerializedName("IsAutoProcessTask") var isAutoProcessTask: Boolean = false,
    @SerializedName("AutoProcessTaskType") var autoProcessTaskType: Int? = null,
    @SerializedName("IsAllowsSubTasksDiffer") var isAllowsSubTasksDiffer:Boolean? = null
    )
