/*
 * Holds one calendar event for Gson, which maps each property to the capitalised JSON name in its
 * SerializedName.
 */
package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/**
 * ID lacks SerializedName, so Gson uses the property name as is; every field defaults to null.
 */
data class GoogleCalendarEntity(
    @SerializedName("AllDay") var allDay: Boolean? = null,
    @SerializedName("EventName") var eventName: String? = null,
    @SerializedName("FromDate") var fromDate: String? = null,
    @SerializedName("ToDate") var toDate: String? = null,
    @SerializedName("FromHour") var fromHour: FromHour? = null,
    @SerializedName("FromHourText") var fromHourText: String? = null,
    var ID: String? = null,
    @SerializedName("OptionNotify") var optionNotify: Int? = null,
    @SerializedName("ToHour") var toHour: ToHour? = null,
    @SerializedName("ToHourText") var toHourText: String? = null,
)
