/*
 * Gson-mapped checklist line tied to a user, with weight, checked state, sort order, update time
 * and content text. Every field is nullable, so keys missing from the JSON stay null.
 */
package vn.com.cyretro.tms.entity.checklist

import com.google.gson.annotations.SerializedName

data class CheckListProportionEntity (
    @SerializedName("UserID") var userID: String? = null,
    @SerializedName("Weight") var weight: Int? = null,
    @SerializedName("FullName") var fullName: String? = null,
    @SerializedName("IsChecked") var isChecked: Boolean? = null,
    @SerializedName("SortOrder") var sortOrder: Int? = null,
    @SerializedName("UpdateDate") var updateDate: String? = null,
    @SerializedName("ContentChecklist") var contentChecklist: String? = null,
)
