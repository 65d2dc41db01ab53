/*
 * Pairs a nullable status ID with a status name; both are mutable and default to null.
 */
package vn.com.cyretro.tms.entity.department

data class ProjectStatusEntity(
    var statusID: Int? = null,
    var statusName: String?= null
)
