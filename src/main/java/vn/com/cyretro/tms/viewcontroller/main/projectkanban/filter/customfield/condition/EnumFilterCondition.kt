package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition

import vn.com.cyretro.tms.R

/**
 * Điều kiện lọc theo trường tuỳ chỉnh: [value] là tên hiển thị, [operator] là phép so sánh gửi lên server
 */
enum class EnumFilterCondition(val value: Int, val operator: String) {
    EQUAL(R.string.filter_condition_equal, "="),
    BIGGER(R.string.filter_condition_bigger, ">"),
    BEFORE_DATE(R.string.filter_condition_before_date, "<"),
    FROM_TO_DATE(R.string.filter_condition_from_to_date, "between")
}
