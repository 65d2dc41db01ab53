package vn.com.cyretro.tms.base

import com.google.gson.annotations.SerializedName

data class ParamPaging(
    /**
     * Index page trang bat dau
     */
    var PageIndex: Int? = null,
    /**
     * Số bản ghi trong 1 batch
     */
    var PageSize: Int? = null,
    /**
     * Từ khóa tìm kiếm
     */
    var Filter: String? = null,
    var Sort: String? = null,
    var Columns: String? = null,
    @SerializedName("CustomParam")
    var customParam: Any? = null
)
