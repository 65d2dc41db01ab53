/*
 * Declares the Retrofit HTTP contract the app uses to reach its task-management backend, covering
 * tasks, projects, kanban columns, departments, comments, attachments, approvals, reports,
 * dashboard widgets, user options and device registration. At runtime Retrofit turns each
 * annotated method into a request. It fills @Path placeholders by name, serializes the @Body
 * object and decodes the reply into the declared generic type, which is usually a BaseAppResponse
 * wrapper. Every method returns an RxJava 2 Observable, so nothing is sent until a subscriber
 * attaches, and each new subscription sends the request again. Several server routes are reached
 * through more than one method, each with its own body or result type.
 */
package vn.com.cyretro.tms.service.task

import com.google.gson.JsonObject

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.SearchUserParams
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.base.entity.BaseListResponse
import vn.com.cyretro.tms.entity.CalculateDateParam
import vn.com.cyretro.tms.entity.CalculateDateResponse
import vn.com.cyretro.tms.entity.CalculateDayParam
import vn.com.cyretro.tms.entity.CheckListParam
import vn.com.cyretro.tms.entity.DataIconEntity
import vn.com.cyretro.tms.entity.DataRoleTypeEntity
import vn.com.cyretro.tms.entity.DeleteParam
import vn.com.cyretro.tms.entity.LeaveDepartChild
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.ProjectArchiveParam
import vn.com.cyretro.tms.entity.ProjectTempParam
import vn.com.cyretro.tms.entity.RoleAreaEntity
import vn.com.cyretro.tms.entity.RoleTypeUserEntity
import vn.com.cyretro.tms.entity.SaveUserOptionParam
import vn.com.cyretro.tms.entity.SortTaskParam
import vn.com.cyretro.tms.entity.SubmitSurveyParam
import vn.com.cyretro.tms.entity.SurveyResponse
import vn.com.cyretro.tms.entity.UpdateFieldParams
import vn.com.cyretro.tms.entity.UpdateMultiTaskParam
import vn.com.cyretro.tms.entity.UpdateTagParams
import vn.com.cyretro.tms.entity.ValidateApprovalResponse
import vn.com.cyretro.tms.entity.calendar.DataCalendarEntity
import vn.com.cyretro.tms.entity.checklist.CheckListEntity
import vn.com.cyretro.tms.entity.checklist.SaveProportionCheckListParam
import vn.com.cyretro.tms.entity.clonetask.ChildTaskCloneEntity
import vn.com.cyretro.tms.entity.department.AddDepartmentParam
import vn.com.cyretro.tms.entity.department.BodyListDepartmentUser
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.DepartmentReportData
import vn.com.cyretro.tms.entity.department.DepartmentResponse
import vn.com.cyretro.tms.entity.department.DetailDepartmentParam
import vn.com.cyretro.tms.entity.department.ListDepartmentUserEntity
import vn.com.cyretro.tms.entity.department.SearchProjectParam
import vn.com.cyretro.tms.entity.document.DocumentResponse
import vn.com.cyretro.tms.entity.enums.ListTypeReport
import vn.com.cyretro.tms.entity.forwardapproval.ForwardApproval
import vn.com.cyretro.tms.entity.forwardapproval.UnForwardApprovalParam
import vn.com.cyretro.tms.entity.kanban.DataDetailKanBanProject
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.kanban.addcolumn.AddColumnParam
import vn.com.cyretro.tms.entity.kanban.addcolumn.DataAddColumnEntity
import vn.com.cyretro.tms.entity.kanban.editcolumn.EditColumnParam
import vn.com.cyretro.tms.entity.kanban.kanbansortorder.OrderInColumnParam
import vn.com.cyretro.tms.entity.kanban.kanbansortorder.TaskSortOrderOutKanbanParam
import vn.com.cyretro.tms.entity.kanban.log.LogDataEntity
import vn.com.cyretro.tms.entity.kanban.reporttaskbyproject.DataReportTaskByProjectEntity
import vn.com.cyretro.tms.entity.kanban.reporttaskbyproject.ReportTaskByProjectParam
import vn.com.cyretro.tms.entity.license.LicenseEntity
import vn.com.cyretro.tms.entity.login.MobileWidget
import vn.com.cyretro.tms.entity.login.MobileWidgetItem
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.overview.DepartmentProjectEntity
import vn.com.cyretro.tms.entity.overview.ListWidgetDataResponse
import vn.com.cyretro.tms.entity.overview.WidgetDepartmentParam
import vn.com.cyretro.tms.entity.overview.WidgetProjectParam
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeEntity
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeParam
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayEntity
import vn.com.cyretro.tms.entity.overview.sumtasktoday.SumTaskTodayParam
import vn.com.cyretro.tms.entity.overview.tabreport.DepartmentSettingResponse
import vn.com.cyretro.tms.entity.overview.tabreport.ListProjectEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportEntity
import vn.com.cyretro.tms.entity.overview.tabreport.ReportParam
import vn.com.cyretro.tms.entity.overview.tabreport.SaveSettingReportParam
import vn.com.cyretro.tms.entity.overview.tabreport.TabReportDetailParam
import vn.com.cyretro.tms.entity.permission.PermissionDataEntity
import vn.com.cyretro.tms.entity.project.EisenhowerItem
import vn.com.cyretro.tms.entity.project.ParamReportTaskUserByDate
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.ReportProjectTaskCount
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.push.DeviceParamEntity
import vn.com.cyretro.tms.entity.reportproject.DataReportSumByTaskByUser
import vn.com.cyretro.tms.entity.reportproject.DataReportTaskUserByDate
import vn.com.cyretro.tms.entity.reportproject.EmployeeReportParam
import vn.com.cyretro.tms.entity.search.SearchParam
import vn.com.cyretro.tms.entity.search.SearchResponse
import vn.com.cyretro.tms.entity.tasks.AssigneeUpdateParam
import vn.com.cyretro.tms.entity.tasks.Assigner
import vn.com.cyretro.tms.entity.tasks.AssignerDeleteParam
import vn.com.cyretro.tms.entity.tasks.AutomationLockEntity
import vn.com.cyretro.tms.entity.tasks.CommentEntity
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.DataCommentHistory
import vn.com.cyretro.tms.entity.tasks.DuplicateTaskEntity
import vn.com.cyretro.tms.entity.tasks.GoogleCalendarParam
import vn.com.cyretro.tms.entity.tasks.InvolvesUpdateParam
import vn.com.cyretro.tms.entity.tasks.ParamAssignUserProject
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity
import vn.com.cyretro.tms.entity.tasks.RemindTask
import vn.com.cyretro.tms.entity.tasks.SaveTaskWeightParam
import vn.com.cyretro.tms.entity.tasks.TagResponse
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskApprovalLogParam
import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser
import vn.com.cyretro.tms.entity.tasks.TaskArchiveParam
import vn.com.cyretro.tms.entity.tasks.TaskCountDataEntity
import vn.com.cyretro.tms.entity.tasks.TaskCountParamEntity
import vn.com.cyretro.tms.entity.tasks.TaskDelayHistoryEntity
import vn.com.cyretro.tms.entity.tasks.TaskDelayHistoryParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.entity.tasks.TaskGetParam
import vn.com.cyretro.tms.entity.tasks.TaskLogParams
import vn.com.cyretro.tms.entity.tasks.TaskPeopleInvolvedAndAssigneeParam
import vn.com.cyretro.tms.entity.tasks.TaskRepeatEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagResponse
import vn.com.cyretro.tms.entity.tasks.UpdateMultipleDueDateParam
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject
import vn.com.cyretro.tms.entity.uploadfile.SaveListFileParam
import vn.com.cyretro.tms.entity.uploadfile.SaveListFileParamCommonDoc
import vn.com.cyretro.tms.model.report.TaskReportNotDoneEmploye
import vn.com.cyretro.tms.model.report.TaskStateInReport

