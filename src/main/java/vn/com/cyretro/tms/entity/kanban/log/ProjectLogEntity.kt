/*
 * Gson-mapped project details for a kanban log entry; ProjectID, unannotated, keeps its property
 * name as JSON key.
 */
package vn.com.cyretro.tms.entity.kanban.log

import com.google.gson.annotations.SerializedName

data class ProjectLogEntity (
        @SerializedName("Icon") var icon: String? = null,
        @SerializedName("IconColor") var iconColor: String? = null,
        var ProjectID: Int? = null,
        @SerializedName("ProjectName") var projectName: String? = null
)
