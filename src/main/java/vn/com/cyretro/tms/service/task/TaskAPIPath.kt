/*
 * Collects the relative endpoint paths the task service calls on its backend, each as a string
 * constant. Nothing here builds requests: callers take a constant, fill every brace placeholder
 * such as {projectID} with a value, and resolve the result against a base URL. That is why no path
 * starts with a slash. Prefix casing varies between "API/" and "api/" and is kept exactly as
 * written, and a few names hold the same string. Because every entry is a const val, the compiler
 * inlines the text at each use site, so the constants also fit in annotation arguments.
 */
package vn.com.cyretro.tms.service.task

/**
 * Holds no state or behaviour and serves only as a namespace. A changed value reaches callers only
 * once they are recompiled, because const strings are inlined into the code that uses them.
 */
object TaskAPIPath {
    /**
     * One placeholder: with id 15 the path becomes API/TaskApproval/form-data/15.
     */
    const val PATH_GetDetailApproval = "API/TaskApproval/form-data/{id}"
    /**
     * The placeholder is spelled {taskID}, while other entries use {TaskID}, {taskId} or {taskid}.
     * Substitution must match each entry's own spelling.
     */
    const val PATH_GetListApproval = "API/TaskApproval/getTaskApprovalByTaskID/{taskID}"

    const val PATH_SaveApproval = "API/TaskApproval/save"
    const val PATH_UserApprovalLog = "API/TaskApprovalUser/paging"
    /**
     * Like the next entry, this name has no PATH_ prefix. The {customFieldID} segment is the only
     * value filled in.
     */
    const val SaveListCustomFieldToTable = "api/CustomFieldTaskDetail/SaveListCustomFieldToTable/{customFieldID}"
    const val GetCustomFieldByTaskID = "api/Project/getCustomFieldByProjectID/{projectID}"
    /**
     * Takes two segments in order, project first and task second. For example, project 3 and task
     * 9 give api/Task/HasSendApprovalPermissionOnCustomField/3/9.
     */
    const val PATH_HAS_SEND_APPROVAL_PERMISSION =
        "api/Task/HasSendApprovalPermissionOnCustomField/{projectID}/{TaskID}"

    const val PATH_SaveFavorite = "api/Favorite/save"
    /**
     * Only the lowercase {projectid} segment is substituted. PATH_SaveFavorite above has no
     * placeholder at all.
     */
    const val PATH_DeleteFavorite = "api/Favorite/{projectid}"

    const val PATH_Forward_approval = "api/TaskApproval/AuthorizedApproval"
    const val PATH_GetProjectUser = "API/project/getProjectForAddTaskV2"
    const val Path_Get_Report_Status_Task_Group_By_Tenant = "api/Report/getReportStatusTaskGroupByTenant"
    const val PATH_GetTaskCommentHistoryPaging = "API/TaskCommentHistory/getTaskCommentHistoryPaging"
    /**
     * Approval id comes before task id. Swapping them still produces a well-formed path, so an
     * order mistake is not caught by the template itself.
     */
    const val PATH_RevokeApproval = "API/TaskApproval/revokedApproval/{taskApprovalID}/{taskID}"
    const val PATH_assignProjectUsers = "API/Task/assignProjectUsers"

    const val PATH_getReportChildDepartment =
        "api/department/getReportChildDepartment"
    const val PATH_GetEmployeeReportByTaskStatus =
        "api/projectreport/EmployeeReportByTaskStatus"
    const val PATH_GetTasksByMarkImportanceInProject =
        "api/projectreport/GetTasksByMarkImportanceInProject"

    const val PATH_GetTaskByProjectIDPermission =
        "api/Task/GetTaskByProjectIDPermission"
    const val PATH_GetTaskChildByProjectIDPermission =
        "api/Task/GetTaskChildByProjectIDPermission"
    const val PATH_GetTaskSearchByProjectIDPermission =
        "api/Task/GetTaskSearchByProjectIDPermission"

