/*
 * Holds one kanban column as Gson reads it from JSON: each annotated property takes the value
 * under its quoted key, and since every parameter has a default, a missing key leaves null or
 * false.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

/**
 * The three Boolean flags have no key annotation, so Gson fills them only from keys spelled like
 * the property names; as constructor parameters, they count in equals, hashCode and copy.
 */
data class KanbansItem(
    @SerializedName("PassWarningCode")
    val passWarningCode: Any? = null,
    @SerializedName("Tasks")
    val tasks: ArrayList<TaskDetailEntity>? = null,
    @SerializedName("KanbanSettings")
    var kanbanSettings:ArrayList<KanbanSetting>?= null,
    @SerializedName("CreatedBy")
    val createdBy: String? = null,
    @SerializedName("HeaderColor")
    val headerColor: String? = null,
    @SerializedName("ProjectID")
    val projectID: Int? = null,
    @SerializedName("OldData")
    val oldData: Any? = null,
    @SerializedName("SortOrder")
    val sortOrder: Int? = null,
    @SerializedName("ModifiedDate")
    val modifiedDate: String? = null,
    @SerializedName("ModifiedBy")
    val modifiedBy: String? = null,
    @SerializedName("KanbanID")
    var kanbanID: Int? = null,
    @SerializedName("IconColor")
    val iconColor: String? = null,
    @SerializedName("LastestItemOrder")
    val lastestItemOrder: Any? = null,
    @SerializedName("ColumnName")
    var columnName: String? = null,
    @SerializedName("TenantID")
    val tenantID: String? = null,
    @SerializedName("EditVersion")
    val editVersion: String? = null,
    @SerializedName("State")
    val state: Int? = null,
    @SerializedName("CreatedDate")
    val createdDate: String? = null,
    @SerializedName("Icon")
    val icon: String? = null,
    var isDropdown:Boolean = false,
    var isShowSelect: Boolean = false,
    var isSelect: Boolean= false,
    @SerializedName("TotalTaskInKanban") val totalTaskInKanban: Any? = null,

    ): Model() {
    // Declared in the body, so equals, hashCode, copy and toString skip it, and @Transient keeps
    // Gson from reading or writing it.
    @Transient
    var pageIndex: Int? = null

    // Excluded the same way as pageIndex, but starts as false rather than null.
    @Transient
    var isLoadMore: Boolean? = false
}
