/*
 * Maps task repeat units to codes and text resources, and converts a stored integer code back to
 * its unit.
 */
package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

enum class TaskRepeatTypeEnum(val code: String, val textId: Int, val codeInt: Int) {
    DATE("DATE", R.string.day, 1),// ngày TaskRepeatTypeEnum
    WEEK("WEEK", R.string.week, 2),//tuần TaskRepeatTypeEnum
    MONTH("MONTH", R.string.month, 3),//tháng TaskRepeatTypeEnum
    YEAR("YEAR", R.string.year, 4);//năm TaskRepeatTypeEnum

    companion object {
        fun enumOf(codeInt: Int?): TaskRepeatTypeEnum? {
            for (taskRepeatTypeEnum in TaskRepeatTypeEnum.values()) {
                if (taskRepeatTypeEnum.codeInt == codeInt)
                    return taskRepeatTypeEnum
            }
            // An unmatched code, null included, falls back to DATE, so this never returns null
            // despite the nullable type.
            return DATE
        }
    }
}
