/*
 * Holds one approver's entry on a task as parsed by Gson. Fields marked @SerializedName read those
 * JSON keys, while the rest rely on their own property names. It extends Model.
 */
package vn.com.cyretro.tms.entity.tasks

import vn.com.cyretro.tms.customview.recyclerviews.Model
import com.google.gson.annotations.SerializedName

/**
 * Every constructor property is nullable and defaults to null, so missing JSON keys stay null.
 * isCreate sits outside the constructor, so equals, hashCode and copy ignore it, and a copy starts
 * with false.
 */
data class TaskApprovalUser(
    @SerializedName("TaskApprovalUserID") var taskApprovalUserID: Int? = null,
    var TaskApprovalID: Int? = null,
    @SerializedName("UserID") var userID: String? = null,
    @SerializedName("FullName") var fullName: String? = null,
    var ApprovedDate: String? = null,
    @SerializedName("Status") var status: Int? = null,
    @SerializedName("State") var state: Int? = null,
    @SerializedName("Comment") var comment: String? = null,
    @SerializedName("Avatar") var avatar: String? = null,
    var TenantID: String? = null,
    @SerializedName("CreatedDate") var createdDate: String? = null,
    var CreatedBy: String? = null,
    @SerializedName("ModifiedDate") var modifiedDate: String? = null,
    var ModifiedBy: String? = null,
    var EditVersion: String? = null,
    var ApprovalParentID: Int? = null,
    var ApprovalChildIDsJson: String? = null
) : Model() {
    /**
     * A JVM transient field, which Gson skips by default, so this flag is never sent or read.
     */
    @Transient
    var isCreate: Boolean = false

    /** Marked for deletion (State 3) but never saved (no TaskApprovalUserID): nothing to send to the server. */
    val isPending: Boolean
        get() = state == 3 && taskApprovalUserID == null
}
