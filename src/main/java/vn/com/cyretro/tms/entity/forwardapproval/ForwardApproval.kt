package vn.com.cyretro.tms.entity.forwardapproval

import com.google.gson.annotations.SerializedName

/** Body of TaskApproval/AuthorizedApproval: hands an approval step over to another user. */
class ForwardApproval(
    @SerializedName("UserID") var userID: String? = null,
    @SerializedName("FullName") var fullName: String? = null,
    @SerializedName("ApprovalParentID") var approvalParentID: Int? = null,
    @SerializedName("TaskApprovalID") var taskApprovalID: Int? = null
)
