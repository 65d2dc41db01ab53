package vn.com.cyretro.tms.entity.kanban.log

import java.util.ArrayList

data class LogTransferAttachmentEntity(
    var count: Int? = null,
    var listFiles: ArrayList<LogFilesEntity>? = null,
    var listProject: ArrayList<ProjectLogEntity>? = null,
    var Project: ProjectLogEntity? = null
)
