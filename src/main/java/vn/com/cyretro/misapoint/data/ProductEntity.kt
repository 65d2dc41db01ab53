package vn.com.cyretro.misapoint.data

import com.google.gson.annotations.SerializedName

/**
 * mô tả sản phẩm;
 */
class ProductEntity(
    var productCode: String? = null,
    @SerializedName("IsSelect") var isSelect: Boolean = false,
    var productName: String? = null
) {
}
