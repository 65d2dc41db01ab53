// Stand-in for the calendar range picker fork's DayOfYearEntityItem: one yearly day off (day of month and month,
// 1-based) as read from the company's holiday list JSON.
package com.archit.calendardaterangepicker

import com.google.gson.annotations.SerializedName

class DayOfYearEntityItem(
    @SerializedName("Day") var day: Int? = null,
    @SerializedName("Month") var month: Int? = null
)
