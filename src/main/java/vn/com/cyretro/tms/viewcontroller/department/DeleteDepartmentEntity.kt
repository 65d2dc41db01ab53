package vn.com.cyretro.tms.viewcontroller.department

/**
 *
 * @Param [departmentId]
 */
class DeleteDepartmentEntity(
    var departmentId: Int?,
)
