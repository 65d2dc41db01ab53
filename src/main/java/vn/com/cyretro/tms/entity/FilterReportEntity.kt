/*
 * Mutable holder for an optional project ID and an optional position.
 */
package vn.com.cyretro.tms.entity

class FilterReportEntity(
    var projectId: Int? = null,
    var position: Int? = null
)
