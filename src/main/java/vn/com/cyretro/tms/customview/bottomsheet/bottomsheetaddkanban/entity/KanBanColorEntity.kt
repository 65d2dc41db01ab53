package vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.entity

/**
 * Màu của cột kanban: mã màu (#RRGGBB), resource màu để hiển thị và trạng thái chọn
 */
class KanBanColorEntity(
    var color: String,
    var colorInt: Int,
    var isSelect: Boolean = false
)
