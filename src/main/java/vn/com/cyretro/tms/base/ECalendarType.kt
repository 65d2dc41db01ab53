package vn.com.cyretro.tms.base

enum class ECalendarType constructor(val type: Int) {

    //Deadline
    DUE_DATE(1),

    //Khoảng thời gian
    FROM_START_DATE_TO_DUE_DATE(2),

}
