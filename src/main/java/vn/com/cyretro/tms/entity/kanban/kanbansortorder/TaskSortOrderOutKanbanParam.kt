/*
 * Carries a task's old and new sort values with its kanban ID, option sort and in-column sort,
 * each mapped by Gson to the PascalCase key in its annotation.
 */
package vn.com.cyretro.tms.entity.kanban.kanbansortorder

import com.google.gson.annotations.SerializedName

data class TaskSortOrderOutKanbanParam(
	@SerializedName("TaskID")
	val taskID: Int? = null,
	@SerializedName("OptionSort")
	val optionSort: Int? = null,
	@SerializedName("OldSort")
	val oldSort: Int? = null,
	@SerializedName("SortInColumn")
	val sortInColumn: Int? = null,
	@SerializedName("NewSort")
	val newSort: Int? = null,
	@SerializedName("KanbanID")
	val kanbanID: Int? = null
)
