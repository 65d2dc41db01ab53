/*
 * Time-range filter options, each with a numeric code and a string resource for its title.
 */
package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

/**
 * Declaration order differs from code order, so iterating values() yields codes 1, 2, 3, 7, 8, 4,
 * 5, 6, 9, 10, 11.
 */
enum class EnumTimeFilter(val code: Int, val title: Int) {
    LAST_7_DAYS(1, R.string.last_7_days),
    LAST_30_DAYS(2, R.string.last_30_days),
    THIS_WEEK(3, R.string.this_week),
    LAST_WEEK(7, R.string.before_week),
    LAST_MONTH(8, R.string.before_month),
    THIS_MONTH(4, R.string.this_month),
    THIS_YEAR(5, R.string.this_year),
    CUSTOM(6, R.string.option),
    THIS_QUARTER(9, R.string.this_quarter),
    LAST_QUARTER(10, R.string.last_quarter),
    LAST_YEAR(11, R.string.last_year)
    ;

    companion object {
        /**
         * Defaults to LAST_7_DAYS, whose code is 1.
         */
        val DEFAULT = LAST_7_DAYS
    }
}