/**
 * Retrofit reads only the annotations on each Java method, so a Kotlin default argument on this
 * interface is filled in by the Kotlin caller before the proxy runs. Paths here have no leading
 * slash, so they are resolved against the base URL given to the Retrofit builder, keeping any path
 * that URL already has. The letter case of each route is sent exactly as written, which is why the
 * "API/" and "api/" prefixes are kept as they appear.
 */
interface ITaskAPI {
    @Multipart
    @POST("API/appupload/{uploadType}")
    fun uploadFile(@Path("uploadType") uploadType: Int, @Part file: MultipartBody.Part? = null): Observable<JsonObject>
    /**
     * Posts the shared BaseParams body and decodes a BaseListResponse of Member. That inner
     * response is declared nullable, so a wrapper with no data has to be handled.
     */
    @POST("API/User/getSuggestUser")
    fun getMentionUsers(@Body param: BaseParams): Observable<BaseAppResponse<BaseListResponse<Member>?>>

    @POST("API/task/updateProjectInTaskDetail")
    fun taskUpdateProject(@Body body: TaskDetailEntity?): Observable<BaseAppResponse<TaskDetailEntity>>

    // update Task
    @POST("API/task/updateStatus")
    fun taskUpdateStatus(@Body body: TaskDetailEntity?): Observable<BaseAppResponse<Any>>

    // update Task
    @POST("API/task/updateProcess")
    fun taskUpdateProcess(@Body body: UpdateFieldParams?): Observable<BaseAppResponse<Any>>

    /**
     * Sends the same UpdateFieldParams type that taskUpdateProcess sends to
     * API/task/updateProcess; the two calls differ only in route. The payload is typed Any, so it
     * has no fixed decoded shape.
     */
    @POST("API/Task/update-field")
    fun updateField(@Body body: UpdateFieldParams?): Observable<BaseAppResponse<Any>>

    /**
     * Posts the full TaskDetailEntity to the deadline route instead of a field-only
     * UpdateFieldParams, so the new deadline travels inside the entity.
     */
    @POST("API/Task/UpdateTaskDeadline")
    fun taskUpdateDealine(@Body body: TaskDetailEntity?): Observable<BaseAppResponse<Any>>

    //Delete Task
    @DELETE("API/Task/deleteTask/{taskID}")
    fun taskDelete(@Path("taskID") taskId: Int?): Observable<BaseAppResponse<Any>>

    //get DateBy
    @POST("api/Task/CalculateEndDateByDay")
    fun getEndDateByDay(@Body param: CalculateDateParam): Observable<CalculateDateResponse>

    //get DayBy
    @POST("api/Task/CalculateDateDiff")
    fun getDayByDate(@Body param: CalculateDayParam): Observable<CalculateDateResponse>

    /**
     * Pages through tags with BaseParams and decodes a TaskTagResponse object. By contrast,
     * getActiveTagInProject decodes a plain list of TaskTagEntity.
     */
    @POST("API/tag/gettagpaging")
    fun getAllTag(@Body param: BaseParams): Observable<BaseAppResponse<TaskTagResponse>>

    /**
     * Posts one TaskTagEntity and decodes the saved TaskTagEntity, so values assigned by the
     * server can be taken from the reply instead of from the caller's input.
     */
    @POST("API/Tag/save")
    fun saveTag(@Body body: TaskTagEntity?): Observable<BaseAppResponse<TaskTagEntity>>

    /**
     * Posts UpdateTagParams and decodes a TagResponse, which is a different type from the
     * TaskTagEntity that saveTag uses.
     */
    @POST("API/Task/updateTag")
    fun updateTag(@Body body: UpdateTagParams?): Observable<BaseAppResponse<TagResponse>>

    /**
     * Decodes the saved TaskDetailEntity from the reply. On the client the call still completes
     * through a single emission of the Observable, whatever the route name says.
     */
    @POST("API/Task/saveTaskAsync")
    fun saveTask(@Body body: TaskDetailEntity?): Observable<BaseAppResponse<TaskDetailEntity>>

    /**
     * Uses the full TaskDetailEntity as the body. setTaskPeopleInvolvedAndAssignee and
     * setAssigneeMultipleTask reach assignment routes with their own parameter types.
     */
    @POST("API/Task/SetAssignee")
    fun taskAssignee(@Body body: TaskDetailEntity?): Observable<BaseAppResponse<Any>>

    /**
     * Posts the whole TaskDetailEntity to SetReminder, while taskReminder below posts only a
     * RemindTask to setTaskReminderV2. Both leave the payload untyped, so choose by the body the
     * caller already holds.
     */
    @POST("API/Task/SetReminder")
    fun taskSetReminder(@Body body: TaskDetailEntity?): Observable<BaseAppResponse<Any>>

    /**
     * Needs only a RemindTask, so no full TaskDetailEntity has to be built for a reminder change.
     */
    @POST("API/Task/setTaskReminderV2")
    fun taskReminder(@Body body: RemindTask?): Observable<BaseAppResponse<Any>>

    // get project data
    @POST("api/Project/GetDataForListViewFirstTime/{projectId}/{sortOrderType}")
    fun getDataForListViewFirstTime(
        @Body body: BaseParams?,
        @Path("projectId") projectID: Int,
        @Path("sortOrderType") sortOrderType: Int?
    ): Observable<BaseAppResponse<DataDetailKanBanProject?>>

    // get project tasks paging
    @POST("api/Project/GetDataForListViewPaging/{projectId}/{kanbanID}/{sortOrderType}")
    fun getDataForListViewPaging(
        @Body body: BaseParams?,
        @Path("projectId") projectID: Int?,
        @Path("sortOrderType") sortOrderType: Int?,
        @Path("kanbanID") kanbanID: Int?
    ): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>?>>

    // get task by project id
    @POST("api/project/GetTasksforKanban/{projectId}/null/{kanbanID}")
    fun getTasksForKanban(
        @Body body: BaseParams?,
        @Path("projectId") projectID: Int?, @Path("kanbanID") kanbanID: Int?
    ): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>?>>

    @POST("API/Task/UpdateKanbanForTask/{taskID}/{kanbanID}/{taskPosition}/{optionSort}")
    fun updateKanbanForTask(
        @Path("taskID") taskId: Int?,
        @Path("kanbanID") kanbanID: Int?,
        @Path("taskPosition") taskPosition: Int?,
        @Path("optionSort") optionSort: Int?
    ): Observable<BaseAppResponse<TaskDetailEntity>>

    //get user Info
    @GET("API/User/user-info")
    fun getUserInfo(): Observable<BaseAppResponse<User>>

    /**
     * The last route segment is fixed text, so only projectID varies, and the BaseParams body
     * carries the filters. projectID is a non-null Int and has to be resolved before the call.
     */
    @POST("API/project/getprojectdataKanban/{projectID}/null")
    fun getProjectData(
        @Body body: BaseParams?, @Path("projectID") projectID: Int
    ): Observable<BaseAppResponse<DataDetailKanBanProject>>

    /**
     * Decodes a TaskDetailResponse, a separate type from the TaskDetailEntity that the save and
     * update calls send.
     */
    @GET("API/Task/getDetailByID/{taskID}")
    fun getTaskDetail(@Path("taskID") taskId: Int? = null): Observable<BaseAppResponse<TaskDetailResponse>>

    /**
     * Decodes a nullable list of TaskRepeatEntity, so "no repeats" may arrive as a null list
     * rather than an empty one.
     */
    @POST("API/Repeat/getAll")
    fun getRepeat(@Body body: BaseParams?): Observable<BaseAppResponse<ArrayList<TaskRepeatEntity>?>>

