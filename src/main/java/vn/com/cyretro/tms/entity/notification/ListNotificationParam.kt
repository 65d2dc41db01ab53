package vn.com.cyretro.tms.entity.notification

data class ListNotificationParam(
    //số notification 1 page
    var Limit: Int = 30,
    var MaxDate: String,
    var AppCode: String = "Task",
    var IsPaging: Boolean = false,
    var NumberDisplay: Int = 1,
    var QuickFilter: Int = ALL_NOTIFY

) {
    /** Page of notifications older than [CreatedDate], filtered by [Filter] (ALL_NOTIFY / UNREAD_NOTIFY). */
    constructor(CreatedDate: String, Filter: Int) : this(MaxDate = CreatedDate, QuickFilter = Filter)

    companion object {
        var ALL_NOTIFY: Int = 0
        var UNREAD_NOTIFY: Int = 2
    }
}
