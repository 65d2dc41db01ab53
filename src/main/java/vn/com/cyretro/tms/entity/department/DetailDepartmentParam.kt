/*
 * Holds the fields of a department detail query, which Gson maps to and from JSON under the
 * SerializedName keys.
 */
package vn.com.cyretro.tms.entity.department

import com.google.gson.annotations.SerializedName

/**
 * Only ProjectStatus is mutable, and it defaults to -1 rather than null.
 */
data class DetailDepartmentParam(
    @SerializedName("FromDate")
    val fromDate: String? = null,
    @SerializedName("ToDate")
    val toDate: String? = null,
    @SerializedName("DepartmentID")
    val departmentID: Int? = null,
    @SerializedName("ProjectStatus") var ProjectStatus: Int? = -1
)
