/*
 * Holds a nullable filter string and nullable paging parameters, both defaulting to null.
 */
package vn.com.cyretro.tms.base

data class SearchUserParams(
    var FilterValue: String? = null,
    var PagingParam: BaseParams? = null
)
