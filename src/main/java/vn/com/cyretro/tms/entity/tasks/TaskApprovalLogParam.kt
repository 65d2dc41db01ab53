package vn.com.cyretro.tms.entity.tasks

import com.google.gson.annotations.SerializedName

/** Paging body of TaskApprovalUser/paging (the log of one approval step). */
class TaskApprovalLogParam(
    @SerializedName("PageIndex") var pageIndex: Int? = null,
    @SerializedName("PageSize") var pageSize: Int? = null,
    @SerializedName("Sort") var sort: String? = null,
    @SerializedName("Filter") var filter: String? = null,
    @SerializedName("CustomFilter") var customFilter: String? = null
)
