/*
 * Holds an assignee's identity and task counts; every field is mutable, nullable and defaults to
 * null.
 */
package vn.com.cyretro.tms.entity

data class ReportWorkDelayedObject(
    var AssigneeID: String? = null,
    var AssigneeName: String? = null,
    var TotalTask: Int? = null,
    var TotalDelay: Int? = null,
    var TotalTaskNotDelay: Int? = null,
)
