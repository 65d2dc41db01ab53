package vn.com.cyretro.tms.customview.bottomsheet

/**
 * Loại bốt toàn màn hình
 */
enum class EBottomSheetType(val code: Int) {
    // chỉ có title,detail
    TEXT(0),

    // chỉ có title,detail,iconSelected
    // sử dụng màu sắc
    TEXT_WITH_CHECK(1),

    // chỉ có title,detail,icon
    // Sử dụng màu sắc
    TEXT_WITH_ICON(2),

    // chỉ có title,detail, icon, iconSelected
    // sử dụng màu sắc
    TEXT_ICON_CHECK(3),

    // có title,detail, desc
    // màu sắc
    TEXT_WITH_DESC(4),

    TWO_TEXT_AVATAR(5),

    ICON_TEXT_TEXT(6)
}
