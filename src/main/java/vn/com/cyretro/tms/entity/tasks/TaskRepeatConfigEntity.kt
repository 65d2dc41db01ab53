/*
 * Gson-mapped holder of repeat settings: each property reads and writes the capitalized JSON key
 * named in its SerializedName annotation.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null except isDayOfMonth, which defaults to true;
 * dayOfWeek, dayOfWeekNumber and dayOfMonth are strings, the rest Ints.
 */
data class TaskRepeatConfigEntity (
    @SerializedName("RepeatYear") var repeatYear:Int?=null,
    @SerializedName("RepeatMonth") var repeatMonth:Int?=null,
    @SerializedName("RepeatDay") var repeatDay:Int?=null,
    @SerializedName("MonthOfYear") var monthOfYear:Int?=null,
    @SerializedName("DayOfWeek") var dayOfWeek: String?=null,
    @SerializedName("DayOfWeekNumber") var dayOfWeekNumber:String ?=null,
    @SerializedName("WeekOfMonth") var weekOfMonth:Int?=null,
    @SerializedName("DayOfMonth") var dayOfMonth: String?=null,
    @SerializedName("IsDayOfMonth") var isDayOfMonth:Boolean?=true,
)