    const val PATH_GetDepartmentsUser = "API/department/getdepartmentsuser"
    /**
     * The second segment is a flag written straight into the path, so its text form becomes part
     * of the route rather than a query parameter.
     */
    const val PATH_GetProjectActiveUser =
        "API/ProjectUser/GetUsersPagingNotInProject/{projectID}/{isAddUserNotInSystem}"
    const val PATH_getCommentDetailFromNoti =
        "api/TaskComment/getCommentDetailFromNoti"

    const val PATH_getRoleArea =
        "API/Role/getRoleArea/{roleType}/{areaID}"
    const val PATH_getTaskLog = "API/Task/gettasklog"

    /**
     * Both {projectID} and {filterType} are path segments and are filled in that order.
     */
    const val PATH_getAllProjectLog = "API/ProjectLog/getAllProjectLog/{projectID}/{filterType}"
    const val PATH_GetTaskUser = "API/Task/GetTaskUser"
    const val PATH_GetSearchProject = "API/department/searchproject"
    const val PATH_getUserByProjectID = "API/user/getUsersPagingByProjectID"
    const val PATH_GetOrganization = "API/OrganizationUnit/getAllOU"
    const val PATH_GetTaskLogByTaskID = "API/Task/getTaskLogByTaskID"
    const val PATH_GetTaskReportByUserID =
        "api/report/GetTaskReportByUserID"
    /**
     * The project id is part of the path here, whereas the neighbouring report entries carry no
     * placeholder.
     */
    const val PATH_GetProjectTaskCount =
        "API/ProjectReport/getProjectTaskCount/{projectID}"
    const val PATH_GetTaskDoneByUser = "api/report/GetTaskDoneByUser"
    const val PATH_GetUndoneTaskByUser = "api/report/GetUndoneTaskByUser"
    const val PATH_GetAllTaskByUser = "api/report/GetAllTaskByUser"
    const val PATH_GetTaskReportDoneEmployeeByProjectID =
        "api/ProjectReport/GetTaskReportDoneEmployeeByProjectID"
    const val PATH_GetTaskReportNotDoneEmployee =
        "api/projectreport/GetTaskReportNotDoneEmployee"
    const val PATH_GetTaskReportNotDoneEmploye =
        "api/ProjectReport/GetTaskReportByUserID"

    const val PATH_GetTaskPagingReportMyTask =
        "api/Dashboard/getTaskPagingReportMyTask"
    const val PATH_GetTaskReportProjectDelayTask =
        "api/ProjectReport/GetTaskReportProjectDelayTask"
    const val PATH_GetRoleByUserID = "API/User/getRoleByUserID"
    const val PATH_getDataTaskInReportStatusTaskGroupByDepartment = "api/Report/getDataTaskInReportstatusTaskGroupByDepartment"
    const val Path_Get_Report_Status_Task_Group_By_Department =
        "api/Report/getReportStatusTaskGroupByDepartment"
    const val PATH_GetDepartmentReport =
        "API/department/projectReport"
    const val PATH_ReportDetailDepartment = "api/Department/reportDetailDepartment"

    const val PATH_AddListDepartmentUserAPI = "API/DepartmentUser/addListDepartmentUser"
    const val PATH_GetDepartmentActiveUser =
        "API/DepartmentUser/getUsersPagingNotInDepartment/{departmentID}/{isAddUserNotInSystem}"
    const val PATH_DeleteUserDepartment = "API/DepartmentUser/deleteUser"
    const val PATH_ReportTaskUserByDate = "API/ProjectReport/reporttaskuserbydate"
    const val PATH_ReportSumTaskByUser = "API/ProjectReport/reportsumtaskbyuser"

    const val PATH_GET_DATE_BY_DAY = "api/Task/CalculateEndDateByDay"
    const val PATH_GET_DAY_BY_DATE = "api/Task/CalculateDateDiff"
    /**
     * {TaskID} is uppercase here and in the next entry, while PATH_DeleteAssignee further down
     * uses {taskID}.
     */
    const val PATH_GET_TASK_CHILD_ALL_LEVEL = "api/task/getTaskChildAllLv/{TaskID}"
    const val PATH_GET_LIST_CHECK_LIST = "api/Task/getListTaskChildAndChecklist/{TaskID}"

