package vn.com.cyretro.tms.entity.search

/**
 * Tham số tìm kiếm
 */
class SearchParam(
    var SearchValue: String? = null,
    var TagID: String? = null,
    var AssignID: String? = null
)
