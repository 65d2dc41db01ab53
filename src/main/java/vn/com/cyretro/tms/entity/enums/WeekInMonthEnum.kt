package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

enum class WeekInMonthEnum(val code: String, val textId: Int, val codeInt: Int) {
    FIRST("FIRST", R.string.first_in_month, 1),//tuần 1 /tháng WeekInMonthEnum
    SECOND("SECOND", R.string.second_in_month, 2),//tuần 2 /tháng WeekInMonthEnum
    THIRD("THIRD", R.string.third_in_month, 3),//tuần 3 /tháng WeekInMonthEnum
    FOURTH("FOURTH", R.string.fourth_in_month, 4),//tuần 4 /tháng WeekInMonthEnum
    FIFTH("FIFTH", R.string.fifth_in_month, 5);//tuần 5 /tháng WeekInMonthEnum
}
