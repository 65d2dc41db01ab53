package vn.com.cyretro.tms.entity.tasks

import vn.com.cyretro.tms.entity.clonetask.ProjectDataEntity

data class TaskDetailResponse(
	var TaskData: TaskDetailEntity? = null,
	var TaskParent: TaskDetailEntity? = null,
	var ProjectCustomField:List<CustomField>,
	var TaskChilds:ArrayList<TaskDetailEntity>,

	//TaskApproval
	var Approval:ArrayList<TaskApproval>? = null,
	var ListTaskApproval:ArrayList<TaskApproval>? = null,
	var IsApprovalFinish:Int? = null,
	var TaskApprovalStatus:Int? = null,
	var personal: Boolean? = null,
	var ProjectData: ProjectDataEntity? = null,

	)
