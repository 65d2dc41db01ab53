/*
 * Holds one kanban column record parsed by Gson, with each property filled from the JSON key named
 * in its SerializedName annotation. Every property is nullable and defaults to null, so a key
 * missing from the JSON leaves that property null.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName

/**
 * lastestItemOrder is typed Any?, so Gson keeps whatever JSON shape arrives there: a number such
 * as 3 becomes the Double 3.0, and an object becomes a map.
 */
data class DataKanbanItem(
    @field:SerializedName("CreatedBy")
    val createdBy: String? = null,

    @field:SerializedName("HeaderColor")
    val headerColor: String? = null,

    @field:SerializedName("ProjectID")
    val projectID: Int? = null,

    @field:SerializedName("SortOrder")
    val sortOrder: Int? = null,

    @field:SerializedName("ModifiedDate")
    val modifiedDate: String? = null,

    @field:SerializedName("ModifiedBy")
    val modifiedBy: String? = null,

    @field:SerializedName("KanbanID")
    val kanbanID: Int? = null,

    @field:SerializedName("IconColor")
    val iconColor: String? = null,

    @field:SerializedName("LastestItemOrder")
    val lastestItemOrder: Any? = null,

    @field:SerializedName("ColumnName")
    val columnName: String? = null,

    @field:SerializedName("TenantID")
    val tenantID: String? = null,

    @field:SerializedName("EditVersion")
    val editVersion: String? = null,

    @field:SerializedName("CreatedDate")
    val createdDate: String? = null,

    @field:SerializedName("Icon")
    val icon: String? = null
)
