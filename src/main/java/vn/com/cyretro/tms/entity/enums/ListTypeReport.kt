/*
 * Holds report filter fields; each is nullable and defaults to null when unset.
 */
package vn.com.cyretro.tms.entity.enums

data class ListTypeReport(
    var projectID: Int? = null,
    var formDate: String? = null,
    var toDate: String? = null,
    var type: Int? = null,
    var Status: Int? = null,
    var Option: Int? = null

)