    /**
     * The payload is untyped and nullable, so the stored form of a repeat has to be read back
     * through getRepeat.
     */
    @POST("API/Repeat/save")
    fun saveRepeat(@Body body: TaskRepeatEntity?): Observable<BaseAppResponse<Any?>>

    //get icon
    @GET("API/Project/getlisticon")
    fun getIcon(): Observable<BaseAppResponse<List<DataIconEntity>>>

    /**
     * The id is nullable in Kotlin, but a null path value fails the call, so callers must supply
     * one.
     */
    @GET("API/Department/getDepartmentByID/{id}")
    fun getDepartmentById(@Path("id") id: Int?): Observable<BaseAppResponse<DataDepartmentEntity?>>

    /**
     * Takes no arguments and decodes a nullable list of DataDepartmentEntity. getProjectUser and
     * getProjectAndCustomFieldForAddTask decode the same element type.
     */
    @GET("API/department/getdepartmentsuser")
    fun getDepartmentsUser(): Observable<BaseAppResponse<ArrayList<DataDepartmentEntity>?>>

    // get log task
    @POST("API/Task/gettasklog")
    fun getLogTask(@Body body: TaskLogParams?): Observable<BaseAppResponse<BaseListResponse<TaskActivityLogEntity?>?>>

    //get comments
    @POST("API/Task/getTaskComment")
    fun getTaskComment(@Body body: BaseParams): Observable<BaseAppResponse<BaseListResponse<TaskActivityLogEntity?>?>>

    //get task comments
    @POST("api/TaskComment/getCommentDetailFromNoti")
    fun getCommentDetailFromNoti(@Body body: BaseParams?): Observable<BaseAppResponse<BaseListResponse<TaskActivityLogEntity?>?>>

    //get task log
    @POST("API/Task/getTaskLogByTaskID")
    fun getTaskLogByTaskID(@Body body: BaseParams): Observable<BaseAppResponse<BaseListResponse<TaskActivityLogEntity?>?>>

    //save comments
    @POST("API/TaskComment/save")
    fun taskSaveComment(@Body body: CommentEntity?): Observable<BaseAppResponse<CommentEntity>>

    //delete comments
    @HTTP(hasBody = true, method = "DELETE", path = "API/TaskComment")
    fun taskDeleteComment(@Body body: CommentEntity?): Observable<BaseAppResponse<Any?>>

    //save like
    @POST("API/TaskComment/ReactionComment")
    fun saveReactionComment(@Body body: PostLikeEntity): Observable<BaseAppResponse<ArrayList<TaskActivityLogEntity>?>>
    //get undone task count
    @POST("API/MyTask/getTaskUndoneQuantity")
    fun getTaskCount(@Body body: TaskCountParamEntity): Observable<BaseAppResponse<ArrayList<TaskCountDataEntity>>>

    /**
     * saveTemplateProject posts the same Project type to a different route and declares its result
     * nullable.
     */
    @POST("API/project/save")
    fun saveProject(@Body body: Project?): Observable<BaseAppResponse<Project>>

    //saveTemplate

    @POST("api/Project/saveTemplateProject")
    fun saveTemplateProject(@Body body: Project?):  Observable<BaseAppResponse<Project?>>

    @HTTP(hasBody = true, method = "DELETE", path = "API/Project/deleteDataById/{projectId}")
    fun deleteProject(@Path("projectId") projectID: Int): Observable<BaseAppResponse<Any?>>

    /**Kanban*/
    @GET("API/kanban/getKanbanByProjectID/{projectID}")
    fun getKanbanByProjectID(@Path("projectID") projectID: Int): Observable<BaseAppResponse<ArrayList<KanbansItem>?>>

    /**
     * Reorders tasks inside one column using a body object. updateKanbanForTask instead moves a
     * task across columns with path values only.
     */
    @POST("API/Task/updateOrderInColumn")
    fun updateOrderInColumn(@Body body: OrderInColumnParam?): Observable<BaseAppResponse<Any>>

    /**
     * addColumnKanBan and editColumnKanBan both post to API/Kanban/save and decode
     * DataAddColumnEntity. The only difference is the body type, AddColumnParam here and
     * EditColumnParam below.
     */
    @POST("API/Kanban/save")
    fun addColumnKanBan(@Body body: AddColumnParam): Observable<BaseAppResponse<DataAddColumnEntity>>

    /**
     * Each annotation holds its own copy of the API/Kanban/save route, so a route change has to be
     * made here and on addColumnKanBan.
     */
    @POST("API/Kanban/save")
    fun editColumnKanBan(@Body body: EditColumnParam): Observable<BaseAppResponse<DataAddColumnEntity>>

    /**
     * A plain DELETE that carries the column id in the path. deleteKanban below removes a column
     * on another route by sending the whole KanbansItem as a DELETE body.
     */
    @DELETE("api/SettingArchiveDelete/deleteKanban/{KanbanID}")
    fun deleteKanBan(@Path("KanbanID") kanbanId: Int?): Observable<BaseAppResponse<Any?>>

    /**
     * Sends the deletion details as a JSON DeleteParam in a POST rather than using HTTP DELETE.
     */
    @POST("api/SettingArchiveDelete/deleteProjectTask")
    fun deleteProjectTask(@Body body: DeleteParam?): Observable<BaseAppResponse<Any?>>

    @POST("api/task/updateRateChecklist")
    fun updateRateChecklist(@Body param: SaveProportionCheckListParam?): Observable<BaseAppResponse<Any>>

    /**
     * roleType is an Int written as decimal text, and areaID is a String that Retrofit URL-encodes
     * into its segment, so spaces become percent escapes.
     */
    @GET("API/Role/getRoleArea/{roleType}/{areaID}")
    fun getRoleArea(@Path("roleType") roleType: Int, @Path("areaID") areaID: String): Observable<BaseAppResponse<List<RoleAreaEntity>?>>

    @GET("API/Download/file/{tenantCode}/{storageType}/{fileName}")
    fun downloadFile(
        @Path("tenantCode") tenantCode: String,
        @Path("storageType") storageType: Int,
        @Path("fileName") fileName: String
    ): Observable<Response<ResponseBody>>

    //get listCalender
    @POST("API/Project/schedulePaging/{projectId}/{timezoneOffset}/null")
    fun getListCalender(
        @Body body: BaseParams,
        @Path("projectId") projectID: Int,
        @Path("timezoneOffset") timeZoneOffset: Int
    ): Observable<BaseAppResponse<DataCalendarEntity?>>
    /**
     * Takes no parameters and decodes a nullable list of SumTaskTodayEntity, so a null list has to
     * be read as no data.
     */
    @GET("api/Dashboard/getcounttasktoday")
    fun getCountTaskToday(): Observable<BaseAppResponse<ArrayList<SumTaskTodayEntity>?>>
    @HTTP(hasBody = true, method = "DELETE", path = "API/Kanban/DeleteKanban")
    fun deleteKanban(@Body body: KanbansItem): Observable<BaseAppResponse<Any?>>

    /**Book Mark*/
    @POST("api/Favorite/save")
    fun saveFavorite(@Body body: Project?): Observable<BaseAppResponse<Any?>>

    /**
     * Pairs with saveFavorite, which posts a whole Project. Retrofit matches the lower-case
     * projectid placeholder exactly, including case.
     */
    @DELETE("api/Favorite/{projectid}")
    fun deleteFavorite(@Path("projectid") projectid: Int?): Observable<BaseAppResponse<Any?>>
    /**
     * The body is a raw Gson JsonObject, so the caller builds the field names and no type checks
     * them. The reply decodes to a list of User.
     */
    @POST("API/ProjectUser/addListProjectUser")
    fun addMemberProject(@Body param: JsonObject): Observable<BaseAppResponse<List<User>>>
    @HTTP(hasBody = true, method = "DELETE", path = "API/ProjectUser/deleteUser")
    fun deleteMemberProject(@Body param: JsonObject): Observable<BaseAppResponse<Any?>>
    @POST("API/ProjectUser/save")
    fun saveMemberProject(@Body param: User): Observable<BaseAppResponse<Any>>

