package vn.com.cyretro.tms.customview.calendarkanban

/**
 * Cấu hình của [HorizontalCalendar]
 */
object Config {

    /**
     * Kiểu hiển thị: cả tháng hoặc một tuần
     */
    enum class ViewPagerType {
        MONTH, WEEK
    }
}
