/*
 * Enumerates the time ranges a filter can offer, each carrying the string resource id of its
 * label.
 */
package vn.com.cyretro.tms.utils

import vn.com.cyretro.tms.R

/**
 * title is an Android string resource id, not text, so it must be resolved through resources
 * before display.
 */
enum class TimeFilterEnum(val title : Int) {

    TODAY(R.string.to_day),

    LAST_DAY(R.string.yesterday),

    THIS_WEEK(R.string.this_week),

    LAST_WEEK(R.string.before_week),

    NEXT_WEEK(R.string.after_week),

    THIS_MONTH(R.string.this_month),

    LAST_MONTH(R.string.before_month),

    NEXT_MONTH(R.string.after_month),


    THIS_QUARTER(R.string.this_quarter),

    LAST_QUARTER(R.string.last_quarter),

    QUARTER_1(R.string.quarter_1),

    QUARTER_2(R.string.quarter_2),

    QUARTER_3(R.string.quarter_3),

    QUARTER_4(R.string.quarter_4),

    THIS_YEAR(R.string.this_year),

    LAST_YEAR(R.string.last_year),


    LAST_7_DAYS(R.string.last_7_days),

    LAST_30_DAYS(R.string.last_30_days),

    CUSTOM(R.string.option);

    companion object {
        /**
         * DEFAULT is the TODAY instance itself.
         */
        val DEFAULT = TODAY
    }
}
