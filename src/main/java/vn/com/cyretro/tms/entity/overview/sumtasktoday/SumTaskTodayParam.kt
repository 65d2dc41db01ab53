/*
 * Holds nullable paging, task-type, project and date-range filters; with no @SerializedName, Gson
 * writes them under these lowercase names.
 */
package vn.com.cyretro.tms.entity.overview.sumtasktoday

data class SumTaskTodayParam(
    var pageIndex: Int? = null,
    var pageSize: Int? = null,
    var typeTask:String? = null,
    var fromDate:String? = null,
    var projectID:Int? = null,
    var toDate:String? = null,
)
