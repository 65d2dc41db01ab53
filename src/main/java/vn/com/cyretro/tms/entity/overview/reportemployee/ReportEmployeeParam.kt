/*
 * Holds nullable filter and paging values for an employee report; Gson writes listProjectID as
 * ListProjectID and every other field under its declared name.
 */
package vn.com.cyretro.tms.entity.overview.reportemployee

import com.google.gson.annotations.SerializedName

data class ReportEmployeeParam(
    @SerializedName("ListProjectID") var listProjectID:String? = null,
    var FromDate:String? = null,
    var AssigneeID:String? = null,
    var Type:Int? = null,
    var Option:Int? = null,
    var ProjectID:Int? = null,
    var PageIndex:Int? = null,
    var PageSize:Int? = null,
    var ToDate:String? = null,
    )
