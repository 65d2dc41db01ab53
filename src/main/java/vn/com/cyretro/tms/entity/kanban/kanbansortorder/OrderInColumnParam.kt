/*
 * Pairs a task ID with its old and new sort values, mapped by Gson to the TaskID, OldSort and
 * NewSort keys.
 */
package vn.com.cyretro.tms.entity.kanban.kanbansortorder

import com.google.gson.annotations.SerializedName

data class OrderInColumnParam(
	@SerializedName("TaskID")
	val taskID: Int? = null,
	@SerializedName("OldSort")
	val oldSort: Int? = null,
	@SerializedName("NewSort")
	val newSort: Int? = null
)
