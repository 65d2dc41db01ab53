package vn.com.cyretro.tms.entity.kanban.addcolumn

import com.google.gson.annotations.SerializedName

// Tham số gửi lên khi thêm cột mới vào Kanban
data class AddColumnParam(

    @field:SerializedName("ColumnName")
    val columnName: String? = null,

    @field:SerializedName("Tasks")
    val tasks: List<Any?>? = null,

    @field:SerializedName("IsExpanded")
    val isExpanded: Boolean? = null,

    @field:SerializedName("State")
    val state: Int? = null,

    @field:SerializedName("HeaderColor")
    val headerColor: String? = null,

    @field:SerializedName("ProjectID")
    val projectID: Int? = null,

    @field:SerializedName("SortOrder")
    val sortOrder: Int? = null,

    @field:SerializedName("isAdd")
    val isAdd: Boolean? = null,

    @field:SerializedName("Icon")
    val icon: String? = null,

    @field:SerializedName("IconColor")
    val iconColor: String? = null
)
