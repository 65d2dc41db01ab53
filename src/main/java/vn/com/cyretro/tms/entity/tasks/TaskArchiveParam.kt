/*
 * Carries nullable project, task and status IDs, serialized under their property names.
 */
package vn.com.cyretro.tms.entity.tasks

data class TaskArchiveParam(
    var ProjectID: Int? = null,
    var TaskID: Int? = null,
    var TaskStatus: Int? = null
)
