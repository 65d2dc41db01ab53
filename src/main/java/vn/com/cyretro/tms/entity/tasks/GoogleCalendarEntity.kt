package vn.com.cyretro.tms.entity.tasks

data class GoogleCalendarEntity(
    var AllDay: Boolean? = null,
    var EventName: String? = null,
    var FromDate: String? = null,
    var ToDate: String? = null,
    var FromHour: FromHour? = null,
    var FromHourText: String? = null,
    var ID: String? = null,
    var OptionNotify: Int? = null,
    var ToHour: ToHour? = null,
    var ToHourText: String? = null,
)
