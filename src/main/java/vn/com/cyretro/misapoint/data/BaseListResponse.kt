/*
 * Holds one page of items with a total count; both may be null.
 */
package vn.com.cyretro.misapoint.data

class BaseListResponse<D>(
    var pageData: ArrayList<D>? = null,
    var totalCount: Int? = null
)
