package vn.com.cyretro.tms.customview.bottomnavigation

/**
 * Một tab của thanh điều hướng dưới: tên, icon khi chưa chọn / đã chọn, số thông báo và trạng thái chọn
 */
class NavigationObject(
    var text: String?,
    var imageUnSelect: Int,
    var imageSelect: Int,
    var count: Int = 0,
    var isSelect: Boolean = false
)
