/*
 * Holds the task detail data that Gson maps from a response, with the task, its parent and
 * children, project custom fields, approval state and project data read from the JSON keys given.
 */
package vn.com.cyretro.tms.entity.tasks

import vn.com.cyretro.tms.entity.clonetask.ProjectDataEntity
import com.google.gson.annotations.SerializedName

data class TaskDetailResponse(
	@SerializedName("TaskData") var taskData: TaskDetailEntity? = null,
	@SerializedName("TaskParent") var taskParent: TaskDetailEntity? = null,
	@SerializedName("ProjectCustomField") var projectCustomField:List<CustomField>,
	@SerializedName("TaskChilds") var taskChilds:ArrayList<TaskDetailEntity>,

	//TaskApproval
	@SerializedName("Approval") var approval:ArrayList<TaskApproval>? = null,
	var ListTaskApproval:ArrayList<TaskApproval>? = null,
	@SerializedName("IsApprovalFinish") var isApprovalFinish:Int? = null,
	@SerializedName("TaskApprovalStatus") var taskApprovalStatus:Int? = null,
	var personal: Boolean? = null,
	@SerializedName("ProjectData") var projectData: ProjectDataEntity? = null,

	)
