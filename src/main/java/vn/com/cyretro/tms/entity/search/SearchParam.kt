package vn.com.cyretro.tms.entity.search

import com.google.gson.annotations.SerializedName

/**
 * Tham số tìm kiếm
 */
class SearchParam(
    var SearchValue: String? = null,
    @SerializedName("TagID") var tagID: String? = null,
    @SerializedName("AssignID") var assignID: String? = null
)
