package vn.com.cyretro.misapoint.data

/**
 * mô tả sản phẩm;
 */
class ProductEntity(
    var productCode: String? = null,
    var IsSelect: Boolean = false,
    var productName: String? = null
) {
}
