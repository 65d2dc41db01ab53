/*
 * Pairs a project ID with its chosen list filter; both are optional.
 */
package vn.com.cyretro.tms.entity.kanban

import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.bottomsheet.EFilterList

data class CacheFilterKanban (
    var projectID: Int? = null,
    var filter:EFilterList? = null
)
