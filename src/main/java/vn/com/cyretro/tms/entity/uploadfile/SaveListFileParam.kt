/*
 * Gson-mapped parameters holding a nullable list of SaveFileObject entries plus optional IDs, all
 * defaulting to null.
 */
package vn.com.cyretro.tms.entity.uploadfile

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class SaveListFileParam(
    @SerializedName("ListData")
    var ListData: ArrayList<SaveFileObject>? = null,
    @SerializedName("TaskID")
    var TaskID: Int? = null,
    var TaskCommentID: Int? = null,
    var ObjectType: Int? = null,
    @SerializedName("TaskApprovalID") var taskApprovalID: Int? = null,
    @SerializedName("GroupApprovalID") var groupApprovalID: String? = null
)
