package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/** Time range chosen for a task on the calendar (dates in DateTimeUtils.DATE_TIME_ZONE_FORMAT). */
class TimeRangesEntity(
    @SerializedName("StartDate") var startDate: String? = null,
    @SerializedName("EndDate") var endDate: String? = null,
    @SerializedName("ProjectID") var projectId: Int? = null
)