    const val PATH_GET_REPORT_AMOUNT_WORK_DELAYED =
        "api/ProjectReport/GetReportProjectDelayTask"
    const val PATH_GetReportstatustaskbyprojectid = "api/ProjectReport/reportstatustaskbyprojectid"
    const val PATH_Unregister_Device = "API/UserDevcie/unregisterdevice"
    const val PATH_UpdateUserDepartment = "API/DepartmentUser/save"

    const val PATH_SaveComment = "API/TaskComment/save"


    const val PATH_UserApproval = "API/TaskApprovalUser/updateApprovalUser"

    const val Path_GetRoleProjectTemplate =
        "api/Role/getRoleProjectTemplate/{ProjectTemplateID}"

    const val PATH_ProjectArchive = "API/ProjectArchive/projectArchive"

    const val PATH_getAttachmentByProjectID =
        "API/Attachment/getAttachmentByProjectID/{projectID}"

    const val PATH_ReactionComment = "API/TaskComment/ReactionComment"

    const val PATH_saveApprovalMultiple =
        "api/TaskApproval/saveApprovalMultiple/{type}"

    const val PATH_getTaskDelayHistory =
        "api/TaskDelayHistory/getDelayByTaskID/{taskid}"
    const val PATH_SaveTaskDelayHistory = "api/taskdelayhistory/save"

    const val PATH_SaveMemberProject = "API/ProjectUser/save"

    const val PATH_getCommonAttachmentByProjectID =
        "API/Attachment/getCommonAttachmenByProjectID/{projectID}"

    const val PATH_AddMemberProject = "API/ProjectUser/addListProjectUser"
    const val PATH_DeleteMemberProject = "API/ProjectUser/deleteUser"
    const val PATH_AllGetUserByProject = "API/Project/getAllUserByProjectID/{ProjectID}"

    const val PATH_SetTaskPeopleInvolvedAndAssignee = "api/Task/SetTaskPeopleInvolvedAndAssignee"
    const val PATH_LEAVE_PROJECT = "api/projectuser/leaveProject"
    const val PATH_GetReportTaskByProject = "API/Project/reporttaskbyproject"
    const val PATH_VALIDATE_BEFORE_LEAVE_PROJECT = "api/project/ValidateProjectBeforeLeave/{ProjectID}"

    const val PATH_getAssigner =
        "API/AuthorizedPerson/getAuthorizedPersonByProjectIDAndCurrentUser/{projectID}"
    const val PATH_GetAutomationLockSetting = "api/project/GetAutomationLockSetting/{ProjectID}"

    const val PATH_DeleteKanBan = "API/Kanban/DeleteKanban"

    const val PATH_GetIcon = "API/Project/getlisticon"
    const val PATH_UpdateMultipleEnddate = "api/UpdateMultipleTask/updateMultipleEnddate"

    const val PATH_TaskArchive = "API/ProjectArchive/taskArchive"

    const val PATH_DeleteAssignee = "api/task/deleteAssignee/{taskID}"
    const val PATH_DeleteAssigneeMultipleTask = "API/UpdateMultipleTask/deleteAssigneeMultipleTask"
    const val PATH_InsertTagsMultipleTask = "api/UpdateMultipleTask/insertTagsMultipleTask"
    const val PATH_SetAssignee = "API/Task/SetAssignee"

    const val PATH_GetHasEditPermission = "api/Task/HasEditPermission/{TaskID}"

    const val PATH_DeleteProjectTask = "api/SettingArchiveDelete/deleteProjectTask"

    const val PATH_GetActiveTagInProject = "API/tag/getactivetaginproject/{projectId}"
    /**
     * {uploadType} is the only substituted segment. PATH_SaveListFile below takes none.
     */
    const val PATH_UploadFile = "API/appupload/{uploadType}"
    const val PATH_SaveListFile = "API/attachment/SaveListFile"

