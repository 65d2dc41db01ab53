/*
 * Gson-mapped page of task activity log entries, plus an untyped IsViewMore list.
 */
package vn.com.cyretro.tms.entity.tasks

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

data class DataCommentHistory(
    @SerializedName("PageData") var pageData:ArrayList<TaskActivityLogEntity>? =null,
    @SerializedName("IsViewMore") var isViewMore:ArrayList<Any> ?=null
)
