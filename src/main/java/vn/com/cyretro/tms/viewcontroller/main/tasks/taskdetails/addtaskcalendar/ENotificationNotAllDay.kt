package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar

import vn.com.cyretro.tms.R

enum class ENotificationNotAllDay(val value: Int, val type: Int) {
    /**
     * Không thông báo
     */
    NONE(R.string.empty, 0),

    /**
     * Lúc bắt đầu sự kiện
     */
    START_EVENT(R.string.start_event, 1),

    /**
     * Trước 5 phút
     */
    BEFORE_5(R.string.before_5_minute, 2),

    /**
     * Trước 10 phút
     */
    BEFORE_10(R.string.before_10_minute, 3),

    /**
     * Trước 15 phút
     */
    BEFORE_15(R.string.before_15_minute, 4),

    /**
     * Trước 30 phút
     */
    BEFORE_30(R.string.before_30_minute, 5),

    /**
     * Trước 1 giờ
     */
    BEFORE_1_HOUR(R.string.before_1_hour, 6),

    /**
     * Trước 2 giờ
     */
    BEFORE_2_HOUR(R.string.before_2_hour, 7),

    /**
     * Trước 1 ngày
     */
    BEFORE_1_DAY(R.string.before_1_day, 8),

    /**
     * Trước 2 ngày
     */
    BEFORE_2_DAY(R.string.before_2_day, 9),

    /**
     * Trước 1 tuần
     */
    BEFORE_1_WEEK(R.string.before_1_week, 10);

}