    const val PATH_UpdateProcessTask = "API/task/updateProcess"
    const val PATH_ChangeDepartmentParent = "api/Department/changeDepartmentParent"
    const val PATH_getAvgProcessProject = "API/ProjectReport/getAvgProcessProject/{projectId}"
    const val PATH_MyTaskAssignMe = "API/MyTask/getTaskAssignMe"
    const val PATH_MyTaskOwner = "API/MyTask/getTaskOwner"
    const val PATH_MyTaskInvolvedMe = "API/MyTask/GetTaskInvolvedMe"
    const val PATH_MyTaskNeedApprove = "API/MyTask/getTaskNeedApprove"
    const val PATH_MyTaskRequireApprove = "API/MyTask/getTaskRequireApprove"
    const val PATH_MyTaskToday = "API/MyTask/getTaskToday"
    /**
     * The trailing null is literal text, not a placeholder, so every request to this route ends
     * with the segment null.
     */
    const val PATH_GetProjectData = "API/project/getprojectdataKanban/{projectID}/null"
    /**
     * Mixes fixed and filled segments: {projectId}, the literal null, then {kanbanID}. Project 4
     * and kanban 2 give api/project/GetTasksforKanban/4/null/2.
     */
    const val PATH_GetTasksforKanban = "api/project/GetTasksforKanban/{projectId}/null/{kanbanID}"
    const val PATH_GetDetailProject = "API/Project/getprojectdetail/{projectId}"
    const val PATH_GetCountTaskToDay = "api/Dashboard/getcounttasktoday"
    const val PATH_GetEisenhowerReportByProjectID = "api/projectreport/GetEisenhowerReportByProjectID/{projectID}"
    const val CUSTOM_FIELD_TASK_DETAIL = "api/CustomFieldTaskDetail/paging"
    const val CUSTOM_FIELD_HEADER = "api/CustomFieldTaskDetail/getCustomFieldDetail"

    const val PATH_UpdateTaskSortOrderOutKanban = "API/Task/updateTaskSortOrderOutKanban"

    const val PATH_GetDepartmentById = "API/Department/getDepartmentByID/{id}"
    const val PATH_Register_Device = "API/UserDevcie/registerdevice"

    const val PATH_GetProjectAndCustomFieldForAddTask = "API/Project/getProjectAndCustomFieldForAddTask"
    /**
     * Carries no placeholder, so this string alone names the route.
     */
    const val PATH_DeleteComment = "API/TaskComment"
    /**
     * Three placeholders fill the last three segments in order: tenant code, storage type and file
     * name.
     */
    const val PATH_DownLoadFile = "API/Download/file/{tenantCode}/{storageType}/{fileName}"
    /**
     * Unlike the previous entry, the storage segment is fixed here. The string ends with the query
     * key temp=, so a caller appends its value directly: attachment 7 gives .../50/7?temp=
     * followed by that value.
     */
    const val PATH_DownLoadAttach = "API/download/file/{tenantCode}/50/{attachmentID}?temp="
    const val PATH_GetActiveUsers = "api/User/getActiveUsers"
    const val PATH_CheckLicenseSubScription = "API/License/checklicensesubscription"

    const val PATH_GetMentionUsers = "API/User/getSuggestUser"
    const val PATH_GetAllPermission = "API/User/getAllUserPermission"
    const val PATH_userInfo = "API/User/user-info"
    const val PATH_SetAssigneeMultipleTask =
        "API/UpdateMultipleTask/setAssigneeMultipleTask"

    const val PATH_UpdateDealine = "API/Task/UpdateTaskDeadline"
    const val PATH_GetAllProjectHaveViewReportPermission =
        "api/Department/GetAllProjectHaveViewReportPermission/{departmentID}"

