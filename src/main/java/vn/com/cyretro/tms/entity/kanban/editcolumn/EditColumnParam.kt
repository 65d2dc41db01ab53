/*
 * Describes a kanban column as a Gson-mapped object whose properties bind to PascalCase JSON keys
 * through @SerializedName, so the key strings, not the property names, set the wire format.
 */
package vn.com.cyretro.tms.entity.kanban.editcolumn

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so any subset can be set, and the Any? fields
 * serialize by their runtime type.
 */
data class EditColumnParam(
	@SerializedName("Tasks")
	val tasks: Any? = null,
	@SerializedName("KanbanSettings")
	val kanbanSettings: Any? = null,
	@SerializedName("HeaderColor")
	val headerColor: String? = null,
	@SerializedName("ProjectID")
	val projectID: Int? = null,
	@SerializedName("SortOrder")
	val sortOrder: Int? = null,
	@SerializedName("KanbanID")
	val kanbanID: Int? = null,
	@SerializedName("IconColor")
	val iconColor: String? = null,
	@SerializedName("LastestItemOrder")
	val lastestItemOrder: Any? = null,
	@SerializedName("ColumnName")
	val columnName: String? = null,
	@SerializedName("TenantID")
	val tenantID: String? = null,
	@SerializedName("EditVersion")
	val editVersion: String? = null,
	@SerializedName("State")
	val state: Int? = null,
	@SerializedName("Icon")
	val icon: String? = null
)
