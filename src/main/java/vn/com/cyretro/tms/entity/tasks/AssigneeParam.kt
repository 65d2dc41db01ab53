/*
 * Carries one task assignee's details; only the job position name has no default and must be
 * passed.
 */
package vn.com.cyretro.tms.entity.tasks

data class AssigneeParam(
        var AssigneeEmail: String?= null,
        var AssigneeID: String?= null,
        var AssigneeJobPositionName: Any?,
        var AssigneeName: String?= null,
        var TaskID: Int?= null
)
