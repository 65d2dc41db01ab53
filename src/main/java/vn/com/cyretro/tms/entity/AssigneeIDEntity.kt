/*
 * Request body wrapping one assignee ID, serialized by Gson under the key AssigneeID.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

class AssigneeIDEntity {
    constructor(AssigneeID: String) {
        this.AssigneeID = AssigneeID
    }

    @SerializedName("AssigneeID")
    var AssigneeID: String
}