    //get project
    @GET("API/project/getProjectForAddTaskV2")
    fun getProjectUser(): Observable<BaseAppResponse<ArrayList<DataDepartmentEntity>?>>

    @Streaming
    @GET("API/download/file/{tenantCode}/50/{attachmentID}?temp=")
    fun downloadFileAttach(
        @Path("tenantCode") tenantCode: String,
        @Path("attachmentID") attachmentID: String
    ): Observable<ResponseBody>

    /**
     * getAttachmentByProjectID and getCommonAttachmentByProjectID take the same BaseParams body
     * and projectID path and decode the same DocumentResponse; only the route differs.
     */
    @POST("API/Attachment/getAttachmentByProjectID/{projectID}")
    fun getAttachmentByProjectID(
        @Body param: BaseParams,
        @Path("projectID") projectID: Int
    ): Observable<BaseAppResponse<DocumentResponse>>

    @POST("API/Attachment/getCommonAttachmenByProjectID/{projectID}")
    fun getCommonAttachmentByProjectID(
        @Body param: BaseParams,
        @Path("projectID") projectID: Int
    ): Observable<BaseAppResponse<DocumentResponse>>

    /**
     * saveListFile and saveListFileCommon post to the same API/attachment/SaveListFile route. The
     * method chosen fixes how that reply is decoded: a Boolean here, and a list of SaveFileObject
     * below.
     */
    @POST("API/attachment/SaveListFile")
    fun saveListFile(@Body body: SaveListFileParam): Observable<BaseAppResponse<Boolean>>

    /**
     * Decodes a list of SaveFileObject, the same element type that deleteFile takes, so records
     * returned here can be passed back for removal.
     */
    @POST("API/attachment/SaveListFile")
    fun saveListFileCommon(@Body body: SaveListFileParamCommonDoc): Observable<BaseAppResponse<ArrayList<SaveFileObject>?>>

    /**
     * The paged list may contain null entries, so each Member needs a null check.
     */
    @POST("API/user/getUsersPagingByProjectID")
    fun getUserByProject(@Body body: BaseParams?): Observable<BaseAppResponse<BaseListResponse<Member?>?>>

    /**
     * Both the list and its Assigner entries are declared nullable.
     */
    @GET("API/AuthorizedPerson/getAuthorizedPersonByProjectIDAndCurrentUser/{projectID}")
    fun getAssigner(@Path("projectID") projectID: Int): Observable<BaseAppResponse<ArrayList<Assigner?>?>>

    /**
     * The Project type argument is non-null, but Gson still leaves it null when the payload is
     * missing, regardless of the Kotlin type.
     */
    @GET("API/Project/getprojectdetail/{projectId}")
    fun getDetailProject(@Path("projectId") projectID: Int): Observable<BaseAppResponse<Project>>

    /**
     * Declared as POST with no body, so Retrofit sends an empty request body, and projectId in the
     * path selects the project.
     */
    @POST("API/tag/getactivetaginproject/{projectId}")
    fun getActiveTagInProject(@Path("projectId") projectID: Int): Observable<BaseAppResponse<ArrayList<TaskTagEntity>>>

    /**
     * Sets involved people and assignees in one request instead of through separate calls to
     * taskAssignee and setTaskPeopleInvolved.
     */
    @POST("api/Task/SetTaskPeopleInvolvedAndAssignee")
    fun setTaskPeopleInvolvedAndAssignee(@Body body: TaskPeopleInvolvedAndAssigneeParam?): Observable<BaseAppResponse<Any>>

    /**
     * deleteUserDepartment sends the same BodyListDepartmentUser shape as a DELETE body.
     */
    @POST("API/DepartmentUser/addListDepartmentUser")
    fun addListDepartmentUserapi(@Body body: BodyListDepartmentUser): Observable<BaseAppResponse<ArrayList<Member>?>>

    @POST("API/DepartmentUser/save ")
    fun updateDepartmentUserapi(@Body body: ListDepartmentUserEntity): Observable<BaseAppResponse<Any?>>

    @HTTP(hasBody = true, method = "DELETE", path = "API/DepartmentUser/deleteUser")
    fun deleteUserDepartment(@Body body: BodyListDepartmentUser): Observable<BaseAppResponse<Any>>

    /**
     * An unpaged list keyed by a path id. Both the list and its entries are nullable.
     */
    @GET("API/Project/getAllUserByProjectID/{ProjectID}")
    fun getAllUserByProject(@Path("ProjectID") projectID: Int): Observable<BaseAppResponse<ArrayList<Member?>?>>

    @POST("api/Department/changeDepartmentParent")
    fun changeDepartmentParent(@Body body: DataDepartmentEntity?): Observable<BaseAppResponse<Any?>>

    /**
     * Two Kotlin overloads post to API/Department/save, and Retrofit builds each one from its own
     * Java method. The body is serialized from the type passed in, and both overloads decode
     * DataDepartmentEntity.
     */
    @POST("API/Department/save")
    fun saveDepartment(@Body body: DataDepartmentEntity?): Observable<BaseAppResponse<DataDepartmentEntity?>>

    /**
     * Because two saveDepartment overloads exist, a bare null literal is ambiguous in Kotlin, so
     * callers must pass a typed value.
     */
    @POST("API/Department/save")
    fun saveDepartment(@Body body: AddDepartmentParam?): Observable<BaseAppResponse<DataDepartmentEntity?>>

    @DELETE("api/Department/delete/{DepartmentID}")
    fun deleteDepartment(@Path("DepartmentID") departmentId: Int): Observable<BaseAppResponse<Any?>>

    /**
     * Boolean path values render as true or false, so (7, true) gives
     * api/department/getListDepartmentPermissionAdd/7/true. A null departmentId fails the call.
     */
    @GET("api/department/getListDepartmentPermissionAdd/{DepartmentID}/{isTakePersonal}")
    fun getListDepartmentPermissionAdd(
        @Path("DepartmentID") departmentId: Int?,
        @Path("isTakePersonal") isTakePersonal: Boolean
    ): Observable<BaseAppResponse<DepartmentResponse>>

    /**
     * Both the wrapper and its data are declared nullable. getDepartmentProjectDashboard uses the
     * same body and result types on another route.
     */
    @POST("API/department/searchproject")
    fun getAllDepartmentAndProjectOfThose(@Body param: SearchProjectParam): Observable<BaseAppResponse<DepartmentResponse?>?>

    /**
     * Pages templates with ProjectTempParam and decodes them as Project objects.
     */
    @POST("api/ProjectTemplateCategory/getPagingMyProjectTemplate")
    fun getMyProjectTemplate(@Body body: ProjectTempParam?): Observable<BaseAppResponse<ArrayList<Project>?>>

    @GET("api/task/getTaskChildAllLv/{TaskID}")
    fun getChildTaskAllLevel(@Path("TaskID") taskID: Int?): Observable<BaseAppResponse<ArrayList<ChildTaskCloneEntity>?>>

    /**
     * Decodes one nullable CheckListEntity, not a list.
     */
    @GET("api/Task/getListTaskChildAndChecklist/{TaskID}")
    fun getListCheckList(@Path("TaskID") taskID: Int?): Observable<BaseAppResponse<CheckListEntity?>>

    /**
     * Ordering is spread across three calls with different parameter types: SortTaskParam here,
     * OrderInColumnParam and TaskSortOrderOutKanbanParam.
     */
    @POST("api/Task/updatesortordertask")
    fun updateSortOrderTask(@Body body: SortTaskParam): Observable<BaseAppResponse<Any>>

