package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

/**
 * Thứ trong tuần, [value] là tên viết tắt theo định dạng "EE" (Locale.ENGLISH)
 */
enum class EDayOfWeek(val value: String) {
    MON("Mon"),
    TUE("Tue"),
    WED("Wed"),
    THU("Thu"),
    FRI("Fri"),
    SAT("Sat"),
    SUN("Sun")
}
