/*
 * Pairs a project ID with a sort order; both are nullable.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet

data class FilterList(
    var projectID: Int? = null,
    var filter: EFilterList? = null
)
