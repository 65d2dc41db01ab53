/*
 * Gson-mapped response carrying two nullable project lists, read from the PrivateProjects and
 * Projects keys.
 */
package vn.com.cyretro.tms.entity.project

import com.google.gson.annotations.SerializedName

class ProjectsByUserResponse(
    @SerializedName("PrivateProjects")
    var PrivateProjects: ArrayList<Project>? = null,
    @SerializedName("Projects")
    var Projects: ArrayList<Project>? = null
)
