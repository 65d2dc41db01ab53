/*
 * Holds a search keyword, offset and page size; each may be left null.
 */
package vn.com.cyretro.tms.entity

data class ProjectTempParam(
    var Keyword: String?= null,
    var Offset: Int?= null,
    var PageSize: Int? = null
)
