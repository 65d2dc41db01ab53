/*
 * Holds one kanban tag read from or written to JSON by Gson, with each property tied to its
 * capitalized JSON key.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key absent from the JSON stays null. The first four are
 * read-only and the rest mutable. SortOrder is typed Any?, so Gson's default settings turn a JSON
 * number into a Double.
 */
data class TagKanBan(

    @field:SerializedName("TagName")
    val tagName: String? = null,

    @field:SerializedName("TagID")
    val tagID: Int? = null,

    @field:SerializedName("TextColor")
    val textColor: String? = null,

    @field:SerializedName("TagColor")
    val tagColor: String? = null,

    @SerializedName("TenantID")
    var TenantID: String? = null,

    @SerializedName("SortOrder")
    var SortOrder: Any? = null,

    @SerializedName("CreatedDate")
    var CreatedDate: String? = null,

    @SerializedName("CreatedBy")
    var CreatedBy: String? = null,

    @SerializedName("ModifiedDate")
    var ModifiedDate: String? = null,

    @SerializedName("ModifiedBy")
    var ModifiedBy: String? = null,

    @SerializedName("EditVersion")
    var EditVersion: String? = null
)