    const val PATH_SetReminder =
        "API/Task/SetReminder"
    const val PATH_UpdateSortOrderTask = "api/Task/updatesortordertask"
    const val PATH_CheckViewTaskDetail = "API/task/checkviewdetailtask/{taskID}"
    const val PATH_GetListDepartmentPermissionAdd =
        "api/department/getListDepartmentPermissionAdd/{DepartmentID}/{isTakePersonal}"
    const val PATH_DeleteDataById =
        "API/Project/deleteDataById/{projectId}"
    const val PATH_GetTaskComment =
        "API/Task/getTaskComment"
    const val PATH_VALIDATE_BEFORE_LEAVE_DEPARTMENT =
        "api/department/ValidateDepartmentBeforeLeave/{DepartmentID}"
    const val PATH_LEAVE_DEPARTMENT =
        "api/departmentuser/leaveDepartment"
    const val PATH_GetAllTag =
        "API/tag/gettagpaging"
    const val PATH_GetKanbanByProjectID =
        "API/kanban/getKanbanByProjectID/{projectID}"
    const val PATH_GetMyProjectTemplate = "api/ProjectTemplateCategory/getPagingMyProjectTemplate"
    const val PATH_SaveTaskWeight = "API/Task/saveTaskWeight"
    /**
     * The {timezoneOffset} segment is filled after {projectId}, and a literal null closes the
     * path.
     */
    const val PATH_GetListCalender = "API/Project/schedulePaging/{projectId}/{timezoneOffset}/null"
    const val PATH_SaveTaskCalendar = "api/TaskCalendar/save"

    const val PATH_GetTaskCount = "API/MyTask/getTaskUndoneQuantity"

    /**
     * Takes a group approval id rather than the single approval id used by PATH_RevokeApproval,
     * followed by the task id.
     */
    const val PATH_revokeApprovalSwitch = "api/TaskApproval/revokeApprovalSwitch/{groupApprovalID}/{taskID}"
    const val PATH_UpdateStatusTask = "API/task/updateStatus"
    const val PATH_Un_Authorized_Approval = "api/TaskApproval/UnAuthorizedApproval"
    const val PATH_SaveUserOption = "api/UserOption/saveUserOption"
    const val PATH_CANCEL_NPS = "api/report/cancelSurvey"
    const val PATH_CHECK_SHOW_NPS = "api/report/isShowNPS"
    const val PATH_SUBMIT_NPS = "api/report/submitSurvey"
    /**
     * Holds the same string as PATH_CheckLicenseSubScription, so both names reach one route and
     * stay equal only if edited together.
     */
    const val PATH_CheckLicenseCapacity = "API/License/checklicensesubscription"
    const val PATH_UPDATE_RATE_CHECK_LIST = "api/task/updateRateChecklist"
    const val PATH_UpdateTaskChecklist = "api/Task/updateTaskChecklist"
    const val PATH_UpdateProjectTaskDetail = "API/task/updateProjectInTaskDetail"
    const val PATH_DuplicateTask = "API/task/duplicateTask"
    /**
     * Same value as PATH_DuplicateTask, so the two names share one route.
     */
    const val PATH_Create_Draft_Task = "API/task/duplicateTask"
    const val PATH_AddColumnKanBan = "API/Kanban/save"

    // xu ly tag
    const val PATH_SaveTag = "API/Tag/save"
    const val PATH_DeleteInvolvesMultipleTask = "API/UpdateMultipleTask/deleteTaskPeopleInvolves"
    const val PATH_InsertAssigneeMultipleTask = "API/UpdateMultipleTask/insertTaskPeopleInvolves"
    const val PATH_GetTaskReportMyTask = "api/Dashboard/getTaskReportMyTask"
    /**
     * The placeholder is {KanbanID}, while PATH_DeleteKanBan above has no placeholder and points
     * at a different controller.
     */
    const val PATH_Delete_KanBan = "api/SettingArchiveDelete/deleteKanban/{KanbanID}"


    /**
     * Four segments are filled in order: task, kanban, position and sort option. For example, task
     * 12 into kanban 3 at position 0 with option 1 gives API/Task/UpdateKanbanForTask/12/3/0/1.
     */
    const val PATH_UpdateKanbanForTask = "API/Task/UpdateKanbanForTask/{taskID}/{kanbanID}/{taskPosition}/{optionSort}"
    const val PATH_DeleteAttachment = "API/Attachment/delete"
    const val PATH_GetDepartmentProjectDashboard =
        "api/department/getDepartmentProjectDashboard"
    const val PATH_SaveProject =
        "API/project/save"
    const val PATH_Overview_Department_Project_Data =
        "API/Dashboard/department-project"
    const val PATH_Overview_ListTaskToDay = "API/Report/getlisttasktoday"
    const val PATH_GetAllTaskNeedToApprove = "api/MyTask/GetAllTaskNeedToApprove"