    @POST("api/Task/updateTaskChecklist")
    fun updateTaskCheckList(@Body body: CheckListParam): Observable<BaseAppResponse<Any>>

    /**
     * Decodes a non-null list of DataDepartmentEntity, while getProjectUser declares the same
     * element type in a nullable list.
     */
    @GET("API/Project/getProjectAndCustomFieldForAddTask")
    fun getProjectAndCustomFieldForAddTask(): Observable<BaseAppResponse<ArrayList<DataDepartmentEntity>>>

    /**
     * Pages users with SearchUserParams rather than BaseParams.
     */
    @POST("api/User/getActiveUsers")
    fun getActiveUsers(@Body param: SearchUserParams): Observable<BaseAppResponse<BaseListResponse<Member>>>

    /**
     * Places a container id and a Boolean flag in the path, so projectID 15 and false give
     * API/ProjectUser/GetUsersPagingNotInProject/15/false.
     */
    @POST("API/ProjectUser/GetUsersPagingNotInProject/{projectID}/{isAddUserNotInSystem}")
    fun getProjectActiveUser(
        @Body body: SearchUserParams,
        @Path("projectID") projectID: Int,
        @Path("isAddUserNotInSystem") isAddUserNotInSystem: Boolean
    ): Observable<BaseAppResponse<BaseListResponse<Member>>>

    /**
     * The department form of getProjectActiveUser, with the same body, result type and path
     * rendering.
     */
    @POST("API/DepartmentUser/getUsersPagingNotInDepartment/{departmentID}/{isAddUserNotInSystem}")
    fun getDepartmentActiveUser(
        @Body body: SearchUserParams,
        @Path("departmentID") departmentID: Int,
        @Path("isAddUserNotInSystem") isAddUserNotInSystem: Boolean
    ): Observable<BaseAppResponse<BaseListResponse<Member>>>

    /**
     * getDepartmentReport and getReportChildDepartment post the same DetailDepartmentParam and
     * decode DepartmentReportData; only the route differs.
     */
    @POST("API/department/projectReport")
    fun getDepartmentReport(@Body body: DetailDepartmentParam?): Observable<BaseAppResponse<DepartmentReportData?>>

    @POST("api/department/getReportChildDepartment")
    fun getReportChildDepartment(@Body body: DetailDepartmentParam?): Observable<BaseAppResponse<DepartmentReportData?>>

    /**
     * Widget order and visibility are written through sortWidget and setVisibleWidget, not through
     * this read.
     */
    @GET("API/UserOption/getWidgetDashboard")
    fun getListOverviewWidget(): Observable<BaseAppResponse<ListWidgetDataResponse?>>

    @GET("api/project/GetAutomationLockSetting/{ProjectID}")
    fun getAutomationLockSetting(@Path("ProjectID") projectId: Int?): Observable<BaseAppResponse<AutomationLockEntity?>>

    /**
     * getDashboardDepartment and getDashboardProject take different parameter types but decode the
     * same list of DepartmentProjectEntity.
     */
    @POST("API/Dashboard/getWidgetDepartments")
    fun getDashboardDepartment(@Body body: WidgetDepartmentParam): Observable<BaseAppResponse<ArrayList<DepartmentProjectEntity>?>>

    @POST("API/Dashboard/getWidgetProjects")
    fun getDashboardProject(@Body body: WidgetProjectParam): Observable<BaseAppResponse<ArrayList<DepartmentProjectEntity>?>>

    /**
     * Decodes a list of lists, so callers index the outer list to reach each inner list.
     */
    @GET("API/Dashboard/department-project")
    fun getDepartmentProjectData(): Observable<BaseAppResponse<ArrayList<ArrayList<DepartmentProjectEntity>>>>

    @POST("api/department/getDepartmentProjectDashboard")
    fun getDepartmentProjectDashboard(@Body param: SearchProjectParam?): Observable<BaseAppResponse<DepartmentResponse?>?>

    /**
     * This call and getReportTaskUserByDate both take ParamReportTaskUserByDate and decode nested
     * lists, so each inner list is handled separately.
     */
    @POST("API/ProjectReport/reportsumtaskbyuser")
    fun getReportSumTaskByUser(@Body body: ParamReportTaskUserByDate): Observable<BaseAppResponse<List<List<DataReportSumByTaskByUser>>>>

    @POST("API/ProjectReport/reporttaskuserbydate")
    fun getReportTaskUserByDate(@Body body: ParamReportTaskUserByDate): Observable<BaseAppResponse<List<List<DataReportTaskUserByDate>>>>

    @POST("API/Project/reporttaskbyproject")
    fun getReportTaskByProject(@Body body: ReportTaskByProjectParam): Observable<BaseAppResponse<DataReportTaskByProjectEntity>>

    /**
     * Decodes a single boxed Float. If the payload is missing, Gson leaves it null despite the
     * non-null type argument.
     */
    @GET("API/ProjectReport/getAvgProcessProject/{projectId}")
    fun getAvgProcessProject(@Path("projectId") projectID: Int): Observable<BaseAppResponse<Float>>

    /**
     * Declared as POST with no body, so Retrofit sends an empty body. The nullable id must be set,
     * or the call fails.
     */
    @POST("API/ProjectReport/getProjectTaskCount/{projectID}")
    fun getProjectTaskCount(@Path("projectID") id: Int?): Observable<BaseAppResponse<ArrayList<ArrayList<ReportProjectTaskCount>>>>

    /**
     * getTaskByTagID and getTaskByAssignID below reuse the SearchParam body but decode nested task
     * lists.
     */
    @POST("API/Dashboard/getFullSearchData")
    fun getFullSearchData(@Body body: SearchParam): Observable<BaseAppResponse<SearchResponse>>

    /**
     * No id appears in the path, so the selection has to travel inside SearchParam, and the result
     * comes back as a list of lists.
     */
    @POST("API/Dashboard/gettaskbytagid")
    fun getTaskByTagID(@Body body: SearchParam): Observable<BaseAppResponse<List<List<TaskDetailEntity>>>>

    @POST("API/Dashboard/gettaskbyassignid")
    fun getTaskByAssignID(@Body body: SearchParam): Observable<BaseAppResponse<List<List<TaskDetailEntity>>>>

    @GET("api/Department/GetAllProjectHaveViewReportPermission/{departmentID}")
    fun getAllProjectHaveViewReportPermission(@Path("departmentID") departmentID: Int): Observable<BaseAppResponse<DepartmentSettingResponse?>>

    /**
     * getReportStatusTask decodes ReportEntity items. The GroupByDepartment and GroupByTenant
     * variants below post the same ReportParam but decode ListProjectEntity.
     */
    @POST("api/Report/getReportStatusTask")
    fun getReportStatusTask(@Body body: ReportParam?): Observable<BaseAppResponse<ArrayList<ReportEntity>>>

    @POST("api/Report/getReportStatusTaskGroupByDepartment")
    fun getReportStatusTaskGroupByDepartment(@Body param: ReportParam?): Observable<BaseAppResponse<ArrayList<ListProjectEntity>>>

    @POST("api/Report/getReportStatusTaskGroupByTenant")
    fun getReportStatusTaskGroupByTenant(@Body param: ReportParam?): Observable<BaseAppResponse<ArrayList<ListProjectEntity>>>

