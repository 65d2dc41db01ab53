package vn.com.cyretro.tms.entity.filter

import com.google.gson.annotations.SerializedName

/**
 * Start-date condition of the project filter: [type] is the EDueDate name (TODAY, OPTION, ...),
 * [startDate]/[endDate] the range in "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ".
 */
class StartDateFilterEntity(
    @SerializedName("Type") var type: String? = null,
    @SerializedName("StartDate") var startDate: String? = null,
    @SerializedName("EndDate") var endDate: String? = null
)
