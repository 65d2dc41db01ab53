/*
 * Enumerates project permission kinds as plain constants with no fields, so each is identified
 * only by its name and ordinal.
 */
package vn.com.cyretro.tms.entity.enums

enum class ProjectPermissionEnum {
    AddTask,
    ViewAllTaskInProject,
    ViewProject,
    EditAllTaskInProject,
    EditProject,
    DeleteProject,
    ViewReportDepartmentProject,
    ViewProjectOnly,

    AddFormProject,
    DeleteAllTaskInProject,
    EditFormProject,
    AddUserInSystemToProject,
    AddUserNotInSystemToProject,
    EditAllTaskAssignMeInProject,
    EditTaskAssignToMe
}
