/*
 * Groups a count with file and project lists for Gson parsing; the JSON key "Project" fills
 * project.
 */
package vn.com.cyretro.tms.entity.kanban.log

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

data class LogTransferAttachmentEntity(
    var count: Int? = null,
    var listFiles: ArrayList<LogFilesEntity>? = null,
    var listProject: ArrayList<ProjectLogEntity>? = null,
    @SerializedName("Project") var project: ProjectLogEntity? = null
)
