package vn.com.cyretro.tms.common

import vn.com.cyretro.tms.R

object CommonEnums {

    /**
     * Chức năng trong menu chi tiết công việc; [key] là tên của chức năng
     */
    enum class TaskDetailEnum(val key: String) {
        PROCESS("PROCESS"),
        IMPORTANT("IMPORTANT"),
        URGENT("URGENT"),
        REMIND_TASK("REMIND_TASK"),
        TASK_REPEAT("TASK_REPEAT"),
        REQUEST_APPROVAL("REQUEST_APPROVAL"),
        GOOGLE_CALENDAR("GOOGLE_CALENDAR"),
        CHILD_TASK_PROPORTION("CHILD_TASK_PROPORTION"),
        CLONE("CLONE"),
        STORE("STORE"),
        DELETE("DELETE")
    }

    /**
     * Thời gian nhắc việc: [key] số phút trước mốc thời gian, [value] tên hiển thị
     */
    enum class TaskRemind(val key: Int, val value: Int) {
        FIVE_MINUTES(5, R.string.remind_five_minutes),
        FIFTH_MINUTES(15, R.string.remind_fifteen_minutes),
        THIRTY_MINUTES(30, R.string.remind_thirty_minutes),
        ONE_HOUR(60, R.string.remind_one_hour),
        FOUR_HOURS(240, R.string.remind_four_hours),
        ONE_DAY(1440, R.string.remind_one_day),
        ONE_WEEK(10080, R.string.remind_one_week),
        OPTION(-1, R.string.option);

        companion object {
            /**
             * Mốc nhắc theo số phút, null khi không phải mốc có sẵn
             */
            fun enumOf(minutes: Int): TaskRemind? {
                return values().firstOrNull { it != OPTION && it.key == minutes }
            }
        }
    }
}
