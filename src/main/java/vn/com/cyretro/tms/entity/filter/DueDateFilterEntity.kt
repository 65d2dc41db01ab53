package vn.com.cyretro.tms.entity.filter

import com.google.gson.annotations.SerializedName

/**
 * Due-date condition of the project filter: [type] is the EDueDate name (TODAY, OPTION, ...),
 * [startDate]/[endDate] the range in "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ".
 */
class DueDateFilterEntity(
    fromDate: String? = null,
    toDate: String? = null,
    @SerializedName("Type") var type: String? = null
) {
    @SerializedName("StartDate") var startDate: String? = fromDate
    @SerializedName("EndDate") var endDate: String? = toDate
}
