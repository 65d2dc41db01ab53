package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName

class ActionDetail(
    @field:SerializedName("Icon") var Icon: String?,
    @field:SerializedName("Type") var Type: Int?,
    @field:SerializedName("Status") var Status: Int?,
    @field:SerializedName("Email") var Email: String?,
    @field:SerializedName("ActionText") var ActionText: String?,
    @field:SerializedName("AssigneeID") var AssigneeID: String?,
    @field:SerializedName("Description") var Description: String?,
    @field:SerializedName("AssigneeName") var AssigneeName: String?,
    @field:SerializedName("BackGroundIcon") var BackGroundIcon: String?,
    @field:SerializedName("StatusName") var StatusName: String?,
    @field:SerializedName("Tags") var Tags: String?,
    @field:SerializedName("TagIDs") var TagIDs: String?,
    @field:SerializedName("TagNames") var TagNames: String?
)
