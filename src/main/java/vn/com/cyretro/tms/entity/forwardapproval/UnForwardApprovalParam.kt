package vn.com.cyretro.tms.entity.forwardapproval

import com.google.gson.annotations.SerializedName

/** Body of TaskApproval/UnAuthorizedApproval: takes back an approval step handed to [userID]. */
class UnForwardApprovalParam(
    @SerializedName("TaskApprovalUserID") var taskApprovalUserID: Int? = null,
    @SerializedName("TaskApprovalID") var taskApprovalID: Int? = null,
    @SerializedName("ApprovalParentID") var approvalParentID: Int? = null,
    @SerializedName("UserID") var userID: String? = null
)
