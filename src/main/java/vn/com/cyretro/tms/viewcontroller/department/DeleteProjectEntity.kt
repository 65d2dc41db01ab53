package vn.com.cyretro.tms.viewcontroller.department

/**
 *
 * @Param [projectId]
 */
class DeleteProjectEntity(
    var projectId: Int?,
)
