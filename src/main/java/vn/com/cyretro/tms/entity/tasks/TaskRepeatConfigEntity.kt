package vn.com.cyretro.tms.entity.tasks

data class TaskRepeatConfigEntity (
    var RepeatYear:Int?=null,
    var RepeatMonth:Int?=null,
    var RepeatDay:Int?=null,
    var MonthOfYear:Int?=null,
    var DayOfWeek: String?=null,
    var DayOfWeekNumber:String ?=null,
    var WeekOfMonth:Int?=null,
    var DayOfMonth: String?=null,
    var IsDayOfMonth:Boolean?=true,
)
