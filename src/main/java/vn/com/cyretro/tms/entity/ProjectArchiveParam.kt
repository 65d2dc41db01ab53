/*
 * Carries a project id and a status; only the status field has an explicit JSON key.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class ProjectArchiveParam(
    var ProjectID: Int? = null,
    @SerializedName("ProjectStatus") var projectStatus: Int? = null
)
