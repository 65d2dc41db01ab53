/*
 * Holds the details of one kanban action, read from JSON by Gson. Each annotation targets the JVM
 * backing field, which Gson reads and writes, so keys such as "AssigneeID" map onto the
 * differently cased Kotlin properties.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var, so a key missing from the JSON leaves that property null.
 */
class ActionDetail(
    @field:SerializedName("Icon") var Icon: String?,
    @field:SerializedName("Type") var type: Int?,
    @field:SerializedName("Status") var status: Int?,
    @field:SerializedName("Email") var email: String?,
    @field:SerializedName("ActionText") var ActionText: String?,
    @field:SerializedName("AssigneeID") var assigneeID: String?,
    @field:SerializedName("Description") var Description: String?,
    @field:SerializedName("AssigneeName") var assigneeName: String?,
    @field:SerializedName("BackGroundIcon") var BackGroundIcon: String?,
    @field:SerializedName("StatusName") var StatusName: String?,
    @field:SerializedName("Tags") var tags: String?,
    @field:SerializedName("TagIDs") var tagIDs: String?,
    @field:SerializedName("TagNames") var tagNames: String?
)