    const val PATH_GetTaskByTagID = "API/Dashboard/gettaskbytagid"
    const val PATH_GetTaskByAssignID = "API/Dashboard/gettaskbyassignid"
    const val PATH_SaveTemplateProject = "api/Project/saveTemplateProject"

    /**
     * Looks up detail by task: task 42 gives API/Task/getDetailByID/42. PATH_SaveTask below has no
     * placeholder.
     */
    const val PATH_GetTask = "API/Task/getDetailByID/{taskID}"
    const val PATH_SaveTask = "API/Task/saveTaskAsync"
    const val PATH_updateField = "API/Task/update-field"

    const val PATH_GetListTaskChild = "API/Task/getListTaskChild/{parentID}"
    /**
     * Deletion is keyed only by {taskID}, in the same casing as PATH_GetTask above.
     */
    const val PATH_DeleteTask = "API/Task/deleteTask/{taskID}"

    const val DELETE_DEPARTMENT = "api/Department/delete/{DepartmentID}"
    const val PATH_UPDATE_TAG = "API/Task/updateTag"

    const val PATH_SetVisibleWidget = "API/UserOption/setVisibleWidget"

    const val PATH_SortWidget = "API/UserOption/saveWidgetOption"

    const val PATH_Overview_ListWidget = "API/UserOption/getWidgetDashboard"
    const val PATH_DashboardProject = "API/Dashboard/getWidgetProjects"
    const val PATH_DashboardDepartment = "API/Dashboard/getWidgetDepartments"

    const val PATH_SaveDepartment = "API/Department/save"

    const val PATH_SetTaskPeopleInvolved = "API/TaskPeopleInvolved/setTaskPeopleInvolved"

    const val PATH_IsAllowSubTaskDiffer = "API/Project/IsAllowsSubTasksDiffer/{taskId}"

    const val PATH_GetTaskReportByUserIDPaging = "api/report/GetTaskReportByUserIDPaging"

    const val PATH_UpdateOrderInColumn = "API/Task/updateOrderInColumn"

    const val PATH_GetFullSearchData = "API/Dashboard/getFullSearchData"
    const val PATH_TaskReminder = "API/Task/setTaskReminderV2"

    const val PATH_GetRepeat = "API/Repeat/getAll"
    const val PATH_SaveRepeat = "API/Repeat/save"

    /**
     * Six segments make this the longest template here, filled left to right: page index, page
     * size, task type, id, then the isWeek and isDepartment flags. Paging values therefore sit in
     * the path rather than in a query string.
     */
    const val PATH_TaskPagingReportDepartment =
        "api/Dashboard/getTaskPagingReportDepartmentPaging/{index}/{pageSize}/{typeTask}/{Id}/{isWeek}/{isDepartment}"

    const val PATH_CheckLicenseAccount = "API/License/checklicenseaccount"
    /**
     * Differs from PATH_SaveUserOption only in the case of its API prefix. Apart from casing, both
     * names point at the same route.
     */
    const val PATH_UPDATE_USER_OPTION = "API/UserOption/saveUserOption"

    /**
     * List-view paging adds {kanbanID} between project and sort order. The first-time variant
     * below omits it.
     */
    const val PATH_GetDataForListViewPaging =
        "api/Project/GetDataForListViewPaging/{projectId}/{kanbanID}/{sortOrderType}"
    const val PATH_GetDataForListViewFirstTime =
        "api/Project/GetDataForListViewFirstTime/{projectId}/{sortOrderType}"

    const val PATH_GetDataTaskInReportStatusTask = "api/Report/getDataTaskInReportStatusTask"
    const val PATH_GetReportStatusTask = "api/Report/getReportStatusTask"

    /**
     * Names the same route as PATH_getDataTaskInReportStatusTaskGroupByDepartment except for the
     * trailing grouping word.
     */
    const val PATH_GetDataTaskInReportStatusTaskGroupByTenant =
        "api/Report/getDataTaskInReportstatusTaskGroupByTenant"

}