    /**
     * The three getDataTaskInReport calls post TabReportDetailParam and decode plain
     * TaskDetailEntity lists, one call per grouping.
     */
    @POST("api/Report/getDataTaskInReportstatusTaskGroupByDepartment")
    fun getDataTaskInReportStatusTaskGroupByDepartment(@Body body: TabReportDetailParam?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @POST("api/Report/getDataTaskInReportstatusTaskGroupByTenant")
    fun getDataTaskInReportStatusTaskGroupByTenant(@Body body: TabReportDetailParam?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @POST("api/Report/getDataTaskInReportStatusTask")
    fun getDataTaskInReportStatusTask(@Body body: TabReportDetailParam?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    /**
     * getTaskDoneByUser and getUndoneTaskByUser share their body and result types and differ only
     * in route.
     */
    @POST("api/report/GetTaskDoneByUser")
    fun getTaskDoneByUser(@Body body: ReportEmployeeParam?): Observable<BaseAppResponse<ArrayList<ReportEmployeeEntity>>>

    @POST("api/report/GetUndoneTaskByUser ")
    fun getUndoneTaskByUser(@Body body: ReportEmployeeParam?): Observable<BaseAppResponse<ArrayList<ReportEmployeeEntity>>>

    /**
     * The body is TaskStateInReport from the model.report package, not an entity type.
     */
    @POST("api/ProjectReport/reportstatustaskbyprojectid")
    fun getReportstatustaskbyprojectid(@Body body: TaskStateInReport?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    /**
     * Like the two calls below, this posts BaseParams with no id in the path, so the project has
     * to be identified inside the body.
     */
    @POST("api/Task/GetTaskByProjectIDPermission")
    fun getGetTaskByProjectIDPermission(@Body body: BaseParams?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @POST("api/Task/GetTaskChildByProjectIDPermission")
    fun getTaskChildByProjectIDPermission(@Body body: BaseParams?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @POST("api/Task/GetTaskSearchByProjectIDPermission")
    fun getTaskSearchByProjectIDPermission(@Body body: BaseParams?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @GET("API/Report/getlisttasktoday")
    fun getListTaskToday(): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @GET("api/MyTask/GetAllTaskNeedToApprove")
    fun getAllTaskNeedToApprove(): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    /**
     * The MyTask calls from here to getTaskAssignMe post TaskGetParam and decode lists of Project.
     * getTaskToday, getTaskOwner and getTaskAssignMe allow a null list and null entries; the other
     * three declare both non-null.
     */
    @POST("API/MyTask/getTaskToday")
    fun getTaskToday(@Body body: TaskGetParam?): Observable<BaseAppResponse<ArrayList<Project?>?>>

    @POST("API/MyTask/GetTaskInvolvedMe")
    fun getTaskInvolvedMe(@Body body: TaskGetParam?): Observable<BaseAppResponse<ArrayList<Project>>>

    @POST("API/MyTask/getTaskNeedApprove")
    fun getTaskNeedApprove(@Body body: TaskGetParam?): Observable<BaseAppResponse<ArrayList<Project>>>

    @POST("API/MyTask/getTaskRequireApprove")
    fun getTaskRequireApprove(@Body body: TaskGetParam?): Observable<BaseAppResponse<ArrayList<Project>>>

    @POST("API/MyTask/getTaskOwner")
    fun getTaskOwner(@Body body: TaskGetParam?): Observable<BaseAppResponse<ArrayList<Project?>?>>

    @POST("API/MyTask/getTaskAssignMe")
    fun getTaskAssignMe(@Body body: TaskGetParam?): Observable<BaseAppResponse<ArrayList<Project?>?>>

    /**
     * Decodes a Boolean for a non-null task id.
     */
    @GET("API/task/checkviewdetailtask/{taskID}")
    fun checkViewTaskDetail(@Path("taskID") taskID: Int): Observable<BaseAppResponse<Boolean>>

    @POST("API/Task/assignProjectUsers")
    fun assignProjectUsers(@Body param: ParamAssignUserProject?): Observable<BaseAppResponse<Int?>?>

    /**
     * duplicateTask and createDraftTask post the same DuplicateTaskEntity to the same route and
     * decode the same nullable Int, so any difference between them lies in the body fields the
     * caller sets.
     */
    @POST("API/task/duplicateTask")
    fun duplicateTask(@Body body: DuplicateTaskEntity?): Observable<BaseAppResponse<Int?>?>

    @POST("API/task/duplicateTask")
    fun createDraftTask(@Body body: DuplicateTaskEntity?): Observable<BaseAppResponse<Int?>?>

    /**
     * The Boolean payload and its wrapper are both declared nullable.
     */
    @POST("API/ProjectArchive/projectArchive")
    fun projectArchive(@Body body: ProjectArchiveParam): Observable<BaseAppResponse<Boolean?>?>

    @GET("api/department/ValidateDepartmentBeforeLeave/{DepartmentID}")
    fun validateBeforeLeaveDepartment(@Path("DepartmentID") projectID: Int): Observable<BaseAppResponse<ArrayList<LeaveDepartChild>>?>

    /**
     * Posts a ListTypeReport from the enums package and decodes a list of lists of
     * TaskDetailEntity.
     */
    @POST("api/Department/reportDetailDepartment")
    fun reportDetailDepartment(@Body body: ListTypeReport?): Observable<BaseAppResponse<ArrayList<ArrayList<TaskDetailEntity>>>?>

    /**
     * This call decodes Project lists, while getTaskReportByUserIDPaging posts the same
     * ReportEmployeeParam and decodes TaskDetailEntity lists.
     */
    @POST("api/report/GetTaskReportByUserID")
    fun getTaskReportByUserID(@Body body: ReportEmployeeParam?): Observable<BaseAppResponse<ArrayList<Project>?>?>

    @POST("api/report/GetTaskReportByUserIDPaging")
    fun getTaskReportByUserIDPaging(@Body body: ReportEmployeeParam?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>?>?>

    @POST("api/report/GetAllTaskByUser")
    fun getAllTaskByUser(@Body body: ReportEmployeeParam?): Observable<BaseAppResponse<ArrayList<ReportEmployeeEntity>?>?>

    /**
     * checkLicenseCapacity and checkLicenseSubScription hit the same checklicensesubscription
     * route. The first leaves the payload untyped; the second decodes it as LicenseEntity.
     */
    @GET("API/License/checklicenseaccount")
    fun checkLicenseAccount(): Observable<BaseAppResponse<Any?>>

    @GET("API/License/checklicensesubscription")
    fun checkLicenseCapacity(): Observable<BaseAppResponse<Any?>>

    /**
     * pass is appended as a URL-encoded query, so "abc" gives api/report/isShowNPS?pass=abc. The
     * reply decodes straight into SurveyResponse, with no BaseAppResponse wrapper.
     */
    @GET("api/report/isShowNPS")
    fun checkShowNPS(@Query("pass") pass: String): Observable<SurveyResponse>

    /**
     * POST with no parameters, so Retrofit sends an empty body.
     */
    @POST("api/report/cancelSurvey")
    fun cancelNPS(): Observable<BaseAppResponse<Any>>

    @POST("api/report/submitSurvey")
    fun submitNPS(@Body body: SubmitSurveyParam): Observable<BaseAppResponse<Any>>

    @GET("API/License/checklicensesubscription")
    fun checkLicenseSubScription(): Observable<BaseAppResponse<LicenseEntity?>>

    /**
     * projectID is a String here, unlike most ids, so ("42", 1) gives
     * API/ProjectLog/getAllProjectLog/42/1, with BaseParams as the body.
     */
    @POST("API/ProjectLog/getAllProjectLog/{projectID}/{filterType}")
    fun getAllProjectLog(@Body body: BaseParams?, @Path("projectID") projectID: String, @Path("filterType") type: Int): Observable<BaseAppResponse<LogDataEntity>>

    /**
     * Decodes a flat list, while getReportSumTaskByUser returns nested lists of the same element
     * type.
     */
    @POST("api/projectreport/EmployeeReportByTaskStatus")
    fun getEmployeeReportByTaskStatus(@Body body: EmployeeReportParam?): Observable<BaseAppResponse<List<DataReportSumByTaskByUser>>>

    @POST("api/projectreport/GetTaskReportNotDoneEmployee")
    fun getTaskReportNotDoneEmployee(@Body body: TaskReportNotDoneEmploye?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @POST("api/ProjectReport/GetTaskReportDoneEmployeeByProjectID")
    fun getTaskReportDoneEmployeeByProjectID(@Body body: TaskReportNotDoneEmploye?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    /**
     * Posts to api/ProjectReport/GetTaskReportByUserID. That is a different route from the one
     * getTaskReportByUserID uses, which is api/report with ReportEmployeeParam.
     */
    @POST("api/ProjectReport/GetTaskReportByUserID")
    fun getTaskReportNotDoneEmploye(@Body body: TaskReportNotDoneEmploye?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @POST("api/projectreport/GetTasksByMarkImportanceInProject")
    fun getTasksByMarkImportanceInProject(@Body body: BaseParams?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @POST("api/ProjectReport/GetTaskReportProjectDelayTask")
    fun getTaskReportProjectDelayTask(@Body body: TaskReportNotDoneEmploye?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    /**
     * Decodes nested lists of DataReportSumByTaskByUser, unlike the flat list from
     * getEmployeeReportByTaskStatus.
     */
    @POST("api/ProjectReport/GetReportProjectDelayTask")
    fun getReportAmountWorkDelayed(@Body param: EmployeeReportParam?): Observable<BaseAppResponse<ArrayList<ArrayList<DataReportSumByTaskByUser>>>>

    /**
     * Decodes nested lists of TaskDelayHistoryEntity. saveTaskDelayHistory below writes entries
     * with TaskDelayHistoryParam.
     */
    @GET("api/TaskDelayHistory/getDelayByTaskID/{taskid}")
    fun getTaskDelayHistory(@Path("taskid") taskID: Int?): Observable<BaseAppResponse<ArrayList<ArrayList<TaskDelayHistoryEntity>>>>

    @POST("api/taskdelayhistory/save")
    fun saveTaskDelayHistory(@Body body: TaskDelayHistoryParam?): Observable<BaseAppResponse<Any?>>

    /**
     * The wrapper itself is declared nullable, in addition to the Boolean payload.
     */
    @GET("api/Task/HasEditPermission/{TaskID}")
    fun getHasEditPermission(@Path("TaskID") taskID: Int?): Observable<BaseAppResponse<Boolean>?>

    /**
     * projectID comes first in the path and TaskID second. The reply decodes directly into
     * ValidateApprovalResponse, with no wrapper.
     */
    @GET("api/Task/HasSendApprovalPermissionOnCustomField/{projectID}/{TaskID}")
    fun checkValidateSendApproval(@Path("projectID") projectID: Int?, @Path("TaskID") taskID: Int?): Observable<ValidateApprovalResponse>

    /**
     * The path value is a project id, so pass the project's id even though the method is named for
     * a task.
     */
    @GET("api/Project/getCustomFieldByProjectID/{projectID}")
    fun getCustomFieldByTaskID(@Path("projectID") projectID: Int?): Observable<BaseAppResponse<ArrayList<CustomField>>?>

    @POST("api/TaskCalendar/save")
    fun saveTaskCalendar(@Body body: GoogleCalendarParam): Observable<BaseAppResponse<Any?>>

    @GET("api/projectreport/GetEisenhowerReportByProjectID/{projectID}")
    fun getEisenhowerReportByProjectID(@Path("projectID") projectID: Int?): Observable<BaseAppResponse<List<EisenhowerItem>>>

    @POST("api/CustomFieldTaskDetail/paging")
    fun getPagingTable(@Body param: BaseParams?): Observable<BaseAppResponse<BaseListResponse<CustomField>>?>

    /**
     * Sends a list of CustomField as the body with the field id in the path, so customFieldId 9
     * gives .../SaveListCustomFieldToTable/9. The reply is a nullable Int.
     */
    @POST("api/CustomFieldTaskDetail/SaveListCustomFieldToTable/{customFieldID}")
    fun saveListCustomFieldToTable(@Body param: ArrayList<CustomField?>?, @Path("customFieldID") customFieldId: Int?): Observable<BaseAppResponse<Int?>>

    /**
     * Posts one CustomField and decodes a nullable list of CustomField.
     */
    @POST("api/CustomFieldTaskDetail/getCustomFieldDetail")
    fun getCustomFieldDetail(@Body body: CustomField): Observable<BaseAppResponse<ArrayList<CustomField>?>>

    /**
     * The payload is untyped, so callers convert it themselves.
     */
    @POST("API/TaskApprovalUser/paging")
    fun getTaskApprovalLog(@Body body: TaskApprovalLogParam? = null): Observable<BaseAppResponse<Any?>>

    /**
     * Each of the six path values is turned into text, so (0, 20, "done", 3, true, false) gives
     * api/Dashboard/getTaskPagingReportDepartmentPaging/0/20/done/3/true/false. typeTask is
     * URL-encoded, and a null in any argument fails the call.
     */
    @GET("api/Dashboard/getTaskPagingReportDepartmentPaging/{index}/{pageSize}/{typeTask}/{Id}/{isWeek}/{isDepartment}")
    fun getTaskPagingReportDepartmentPaging(
        @Path("index") index: Int?,
        @Path("pageSize") pageSize: Int?,
        @Path("typeTask") typeTask: String?,
        @Path("Id") id: Int?,
        @Path("isWeek") isWeek: Boolean?,
        @Path("isDepartment") isDepartment: Boolean?
    ): Observable<BaseAppResponse<ArrayList<TaskDetailEntity?>?>>

    @POST("api/Dashboard/getTaskPagingReportMyTask")
    fun getTaskPagingReportMyTask(@Body body: SumTaskTodayParam?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    /**
     * Posts the same SumTaskTodayParam as getTaskPagingReportMyTask but decodes Project lists
     * instead of TaskDetailEntity pages.
     */
    @POST("api/Dashboard/getTaskReportMyTask")
    fun getTaskReportMyTask(@Body body: SumTaskTodayParam?): Observable<BaseAppResponse<ArrayList<Project>>>

    @POST("API/TaskCommentHistory/getTaskCommentHistoryPaging")
    fun getTaskCommentHistoryPaging(@Body param: BaseParams): Observable<BaseAppResponse<DataCommentHistory?>>

    @GET("API/Task/getListTaskChild/{parentID}")
    fun getListTaskChild(@Path("parentID") parentID: Int): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    /**
     * unAuthorizedApproval is the counterpart call, sending UnForwardApprovalParam to
     * UnAuthorizedApproval. Both leave the payload untyped.
     */
    @POST("api/TaskApproval/AuthorizedApproval")
    fun forwardApproval(@Body body: ForwardApproval): Observable<BaseAppResponse<Any?>>

    /**
     * The wrapper, the list and each TaskApproval are all declared nullable.
     */
    @GET("API/TaskApproval/getTaskApprovalByTaskID/{taskID}")
    fun getListApproval(@Path("taskID") taskID: Int?): Observable<BaseAppResponse<ArrayList<TaskApproval?>?>?>

    @GET("API/TaskApproval/form-data/{id}")
    fun getDetailApproval(@Path("id") id: Int?): Observable<BaseAppResponse<TaskApproval?>?>

    @POST("API/TaskApproval/save")
    fun saveApproval(@Body body: TaskApproval?): Observable<BaseAppResponse<TaskApproval?>?>

    /**
     * Uses GET with the approval id first and the task id second. A null in either fails the call.
     */
    @GET("API/TaskApproval/revokedApproval/{taskApprovalID}/{taskID}")
    fun revokeApproval(@Path("taskApprovalID") taskApprovalID: Int?, @Path("taskID") taskID: Int?): Observable<BaseAppResponse<Any?>>

    @POST("api/TaskApproval/UnAuthorizedApproval")
    fun unAuthorizedApproval(@Body body: UnForwardApprovalParam?): Observable<BaseAppResponse<Any?>>

    /**
     * Sends a list of TaskApproval as the body with an integer type code in the path, and decodes
     * a nullable list.
     */
    @POST("api/TaskApproval/saveApprovalMultiple/{type}")
    fun saveApprovalMultiple(@Body body: ArrayList<TaskApproval>?, @Path("type") type: Int?): Observable<BaseAppResponse<ArrayList<TaskApproval>?>?>

    @POST("API/TaskApprovalUser/updateApprovalUser")
    fun updateUserApproval(@Body body: TaskApprovalUser?): Observable<BaseAppResponse<Any?>>

    /**
     * Declared as POST with no body, so an empty body is sent. The String group id is URL-encoded
     * into its segment.
     */
    @POST("api/TaskApproval/revokeApprovalSwitch/{groupApprovalID}/{taskID}")
    fun revokeApprovalSwitch(@Path("groupApprovalID") groupApprovalID: String?, @Path("taskID") taskID: Int?): Observable<BaseAppResponse<Any?>>

    /**
     * A DELETE with a JSON array body of SaveFileObject, the type that saveListFileCommon decodes.
     */
    @HTTP(hasBody = true, method = "DELETE", path = "API/Attachment/delete")
    fun deleteFile(@Body body: ArrayList<SaveFileObject>?): Observable<BaseAppResponse<Any>>

    /**
     * The UpdateMultipleTask calls act on several tasks per request and decode the updated
     * TaskDetailEntity list. This one takes a nullable list, while the involves calls below
     * require a non-null list.
     */
    @POST("API/UpdateMultipleTask/setAssigneeMultipleTask")
    fun setAssigneeMultipleTask(@Body body: List<AssigneeUpdateParam>?): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @POST("API/UpdateMultipleTask/insertTaskPeopleInvolves")
    fun insertAssigneeMultipleTask(@Body body: List<InvolvesUpdateParam>): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @POST("API/UpdateMultipleTask/deleteTaskPeopleInvolves")
    fun deleteInvolvesMultipleTask(@Body body: List<InvolvesUpdateParam>): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    /**
     * Takes a single AssignerDeleteParam object rather than a list.
     */
    @POST("API/UpdateMultipleTask/deleteAssigneeMultipleTask")
    fun deleteAssigneeMultipleTask(@Body body: AssignerDeleteParam): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>>>

    @POST("API/TaskPeopleInvolved/setTaskPeopleInvolved")
    fun setTaskPeopleInvolved(@Body body: PeopleInvolvedBody): Observable<BaseAppResponse<Any>>

    /**
     * Uses GET with the task id in the path and sends no body.
     */
    @GET("api/task/deleteAssignee/{taskID}")
    fun deleteAssignee(@Path("taskID") taskID: Int?): Observable<BaseAppResponse<Any?>>

    /**
     * This call and updateMultipleDueDate share the generic UpdateMultiTaskParam. Retrofit passes
     * the full generic type to the converter, so the inner parameter is serialized by its declared
     * type.
     */
    @POST("api/UpdateMultipleTask/insertTagsMultipleTask")
    fun insertTagsMultipleTask(@Body param: UpdateMultiTaskParam<UpdateFieldParams?>): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>?>>

    @POST("api/UpdateMultipleTask/updateMultipleEnddate")
    fun updateMultipleDueDate(@Body param: UpdateMultiTaskParam<UpdateMultipleDueDateParam?>): Observable<BaseAppResponse<ArrayList<TaskDetailEntity>?>>

    /**
     * null and false are separate outcomes of the nullable Boolean.
     */
    @GET("API/Project/IsAllowsSubTasksDiffer/{taskId}")
    fun getAllowSubTaskDiffer(@Path("taskId") taskID: Int?): Observable<BaseAppResponse<Boolean?>>

    @POST("API/Task/updateTaskSortOrderOutKanban")
    fun updateTaskSortOrderOutKanban(@Body body: TaskSortOrderOutKanbanParam?): Observable<BaseAppResponse<Any?>?>

    /**
     * updateUserOption, saveUserOption and saveReportSetting all target saveUserOption. This one
     * sends a hand-built JsonObject on the API prefix; the other two send typed bodies on the api
     * prefix.
     */
    @POST("API/UserOption/saveUserOption")
    fun updateUserOption(@Body param: JsonObject): Observable<BaseAppResponse<Any?>>

    @POST("api/UserOption/saveUserOption")
    fun saveUserOption(@Body body: SaveUserOptionParam?): Observable<BaseAppResponse<Boolean?>>

    @POST("API/UserOption/saveWidgetOption")
    fun sortWidget(@Body mobileWidget: MobileWidget): Observable<BaseAppResponse<Any?>>

    @POST("api/UserOption/saveUserOption")
    fun saveReportSetting(@Body body: SaveSettingReportParam?): Observable<BaseAppResponse<Boolean?>>

    /**
     * Sends one MobileWidgetItem per call.
     */
    @POST("API/UserOption/setVisibleWidget")
    fun setVisibleWidget(@Body param: MobileWidgetItem): Observable<BaseAppResponse<Any>>

    /**
     * registerDevice and unRegisterDevice post the same DeviceParamEntity shape to a pair of
     * register and unregister routes.
     */
    @POST("API/UserDevcie/registerdevice")
    fun registerDevice(@Body body: DeviceParamEntity?): Observable<BaseAppResponse<Any>>

    @POST("API/UserDevcie/unregisterdevice")
    fun unRegisterDevice(@Body body: DeviceParamEntity?): Observable<BaseAppResponse<Any>>

    @GET("api/Role/getRoleProjectTemplate/{ProjectTemplateID}")
    fun getRoleProjectTemplate(@Path("ProjectTemplateID") projectTemplateID: Int?): Observable<BaseAppResponse<ArrayList<RoleAreaEntity>?>?>

    @GET("API/User/getAllUserPermission")
    fun getAllPermission(): Observable<BaseAppResponse<PermissionDataEntity>>

    // Role
    @POST("API/User/getRoleByUserID")
    fun getRoleByUserID(@Body body: RoleTypeUserEntity): Observable<BaseAppResponse<DataRoleTypeEntity>>

    // Task Archive
    @POST("API/ProjectArchive/taskArchive")
    fun taskArchive(@Body body: TaskArchiveParam?): Observable<BaseAppResponse<Any>?>

    @GET("API/OrganizationUnit/getAllOU")
    fun getOrganization(): Observable<BaseAppResponse<ArrayList<OrganizationEntity>>>

    /**
     * Both the wrapper and the Boolean are nullable. validateBeforeLeaveDepartment is the
     * department equivalent.
     */
    @GET("api/project/ValidateProjectBeforeLeave/{ProjectID}")
    fun validateBeforeLeaveProject(@Path("ProjectID") id: Int): Observable<BaseAppResponse<Boolean?>?>

    /**
     * leaveDepartment and leaveProject take raw JsonObject bodies, so the keys are built by the
     * caller and no type checks them.
     */
    @POST("api/departmentuser/leaveDepartment")
    fun leaveDepartment(@Body param: JsonObject): Observable<BaseAppResponse<Any>>

    @POST("api/projectuser/leaveProject")
    fun leaveProject(@Body param: JsonObject): Observable<BaseAppResponse<Any>>

    /**
     * The payload is untyped and nullable.
     */
    @POST("API/Task/saveTaskWeight")
    fun saveTaskWeight(@Body body: SaveTaskWeightParam): Observable<BaseAppResponse<Any?>>
}
