/*
 * Two repeat-by-data choices, first or last record, each with a code and a label resource.
 */
package vn.com.cyretro.tms.entity.enums

import vn.com.cyretro.tms.R

enum class TaskRepeatSettingByDataEnum(val code: String, val textId: Int) {
    BY_FIRST("BY_FIRST", R.string.repeat_first_record),
    BY_LAST("BY_LAST", R.string.repeat_last_record),
}
