package vn.com.cyretro.tms.customview.chipview.model

/**
 * Một chip: nhãn hiển thị và thông tin kèm theo
 */
class Chip(
    val label: String,
    val info: String? = null
)
