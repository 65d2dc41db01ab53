/*
 * Drives the task detail screen: it loads a task and related data from the task API, keeps the
 * loaded state in fields, and pushes results and errors to the view interface. Most methods build
 * a request body, hand it to the model's async helper with an ICallbackResponse whose onStart,
 * onSuccess, onFail and onFinish hooks toggle loading dialogs and call the view. A few calls
 * subscribe to RxJava directly, doing the work on the io scheduler and delivering results on the
 * Android main thread. Writes that change the task usually post a TaskDetailUpdateEvent on
 * EventBus or reload the task. taskDetail, taskParent and responseDataDetail are shared state that
 * later calls read, so a detail load must fill them first.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.os.Handler
import android.util.Base64

import androidx.core.text.HtmlCompat

import com.google.gson.Gson
import com.google.gson.JsonObject

import de.greenrobot.event.EventBus

import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.UUID

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.base.entity.BaseAppResponse
import vn.com.cyretro.tms.base.entity.BaseListResponse
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.CheckListParam
import vn.com.cyretro.tms.entity.CustomFieldValue
import vn.com.cyretro.tms.entity.DeleteParam
import vn.com.cyretro.tms.entity.EDeleteType
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.SortTaskParam
import vn.com.cyretro.tms.entity.UpdateFieldParams
import vn.com.cyretro.tms.entity.UpdateMultiTaskParam
import vn.com.cyretro.tms.entity.ValidateApprovalResponse
import vn.com.cyretro.tms.entity.ValidateInfo
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.forwardapproval.UnForwardApprovalParam
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.AssigneeUpdateParam
import vn.com.cyretro.tms.entity.tasks.Assigner
import vn.com.cyretro.tms.entity.tasks.AutomationLockEntity
import vn.com.cyretro.tms.entity.tasks.CommentEntity
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.EErrorCode
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity
import vn.com.cyretro.tms.entity.tasks.RemindTask
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskArchiveParam
import vn.com.cyretro.tms.entity.tasks.TaskChecklistEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.entity.tasks.TaskPeopleInvolvedAndAssigneeParam
import vn.com.cyretro.tms.entity.tasks.TaskValueEntity
import vn.com.cyretro.tms.entity.tasks.UpdateMultipleDueDateParam
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.ResponseUploadFile
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject
import vn.com.cyretro.tms.entity.uploadfile.SaveListFileParam
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.ServiceRetrofit
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * The view and the CompositeDisposable are passed to BasePresenter, which owns them. The fields
 * below keep the state of the screen between calls. Most request methods read taskDetail, so it
 * must be loaded before methods such as deleteTask, updateRemind or createTask can send a real
 * task ID.
 */
class TaskDetailPresenter(view: ITaskDetailView, disposable: CompositeDisposable) : BasePresenter<ITaskDetailView, TaskDetailModel>(view, disposable), ITaskDetailPresenter {

    // thông tin của chính mình
    val user: User = MISACommon.getCacheUser()

    // người được mention
    var listMentions: ArrayList<Member>? = null

    //Task Detail Data
    @get:JvmName("getTaskDetailEntity")
    var taskDetail: TaskDetailEntity? = null

    /**
     * Gives Kotlin and Java callers a getTaskDetail() accessor with no arguments. It returns the
     * same object as the property, or null before any detail has loaded.
     */
    fun getTaskDetail(): TaskDetailEntity? = taskDetail

    // nhắc việc vừa đặt cho công việc
    @JvmField var taskReminder: RemindTask? = null

    //List project
    var listProject: ArrayList<Project>? = null

    // list user of project
    var listMember: ArrayList<Member>? = null

    // task cha của subtask
    var taskParent: TaskDetailEntity? = null

    // flag xác định có thể gọi để do request không
    var hasCallRequest = true

    // response data detail
    @set:JvmName("setResponseDataDetailValue")
    var responseDataDetail: TaskDetailResponse? = null

    /**
     * An explicit setter, so callers can store a response loaded elsewhere before calling
     * getAllowsSubTasksDiffer.
     */
    fun setResponseDataDetail(response: TaskDetailResponse?) {
        responseDataDetail = response
    }

    // đếm số lần load hoạt động task bị fail
    var loadMoreFailCount = 0

    // list file upload
    var filesUploads = ArrayList<FileModel>()

    /**
     * Filled by getAutomationLockSetting. It is null when the server returns no setting.
     */
    var automationLockEntity: AutomationLockEntity? = null

    // phê duyệt
    var approval: ArrayList<TaskApproval>? = null

    /**
     * Loads the members of the current task's project and stores them in listMember. The where
     * filter is the JSON condition [["ProjectID","=","<id>"]] encoded as Base64; for project 12
     * the raw text is [["ProjectID","=","12"]]. The sort value is passed on as given. On success
     * the consumer goes to the view unchanged, so the caller chooses what runs after the list is
     * ready.
     */
    override fun getUserProject(consumer: (() -> Unit)?) {
        val body = BaseParams(
            limit = 10000,
            where = Base64.encodeToString(
                ("[[\"ProjectID\",\"=\",\"" + "${taskDetail?.projectID}" + "\"]]").toByteArray(Charsets.UTF_8),
                Base64.DEFAULT
            ),
            sort = "W3sic2VsZWN0b3IiOiJGdWxsTmFtZSIsImRlc2MiOiJmYWxzZSJ9XQ=="
        )

        // A loading dialog covers the request from onStart until onFinish. A failure only shows
        // the generic service error toast.
        model?.async(this, TaskAPIClient.newInstance().getUserByProject(body), object : ICallbackResponse<BaseListResponse<Member>> {
            override fun onSuccess(response: BaseListResponse<Member>?) {
                listMember = response?.pageData
                view.getUserProjectSuccess(consumer)
            }

            override fun onFail(error: String?) {
                view.showToastError(mContext.getString(R.string.ServiceError))
            }

            override fun onStart() {
                view.showDialogLoading()
            }

            override fun onFinish() {
                view.hideDialogLoading()
            }

        })
    }

    /**
     * Gives BasePresenter the model whose async helper runs every request in this class.
     */
    override fun createModel(): TaskDetailModel {
        return TaskDetailModel()
    }

    /**
     * Hands the response to a TaskDetailLoadHandler that is built with this presenter and both
     * flags. That handler, not this method, decides what to store and what to show.
     */
    override fun getTaskDetail(id: Int?, showLoading: Boolean, isShowNotTask: Boolean) {
        model?.async(
            this,
            TaskAPIClient.newInstance().getTaskDetail(id),
            TaskDetailLoadHandler(showLoading, this, isShowNotTask)
        )
    }

    /**
     * Loads a task for the create-task flow and turns the response into taskDetail. A personal
     * task stops early with errorPersonal, and nothing is stored. Otherwise it stores the raw
     * response and parent, copies the approval status and serialized approvals into the task data,
     * and fills the auto-process flag from the project, using false when there is no project data.
     * The task's assigner is cleared. taskDetail must be set before getKanbanByProjectId runs,
     * because that callback writes the column list into taskDetail.project.
     */
    override fun getTaskDetailCreateTask(id: Int?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getTaskDetail(id), object :
                ICallbackResponse<TaskDetailResponse> {
                override fun onStart() {
                }

                override fun onFinish() {
                    view.hideDialogLoading()
                }

                override fun onSuccess(response: TaskDetailResponse?) {
                    if (response?.personal == true) {
                        view.errorPersonal()
                        return
                    }
                    responseDataDetail = response
                    taskParent = response?.taskParent

                    if (response != null) {
                        val taskData = response.taskData
                        if (taskData != null) {
                            taskData.isApprovalFinish = response.isApprovalFinish
                            taskData.taskApprovalStatus = response.taskApprovalStatus
                            taskData.Approvals = response.approval?.toJson()
                            // Children are sorted in place before they are turned into JSON, so
                            // the stored string keeps the sorted order. A list of zero or one
                            // child is left as it is.
                            response.taskChilds.let { listChild ->
                                if (listChild.size > 1) {
                                    listChild.sortWith(CreateTaskChildSortComparator())
                                }
                            }
                            taskData.taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                            taskData.assigner = null
                            taskData.isAutoProcessTask = response.projectData?.isAutoProcessTask ?: false
                            taskDetail = taskData
                            TaskBusiness.checkSettingGeneralTask(taskDetail)
                            getKanbanByProjectId(taskData.projectID)
                            view.getDetailCreateTask()
                        }
                    }
                }

                override fun onFail(error: String?) {
                    // Any error text that contains NoPermission goes to onNoPermission without a
                    // toast. Every other failure marks the load as failed and shows the generic
                    // error.
                    if(error?.contains("NoPermission") == true){
                        view.onNoPermission()
                    }else{
                        view.onGetTaskFail()
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends the activity log page to the view. A failure shows the raw error text and then
     * onErrorLoadActivity.
     */
    override fun getTaskLogByTaskID(body: BaseParams) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getTaskLogByTaskID(body), object :
                ICallbackResponse<BaseListResponse<TaskActivityLogEntity>> {
                override fun onSuccess(response: BaseListResponse<TaskActivityLogEntity>?) {
                    view.getLogTaskSuccess(response?.pageData)

                }

                override fun onFail(error: String?) {
                    view.showToastError(error)
                    view.onErrorLoadActivity()
                }

                override fun onFinish() {
                    super.onFinish()
                    view.onErrorLoadActivity()
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Tells the view whether the column (kanban) control of a subtask can be used. With no stored
     * parent or task data the answer is true. When the server returns false, the answer is true
     * only when parent and task share a project, for example parent project 5 and task project 5
     * gives true, and project 7 gives false. Any other response, true or null, gives true. A
     * failed request gives false. It also copies the parent from responseDataDetail into
     * taskParent.
     */
    override fun getAllowsSubTasksDiffer(projectID: Int?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getAllowSubTaskDiffer(projectID),
                object : ICallbackResponse<Boolean> {
                    override fun onSuccess(response: Boolean?) {
                        if (responseDataDetail?.taskParent == null || responseDataDetail?.taskData == null) {
                            view.updateColumnKanBanDetail(true)
                        } else {
                            taskParent = responseDataDetail?.taskParent
                            if (response == false) {
                                if (responseDataDetail?.taskParent?.projectID == responseDataDetail?.taskData?.projectID) {
                                    view.updateColumnKanBanDetail(true)
                                } else {
                                    view.updateColumnKanBanDetail(false)
                                }
                            } else {
                                view.updateColumnKanBanDetail(true)
                            }
                        }
                    }

                    override fun onFail(error: String?) {
                        view.updateColumnKanBanDetail(false)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Decides whether the current user may change the task's assigner. A null task ID is sent as
     * 0. If userID is not in the returned list, the answer is false. If it is in the list, the
     * answer is true only when the user also owns the task. A null response or a failure leaves
     * the view unchanged.
     */
    fun getAssigner(id: Int?, userID: String?) {
        model?.async(
            this, TaskAPIClient.newInstance().getAssigner(id ?: 0), object :
                ICallbackResponse<ArrayList<Assigner>> {
                override fun onSuccess(response: ArrayList<Assigner>?) {
                    response?.let { listAssigner ->
                        val isExists = listAssigner.find { userID != null && userID == it?.userID }
                        if (isExists == null) {
                            // Không thuộc nhóm người được phân quyền gán việc thì không cho sửa người giao việc
                            view.allowChangeAssigner(false)
                            return
                        }
                        if (userID != null && userID == taskDetail?.ownerID) {
                            view.allowChangeAssigner(true)
                        } else {
                            view.allowChangeAssigner(false)
                        }
                    }
                }

                override fun onFail(error: String?) {
                }

            })
    }

    /**
     * After the reminder is saved, the task is reloaded quietly, with no loading dialog, so the
     * view shows the new reminder. The success callback is sent to the view right after the reload
     * starts.
     */
    override fun setTaskReminder(body: RemindTask?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().taskReminder(body), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    getTaskDetail(taskDetail?.taskID, false, false)
                    view.onSuccessTaskReminder()
                }

                override fun onFail(error: String?) {
                    view.onFailTaskReminder()
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Loads the comment that a notification points to. The true argument tells the view it came
     * from a notification. The view-more flag is true when isViewMore is a non-empty string, and
     * null when the response has no such field.
     */
    override fun getCommentDetailFromNoti(body: BaseParams?) {
        try {
            model?.async(
                this, TaskAPIClient.newInstance().getCommentDetailFromNoti(body), object :
                    ICallbackResponse<BaseListResponse<TaskActivityLogEntity>> {
                    override fun onSuccess(response: BaseListResponse<TaskActivityLogEntity>?) {
                        view.getLogSuccess(response?.pageData, true, response?.isViewMore?.isNotEmpty())
                    }

                    override fun onFail(error: String?) {
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Same as getCommentDetailFromNoti except the notification flag is false and no view-more
     * value is passed. A failure shows the raw error text.
     */
    override fun getTaskComment(body: BaseParams) {
        try {
            model?.async(
                this, TaskAPIClient.newInstance().getTaskComment(body), object :
                    ICallbackResponse<BaseListResponse<TaskActivityLogEntity>> {
                    override fun onSuccess(response: BaseListResponse<TaskActivityLogEntity>?) {
                        view.getLogSuccess(response?.pageData, false)

                    }

                    override fun onFail(error: String?) {
                        view.showToastError(error)
                        view.onErrorLoadActivity()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.onErrorLoadActivity()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Loads the users that can be mentioned on this task. The where filter is encoded the same way
     * as in getUserProject. isDisabled and recordId are sent to the server as given, and userID is
     * not sent. The request uses its own CompositeDisposable, not the presenter, and disposes it
     * in onFinish, so its lifetime is this one call.
     */
    override fun getMentionUsers(projectID: Int, userID: String, taskID: Int) {
        try {
            val body = BaseParams(
                limit = 10000,
                where = Base64.encodeToString(
                    "[[\"ProjectID\",\"=\",\"$projectID\"]]".toByteArray(Charsets.UTF_8),
                    Base64.DEFAULT
                ),
                isDisabled = 1,
                recordId = taskID
            )

            val disposable = CompositeDisposable()
            model?.async(
                disposable,
                TaskAPIClient.newInstance().getMentionUsers(body),
                object : ICallbackResponse<BaseListResponse<Member>> {
                    override fun onSuccess(response: BaseListResponse<Member>?) {
                        listMentions = response?.pageData
                        view.getListMentionSuccess()
                    }

                    override fun onFail(error: String?) {

                    }


                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                        disposable.dispose()
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Subscribes a UserInfoCacheObserver to the user info request. The request runs on the io
     * scheduler and the observer gets the result on the main thread. Results never pass through
     * the model's async helper or its callbacks.
     */
    override fun getUserInfo() {
        try {
            TaskAPIClient.newInstance()
            TaskAPIClient.newInstance().getUserInfo().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(UserInfoCacheObserver())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Stores the result on the loaded task. A null result counts as true. If no task is loaded,
     * the result is dropped.
     */
    override fun getHasEditPermission(taskID: Int?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getHasEditPermission(taskID), object : ICallbackResponse<Boolean> {
                override fun onSuccess(response: Boolean?) {
                    taskDetail?.hasPermissionPendingApproval = response ?: true
                }

                override fun onFail(error: String?) {

                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Shows loading when it starts. On a non-null response it reloads the task quietly so the
     * approval state refreshes. A null response leaves the screen as it is, and a failure only
     * hides the done dialog.
     */
    override fun unAuthorizedApproval(param: UnForwardApprovalParam?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().unAuthorizedApproval(param),
                object : ICallbackResponse<Any> {
                    override fun onFail(error: String?) {
                        view.hideDiaLogDone()
                    }

                    override fun onStart() {
                        view.showDialogLoading()
                        super.onStart()
                    }

                    override fun onSuccess(response: Any?) {
                        response?.let {
                            getTaskDetail(taskDetail?.taskID, false, false)
                        }
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The AddCommentHandler gets the comment, its log entry and this presenter, and handles the
     * result of the save.
     */
    override fun addComment(comment: CommentEntity?, logEntity: TaskActivityLogEntity?) {
        model?.async(
            this, TaskAPIClient.newInstance().taskSaveComment(comment),
            AddCommentHandler(comment, logEntity, this)
        )
    }

    /**
     * The delete body takes the comment ID from the log entry, the ID of the loaded task and the
     * user ID read fresh from the cache.
     */
    override fun deleteComment(log: TaskActivityLogEntity?) {
        val body =
            CommentEntity(log?.taskCommentID, taskID = taskDetail?.taskID, userID = MISACommon.getCacheUser().userID)
        model?.async(this, TaskAPIClient.newInstance().taskDeleteComment(body), object : ICallbackResponse<Any> {

            override fun onSuccess(response: Any?) {
                view.onSuccessDeleteComment()
            }

            override fun onFail(error: String?) {
                view.showToastError(mContext.getString(R.string.ServiceError))
            }
        })
    }

    /**
     * The result of the reaction save goes to a SaveReactionHandler, and exceptions thrown while
     * building the call are logged.
     */
    override fun reaction(reaction: PostLikeEntity) {
        try {
            model?.async(this, TaskAPIClient.newInstance().saveReactionComment(reaction), SaveReactionHandler())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * buildDateWithHour runs first, so the start and end dates sent include the chosen hours. The
     * reason-for-delay flag sent is the opposite of the application-wide isReasonDelayDeadline
     * value. That value is reset to false only after a successful update, so after a failure the
     * next try sends the same flag. On success other screens learn of the change through the event
     * bus, and this view is not called.
     */
    override fun updateDueDate(task: TaskDetailEntity?, time: RangeDateTimeEntity?) {
        time?.let {
            it.buildDateWithHour()
        }
        model?.async(
            this, TaskAPIClient.newInstance().taskUpdateDealine(
                TaskDetailEntity(
                    taskID = task?.taskID, endDate = DateTimeUtil.convertDateToString(time?.endDate?.time),
                    startDate = DateTimeUtil.convertDateToString(time?.startDate?.time),
                    isSelectStartTime = time?.isSelectStartHour() == true,
                    isSelectEndTime = time?.isSelectEndHour() == true,
                    reasonDelayDeadline = !TMSApplication.isReasonDelayDeadline
                )
            ), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    EventBus.getDefault().post(TaskDetailUpdateEvent())
                    TMSApplication.isReasonDelayDeadline = false
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                }
            })
    }

    /**
     * Copies the reminder fields onto a fresh entity that holds only the task ID. IsRemind is true
     * only when the input says true, so a null reminder sends false. automation is sent as 0.
     */
    override fun updateRemind(remindTask: RemindTask?) {
        val body = TaskDetailEntity(
            taskID = taskDetail?.taskID,
            reminderStartTime = remindTask?.reminderStartTime,
            reminderType = remindTask?.reminderType,
            IsRemind = remindTask?.isRemind == true,
            reminderDeadline = remindTask?.reminderDeadline,
            automation = 0
        )

        model?.async(this, TaskAPIClient.newInstance().taskSetReminder(body), object : ICallbackResponse<Any> {
            override fun onSuccess(response: Any?) {
                view.onSuccessRemind()

            }

            override fun onFail(error: String?) {
                view.showToastError(mContext.getString(R.string.ServiceError))
            }
        })
    }

    /**
     * Does nothing unless the loaded task grants EditAssignee permission. The check runs on
     * taskDetail, but the request uses the item's ID, so the two must be the same task. A null
     * email is sent as an empty string.
     */
    override fun updateAssignee(item: TaskDetailEntity?) {
        if (MISACommon.hasTaskPermissionV2(taskDetail, TaskPermissionEnum.EditAssignee, mContext)) {
            model?.async(this, TaskAPIClient.newInstance().taskAssignee(
                TaskDetailEntity(
                    taskID = item?.taskID,
                    assigneeID = item?.assigneeID,
                    assigneeName = item?.assigneeName,
                    assigneeEmail = item?.assigneeEmail ?: ""
                )
            ), AssigneeUpdateHandler())
        }

    }

    /**
     * A task marked DONE with progress exactly 100 goes through the shared done-task flow, which
     * may send back a text error or a string resource ID; both become toasts. Any other pair, such
     * as DONE at 80 or in progress at 100, is saved as a plain update of only status and progress
     * on the Task table keyed by TaskID.
     */
    override fun updateProcess(item: TaskDetailEntity?) {
        if (item?.status == TaskStatusEnum.DONE.codeInt && item.process == 100) {
            TaskBusiness.doneTask(item, null, object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    EventBus.getDefault().post(TaskDetailUpdateEvent())
                    view.checkShowNPS()
                }

                override fun onFail(error: String?) {
                    error?.let {
                        view.showToastError(error)
                    }
                }

                override fun onFail(error: Int) {
                    view.showToastError(mContext.getString(error))
                }
            })
        } else {
            model?.async(
                this, TaskAPIClient.newInstance().taskUpdateProcess(
                    UpdateFieldParams(
                        "Task", "TaskID",
                        item?.taskID, TaskDetailEntity(
                            taskID = item?.taskID,
                            status = item?.status,
                            process = item?.process
                        )
                    )
                ), object : ICallbackResponse<Any> {
                    override fun onSuccess(response: Any?) {
                        EventBus.getDefault().post(TaskDetailUpdateEvent())
                    }

                    override fun onFail(error: String?) {
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }
                })
        }
    }

    /**
     * Updates the given field and value on the Task row keyed by the task's ID. Only success
     * reaches the view, and a failure does nothing.
     */
    override fun updateField(task: TaskDetailEntity?, fieldAndValue: Any) {
        model?.async(
            this, TaskAPIClient.newInstance().updateField(
                UpdateFieldParams(
                    "Task", "TaskID",
                    task?.taskID, fieldAndValue
                )
            ), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    view.onSuccessUpdateField()
                }
                override fun onFail(error: String?) {

                }
            }
        )
    }

    /**
     * Writes the new assigner's ID, name and email to the loaded task, sending a null email as an
     * empty string. Success does not refresh the view, and only a failure shows a toast.
     */
    override fun changeAssigner(assigner: Assigner) {
        try {
            model?.async(this, TaskAPIClient.newInstance().updateField(
                UpdateFieldParams(
                    "Task", "TaskID",
                    taskDetail?.taskID,
                    TaskDetailEntity(
                        assignerID = assigner.userID,
                        assignerName = assigner.fullName, assignerEmail = assigner.email ?: ""
                    )
                )
            ), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }


    }

    /**
     * Moves the loaded task to the project and column set on taskDetail.project. When the task has
     * children, and its project matches the parent's but its column does not, the parent's column
     * is sent instead, so the task follows its parent. listOrder is always sent as 1.
     */
    override fun updateProject(isChangeKanban: Boolean) {
        var newKanbanID = taskDetail?.project?.kanbanID
        var newKanbanName = taskDetail?.project?.kanbanName
        // trường hợp nhảy lên cấp cha thì cập nhật lại côt của task cha
        if (taskDetail?.childTasks.isNullOrEmpty() == false) {
            if (taskDetail?.projectID == taskParent?.projectID) {
                if (taskDetail?.kanbanItem?.kanbanID != taskParent?.kanbanItem?.kanbanID) {
                    // cập nhật lại id của cột trùng với cha
                    newKanbanID = taskParent?.kanbanItem?.kanbanID
                    newKanbanName = taskParent?.kanbanItem?.columnName
                }
            }
        }
        model?.async(
            this, TaskAPIClient.newInstance().taskUpdateProject(
                TaskDetailEntity(
                    taskID = taskDetail?.taskID,
                    taskName = taskDetail?.taskName,
                    projectID = taskDetail?.project?.projectID,
                    projectName = taskDetail?.project?.projectName,
                    listOrder = 1,
                    kanbanID = newKanbanID,
                    kanbanName = newKanbanName,
                    departmentID = taskDetail?.project?.departmentID
                )
            ),
            object : ICallbackResponse<TaskDetailEntity> {
                // The server's copy replaces taskDetail before the reload. When the move was not
                // just a column change, the current user also becomes the assigner.
                override fun onSuccess(response: TaskDetailEntity?) {
                    taskDetail = response
                    getTaskDetail(response?.taskID, false)

                    view.getDetailSuccess(false)
                    EventBus.getDefault().post(TaskDetailUpdateEvent())
                    // gọi đến tc chuyển user khi chuyển dự án thành công
                    if (!isChangeKanban) {
                        changeAssigner(
                            Assigner(
                                userID = user.userID,
                                fullName = user.fullName,
                                email = user.email
                            )
                        )
                    }
                }

                override fun onFail(error: String?) {
                    // Only a column change reads the error. A body that contains "[{" is parsed as
                    // a list of validation entries, and a first entry coded NoPermission or 403
                    // shows the column permission message. Anything else shows the generic error.
                    if (isChangeKanban) {
                        if (error != null && error.contains("[{")) {
                            val type = ValidateInfoListTypeToken().type
                            val validateInfos: ArrayList<ValidateInfo>? = MISACommon.convertJsonToList(error, type)
                            when {
                                validateInfos?.firstOrNull()?.code == "NoPermission" -> {
                                    view.showToastError(mContext.getString(R.string.no_permission_update_for_kanban))
                                }

                                validateInfos?.firstOrNull()?.code == "403" -> {
                                    view.showToastError(mContext.getString(R.string.no_permission_update_for_kanban))
                                }

                                else -> {
                                    view.showToastError(
                                        mContext.getString(
                                            R.string.ServiceError
                                        )
                                    )
                                }
                            }
                        } else {
                            view.showToastError(mContext.getString(R.string.ServiceError))
                        }
                    } else {
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }
                    view.hideDialogLoading()
                }

                override fun onFinish() {
                    view.hideDialogLoading()
                }

                override fun onStart() {
                    view.showDialogLoading()
                }

            })
    }

    /**
     * Deletes the loaded task and tells the view whether it was a child task.
     * NoPermission_Approval is checked before NoPermission on purpose: both use contains, and the
     * longer name also contains the shorter one, so reversing the order would show the general
     * permission message for approval errors.
     */
    override fun deleteTask(isChildTask: Boolean) {
        model?.async(this, TaskAPIClient.newInstance().deleteProjectTask(
            DeleteParam(taskDetail?.taskID, EDeleteType.TASK.code)
        ), object : ICallbackResponse<Any> {
            override fun onSuccess(response: Any?) {
                view.deleteSuccess(isChildTask)
            }

            override fun onStart() {
                view.showDialogLoading()
            }

            override fun onFinish() {
                view.hideDialogLoading()
            }

            override fun onFail(error: String?) {
                if (error?.contains(EErrorCode.NoPermission_Approval.name, ignoreCase = true) == true) {
                    view.showToastError(mContext.getString(R.string.not_delete_task_because_approval))
                } else if (error?.contains(EErrorCode.NoPermission.name, ignoreCase = true) == true) {
                    view.showToastError(TMSApplication.mInstance.getString(R.string.no_permission))
                } else {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                }
            }


        })
    }

    /**
     * Archive success or failure goes straight to the view, with no loading dialog and no reload.
     */
    override fun taskArchive(body: TaskArchiveParam?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().taskArchive(body), object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    view.onSuccessTaskArchive()
                }

                override fun onFail(error: String?) {
                    view.onFailTaskArchive()
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends the child task through the shared done-task flow with the task's own status. Success
     * posts an update event and lets the view check for the NPS prompt.
     */
    override fun updateTaskChild(task: TaskDetailEntity?) {
        try {
            TaskBusiness.doneTask(task, task?.status, object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    EventBus.getDefault().post(TaskDetailUpdateEvent())
                    view.checkShowNPS()
                }

                override fun onFail(error: String?) {
                    error?.let {
                        view.showToastError(error)
                    }
                }

                override fun onFail(error: Int) {
                    view.showToastError(mContext.getString(error))
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends the new order of task IDs as given. Success is reported through the same view callback
     * as updateField, and a failure is ignored.
     */
    override fun updateSortOrderTask(param: ArrayList<Int>?) {
        try {
            model?.async(
                this, TaskAPIClient.newInstance().updateSortOrderTask(SortTaskParam(param)), object : ICallbackResponse<Any> {
                    override fun onSuccess(response: Any?) {
                        view.onSuccessUpdateField()
                    }

                    override fun onFail(error: String?) {
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Saves the work location custom field as a list with one entry. Its value is the location
     * list turned into JSON, or null when no list is given. The field type 6 and the fixed field
     * name are sent as written, and the whole list is wrapped as a JSON string in
     * CustomFieldValue.
     */
    override fun updateFieldLocation(
        task: TaskDetailEntity?,
        taskValueEntity: ArrayList<TaskValueEntity>?,
        customFieldId: Int?
    ) {
        try {
            val listCustomFields = java.util.ArrayList<CustomField>()
            val customFields = CustomField(
                valueDetail = taskValueEntity?.let { MISACommon.convertObjectToJson(it) },
                customFieldID = customFieldId,
                fieldType = 6,
                customField = "Địa điểm làm việc"
            )
            listCustomFields.add(customFields)

            model?.async(
                this, TaskAPIClient.newInstance().updateField(
                    UpdateFieldParams(
                        "Task",
                        "TaskID",
                        task?.taskID,
                        CustomFieldValue(MISACommon.convertObjectToJson(listCustomFields))
                    )
                ),
                object : ICallbackResponse<Any> {
                    override fun onSuccess(response: Any?) {
                    }

                    override fun onFail(error: String?) {
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * After the assignee is removed, the task is fetched again through getDetailSubtask, so the
     * view gets the change through getDetailSubTaskSuccess and not through the normal detail load.
     */
    override fun deleteAssignee() {
        try {
            model?.async(
                this, TaskAPIClient.newInstance().deleteAssignee(taskDetail?.taskID),
                object : ICallbackResponse<Any?> {
                    override fun onSuccess(response: Any?) {
                        getDetailSubtask(taskDetail?.taskID)
                    }

                    override fun onFail(error: String?) {
                        view.showToastError(error)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Sets the people involved and the assignee in one call. On success it posts an update event
     * and reloads the task quietly. A failure shows the raw error text.
     */
    override fun setTaskPeopleInvolvedAndAssignee(body: TaskPeopleInvolvedAndAssigneeParam?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().setTaskPeopleInvolvedAndAssignee(body),
                object : ICallbackResponse<Any?> {
                    override fun onSuccess(response: Any?) {
                        EventBus.getDefault().post(TaskDetailUpdateEvent())
                        getTaskDetail(taskDetail?.taskID, false, false)
                    }

                    override fun onFail(error: String?) {
                        view.showToastError(error)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Loads a task and sends it to the view as a subtask. Children are sorted in place when there
     * are two or more. The approval fields and the serialized children are then copied onto the
     * task data. A null response or missing task data is shown as a deleted task, and a network
     * failure shows the generic error.
     */
    fun getDetailSubtask(id: Int?) {
        model?.async(this, TaskAPIClient.newInstance().getTaskDetail(id), object : ICallbackResponse<TaskDetailResponse> {
            override fun onSuccess(response: TaskDetailResponse?) {
                response?.taskChilds?.let { listChild ->
                    if (listChild.size > 1) {
                        listChild.sortWith(DetailSubtaskSortComparator())
                    }
                }
                if (response != null && response.taskData != null) {
                    var itemSubtask = response.taskData
                    itemSubtask?.let {
                        it.isApprovalFinish = response.isApprovalFinish
                        it.taskApprovalStatus = response.taskApprovalStatus
                        it.taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                        view.getDetailSubTaskSuccess(it)
                    }
                } else {
                    view.showToastError(mContext.getString(R.string.task_deleted))
                }
            }

            override fun onFail(error: String?) {
                view.showToastError(mContext.getString(R.string.ServiceError))
            }

            override fun onStart() {
                view.showDialogLoading()
            }

            override fun onFinish() {
                view.hideDialogLoading()
            }

        })
    }

    /**
     * Runs only when the loaded task grants EditPeopleInvolved permission and the given entity has
     * at least one people-involved entry. Null emails are set to an empty string on the entity
     * itself before sending, so the caller's list changes too. On success the task is reloaded
     * with a loading dialog.
     */
    override fun setTaskPeopleRelate(taskEntity: TaskDetailEntity?) {
        if (MISACommon.hasTaskPermissionV2(
                taskDetail,
                TaskPermissionEnum.EditPeopleInvolved,
                mContext
            )
        ) {
            if (taskEntity != null && !taskEntity.peopleInvolvedParams.isNullOrEmpty()) {
                taskEntity.peopleInvolvedParams?.forEach {
                    if (it != null && it.email.isNullOrEmpty()) {
                        it.email = ""
                    }
                }

                model?.async(
                    this,
                    TaskAPIClient.newInstance().setTaskPeopleInvolved(
                        PeopleInvolvedBody(taskEntity.peopleInvolvedParams)
                    ),
                    object : ICallbackResponse<Any?> {
                        override fun onSuccess(response: Any?) {
                            getTaskDetail(taskDetail?.taskID, true)
                            EventBus.getDefault().post(TaskDetailUpdateEvent())
                        }

                        override fun onFail(error: String?) {
                        }

                        override fun onFinish() {
                            super.onFinish()
                            view.hideDialogLoading()
                        }
                    }
                )
            }
        }
    }

    /**
     * Sends a copy of the due date entries, typed to allow null items. The count given to the view
     * is the number of entries sent, or 0 when there is no data. It does not depend on the
     * response.
     */
    fun updateMultipleDueDate(param: UpdateMultiTaskParam<UpdateMultipleDueDateParam>) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().updateMultipleDueDate(UpdateMultiTaskParam(param.data?.let { ArrayList<UpdateMultipleDueDateParam?>(it) })),
                object : ICallbackResponse<ArrayList<TaskDetailEntity>> {
                    override fun onSuccess(response: ArrayList<TaskDetailEntity>?) {
                        view.showDialogLoading()
                        view.onSuccessUpdateMultipleDueDate(param.data?.size ?: 0, response)
                    }

                    override fun onFail(error: String?) {
                    }

                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }

                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Shows the dialog before subscribing and hides it when a result or error arrives. On success
     * a null or empty data list becomes an empty list. On failure the response data goes on as it
     * is. The count given to the view is the size of the input list. An error only hides the
     * dialog.
     */
    fun insertAsigneeMultipleTask(
        assigneeList: List<AssigneeUpdateParam>
    ) {
        try {
            view.showDialogLoading()
            ServiceRetrofit.newInstance()
            TaskAPIClient.newInstance().setAssigneeMultipleTask(assigneeList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<BaseAppResponse<ArrayList<TaskDetailEntity>>> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(response: BaseAppResponse<ArrayList<TaskDetailEntity>>) {
                        view.hideDialogLoading()
                        if (response.success) {
                            if (response.data.isNullOrEmpty()) {
                                response.data = ArrayList()
                            }
                        }
                        view.onSuccessUpdateMultipleAssigner(assigneeList.size, response.data)
                    }

                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                    }

                    override fun onComplete() {
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Loads the columns of a project, with a null ID sent as 0. They are sorted ascending by
     * sortOrder, so orders 3, 1, 2 become 1, 2, 3. The list is stored on taskDetail.project, so it
     * is lost if no task or project is loaded.
     */
    override fun getKanbanByProjectId(projectId: Int?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getKanbanByProjectID(projectId ?: 0),
                object : ICallbackResponse<ArrayList<KanbansItem>> {
                    override fun onSuccess(response: ArrayList<KanbansItem>?) {

                        response?.sortWith { item, item1 ->
                            item?.sortOrder!!.compareTo(item1?.sortOrder!!)
                        }

                        val project = taskDetail?.project
                        project?.kanbans = response
                    }

                    override fun onFail(error: String?) {
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The view is told only whether a setting exists. The setting itself is kept in
     * automationLockEntity for later reads.
     */
    override fun getAutomationLockSetting(projectID: Int?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getAutomationLockSetting(projectID),
                object : ICallbackResponse<AutomationLockEntity> {
                    override fun onSuccess(response: AutomationLockEntity?) {
                        automationLockEntity = response
                        view.onSuccessGetAutomationLockSetting(response != null)

                    }

                    override fun onFail(error: String?) {
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Uploads each file in its own multipart request named file0, file1 and so on. A file's name
     * comes from fileName, then bucketName, then a random UUID. A path, when present, replaces the
     * file object. The upload ID is returned to the view for comments, and saved to the task
     * otherwise. With one file the result goes out on a successful response. With more files a
     * counter grows on every finished, failed or skipped file, and the list goes out when it
     * reaches the total, so three files send their results once after the third finishes.
     */
    override fun uploadFile(task: TaskDetailEntity?, files: List<FileModel>?, isComment: Boolean) {
        filesUploads.clear()
        files?.let {
            filesUploads.addAll(it)
        }
        if (!files.isNullOrEmpty()) {
            try {
                val sizeFiles = files.size
                val listExternalStorage = ArrayList<DataUploadFileEntity>()
                var countFileSuccess = 0
                files.forEachIndexed { index, fileModel ->
                    if (!fileModel.path.isNullOrEmpty()) {
                        fileModel.file = File(fileModel.path)
                    }
                    if (fileModel.file != null) {
                        val fileBody = RequestBody.create(
                            "multipart/form-data".toMediaTypeOrNull(),
                            fileModel.file!!
                        )
                        val fileApi = MultipartBody.Part.createFormData(
                            "file$index", fileModel.fileName ?: fileModel.bucketName ?: UUID.randomUUID().toString(),
                            fileBody
                        )
                        val disposable = CompositeDisposable()
                        view.showDialogLoading()

                        // The first argument of 50 is passed to the upload API as given. Each
                        // request shows the loading dialog again, so with several files the dialog
                        // can be shown more than once.
                        TaskAPIClient.newInstance().uploadFile(50, fileApi)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(object : Observer<JsonObject> {
                                override fun onSubscribe(d: Disposable) {
                                }

                                override fun onNext(response: JsonObject) {
                                    // Success and SubCode are read straight from the raw JSON.
                                    // SubCode 0 carries upload data, and SubCode 2 is read as a
                                    // license response and sent to the view. Other sub codes do
                                    // nothing.
                                    val success = response["Success"].asBoolean
                                    val subCode = response["SubCode"].asInt
                                    if (success) {
                                        when (subCode) {
                                            0 -> {
                                                val dataFile = MISACommon.convertJsonToObject(
                                                    response.toString(),
                                                    ResponseUploadFile::class.java
                                                )
                                                dataFile.data?.let { data ->
                                                    if (data.isNotEmpty()) {
                                                        // The returned IDs are written back onto the input
                                                        // file models by position, so the first entry goes
                                                        // to files[0], even though each request carries one
                                                        // file.
                                                        data.forEachIndexed { item, dataUpload ->
                                                            files.getOrNull(item)?.fileId = dataUpload?.fileID
                                                        }
                                                        listExternalStorage.addAll(data)
                                                        if (sizeFiles == 1) {
                                                            if (isComment) {
                                                                view.onSuccessUploadFileComment(listExternalStorage)
                                                            } else {
                                                                saveListFile(taskDetail?.taskID, listExternalStorage)
                                                            }
                                                        }
                                                    }

                                                }
                                            }

                                            2 -> {
                                                val entity = MISACommon.convertJsonToObject(
                                                    response.toString(),
                                                    ResponseLicenseEntity::class.java
                                                )
                                                view.onSuccessLicenseUpload(entity)
                                            }
                                        }
                                    } else {
                                        if (sizeFiles == 1) {
                                            view.hideDialogLoading()
                                        }
                                    }
                                }

                                // A failed upload in a batch still advances the counter, so the
                                // batch can finish. That file's data is simply missing from
                                // listExternalStorage.
                                override fun onError(e: Throwable) {
                                    if (sizeFiles == 1) {
                                        view.hideDialogLoading()
                                    }
                                    if (sizeFiles > 1) {
                                        countFileSuccess++
                                        if (countFileSuccess == sizeFiles) {
                                            if (isComment) {
                                                view.onSuccessUploadFileComment(listExternalStorage)
                                            } else {
                                                saveListFile(taskDetail?.taskID, listExternalStorage)
                                            }
                                        }
                                    }
                                }

                                override fun onComplete() {
                                    view.hideDialogLoading()
                                    if (sizeFiles > 1) {
                                        countFileSuccess++
                                        if (countFileSuccess == sizeFiles) {
                                            if (isComment) {
                                                view.onSuccessUploadFileComment(listExternalStorage)
                                            } else {
                                                saveListFile(taskDetail?.taskID, listExternalStorage)
                                            }

                                        }
                                    }
                                    disposable.dispose()
                                }
                            })
                    } else {
                        // A model with neither a path nor a file is skipped, but it counts as
                        // finished, so the batch total can still be reached.
                        if (sizeFiles > 1) {
                            countFileSuccess++
                            if (countFileSuccess == sizeFiles) {
                                saveListFile(taskDetail?.taskID, listExternalStorage)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
                view.hideDialogLoading()
            }

        }
    }

    /**
     * Attaches the uploaded files to the loaded task and saves them. The given list is copied
     * before it is passed to addFileAttachment. The request has its own disposable, which is
     * disposed in onFinish along with hiding the dialog.
     */
    fun saveListFile(taskID: Int?, response: java.util.ArrayList<DataUploadFileEntity>) {
        try {
            val disposable = CompositeDisposable()
            model?.async(
                disposable,
                TaskAPIClient.newInstance().saveListFile(SaveListFileParam(taskDetail?.addFileAttachment(ArrayList(response)), taskID)),
                object :
                    ICallbackResponse<Boolean> {
                    override fun onSuccess(response: Boolean?) {
                        view.onSuccessSaveListFile()
                    }

                    override fun onFail(error: String?) {
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                        disposable.dispose()
                    }

                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
            view.hideDialogLoading()
        }
    }

    /**
     * Saves the attachments of an edited comment. Existing entries with state 3 are sent, and the
     * other entries are kept only for the view. The new uploads are turned into save objects with
     * state 3 and added to both lists, so the list sent back to the view holds the untouched old
     * files plus the new ones. When nothing is left to send, the view is cleared at once with
     * nulls and no request is made. A failure or exception also clears the view with nulls.
     */
    override fun saveListFileComment(
        taskID: Int?,
        taskCommentID: Int?,
        listAttachEditSave: ArrayList<SaveFileObject>?,
        data: java.util.ArrayList<DataUploadFileEntity>
    ) {
        try {
            val disposable = CompositeDisposable()
            val listSave = ArrayList<SaveFileObject>()
            val listDataClone = ArrayList<SaveFileObject>()

            if (!listAttachEditSave.isNullOrEmpty()) {
                listAttachEditSave.forEach {
                    if (it?.state == 3) {
                        listSave.add(it)
                    } else {
                        listDataClone.add(it)
                    }
                }
            }
            listSave.addAll(DataUploadFileEntity.uploadFilesToSaveFiles(taskID, data, taskCommentID, 3))
            listDataClone.addAll(DataUploadFileEntity.uploadFilesToSaveFiles(taskID, data, taskCommentID, 3))

            if (listSave.isEmpty()) {
                view.clearListAttachComment(null, null)
            } else {
                model?.async(
                    disposable,
                    TaskAPIClient.newInstance().saveListFile(
                        SaveListFileParam(
                            listSave,
                            taskID,
                            taskCommentID,
                            2
                        )
                    ),
                    object :
                        ICallbackResponse<Boolean> {
                        override fun onSuccess(response: Boolean?) {
                            view.clearListAttachComment(taskCommentID, listDataClone)
                        }

                        override fun onFail(error: String?) {
                            view.showToastError(mContext.getString(R.string.ServiceError))
                            view.clearListAttachComment(null, null)
                        }

                        override fun onFinish() {
                            super.onFinish()
                            view.hideDialogLoading()
                            disposable.dispose()
                        }

                    }
                )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
            view.clearListAttachComment(null, null)
        }
    }

    /**
     * Runs the consumer when approval can be sent, either on success or when a failure has no
     * validation details. Otherwise the first entry's message, such as ["Field A","Field B"],
     * loses its brackets and quotes, is split on commas and joined as "Field A, Field B". It is
     * then put into the required-field message, and the HTML is removed before the toast. Empty
     * text or a request error shows the application error.
     */
    override fun checkValidateSendApproval(projectID: Int?, taskID: Int?, consumer: (() -> Unit)?) {
        try {
            view.showDialogLoading()
            TaskAPIClient.newInstance().checkValidateSendApproval(projectID, taskID)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<ValidateApprovalResponse> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(response: ValidateApprovalResponse) {
                        view.hideDialogLoading()

                        if (response.success) {
                            consumer?.invoke()
                        } else if (!response.validateInfo.isNullOrEmpty()) {
                            val getValueData = response.validateInfo!![0].errorMessage
                                ?.replace("[\"", "")
                                ?.replace("\"]", "")
                                ?.replace("\"", "")
                                ?.split(",")
                            val stringBuilder = StringBuilder()
                            getValueData?.forEachIndexed { index, s ->
                                stringBuilder.append(s)
                                if (index < getValueData.size - 1) {
                                    stringBuilder.append(", ")
                                }
                            }
                            if (stringBuilder.isNotEmpty()) {
                                val stringFormat = String.format(
                                    mContext.getString(
                                        R.string.show_toast_require_custom_field_before_approval
                                    ), stringBuilder.toString()
                                )
                                val text = HtmlCompat.fromHtml(
                                    stringFormat,
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                ).toString()
                                view.showToastError(text)
                            } else {
                                view.hideDialogLoading()
                                view.showToastError(
                                    mContext.getString(
                                        R.string.ApplicationError
                                    )
                                )
                            }
                        } else {
                            consumer?.invoke()
                        }
                    }

                    override fun onError(e: Throwable) {
                        view.hideDialogLoading()
                        view.showToastError(
                            mContext.getString(
                                R.string.ApplicationError
                            )
                        )
                    }

                    override fun onComplete() {
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Creates a subtask under the loaded task. The new task takes the parent's project, column,
     * department and assigner, with the current user as owner and automation set to 1.
     * hasCallRequest drops any call made while a save is running, and for 1500 ms after it
     * finishes, so a double tap makes one task. The view gets both the input item and the saved
     * task.
     */
    override fun createTask(item: TaskDetailEntity?) {
        if (!hasCallRequest) return
        hasCallRequest = false

        model?.async(this, TaskAPIClient.newInstance().saveTask(TaskDetailEntity.createDefaultTask(item).apply {
            this.projectID = taskDetail?.projectID
            this.projectName = taskDetail?.projectName
            this.kanbanID = taskDetail?.kanbanID
            this.kanbanName = taskDetail?.kanbanName
            this.parentID = taskDetail?.taskID
            this.parentName = taskDetail?.taskName
            this.automation = 1
            this.departmentID = taskDetail?.departmentID
            this.assignerID = taskDetail?.assignerID
            this.assignerName = taskDetail?.assignerName
            this.assignerEmail = taskDetail?.assignerEmail
            this.ownerID = user.userID
            this.ownerName = user.fullName
        }
        ), object : ICallbackResponse<TaskDetailEntity> {
            override fun onSuccess(response: TaskDetailEntity?) {
                view.onSaveTaskSuccess(item, response)
            }

            override fun onFail(error: String?) {
                view.showToastError(mContext.getString(R.string.ServiceError))
            }

            override fun onStart() {
                view.showDialogLoading()
            }

            override fun onFinish() {
                view.hideDialogLoading()
                Handler().postDelayed({
                    hasCallRequest = true

                }, 1500)
            }
        })
    }

    /**
     * Saves taskDetail with the freshly cached user as owner. The server's copy then replaces
     * taskDetail, gets the given members as peopleRelate, and goes through setTaskPeopleRelate
     * before an update event is posted. The owner fields are changed on the loaded task before the
     * request, so they stay changed even if the save fails.
     */
    private fun saveTask(peopleRelate: ArrayList<Member>?) {
        val user = MISACommon.getCacheUser()
        taskDetail?.ownerID = user.userID
        taskDetail?.ownerName = user.fullName
        model?.async(
            this, TaskAPIClient.newInstance().saveTask(
                taskDetail
            ),
            object : ICallbackResponse<TaskDetailEntity> {
                override fun onSuccess(response: TaskDetailEntity?) {
                    taskDetail = response
                    taskDetail?.peopleRelate = peopleRelate
                    setTaskPeopleRelate(taskDetail)

                    EventBus.getDefault().post(TaskDetailUpdateEvent())
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                    view.hideDialogLoading()
                }

                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onFinish() {
                    view.hideDialogLoading()
                }

            })
    }

    /**
     * Cập nhật checklist
     */
    override fun updateTaskChecklist(task: TaskDetailEntity?, listData: ArrayList<TaskChecklistEntity>) {
        val paramObject = JsonObject().apply {
            addProperty("CheckList", Gson().toJson(listData))
        }

        // The checklist is sent as one JSON string together with the loaded task's ID, not the ID
        // of the task argument. On success the view is told first, and then the task is reloaded
        // quietly to show the saved state.
        model?.async(this, TaskAPIClient.newInstance().updateTaskCheckList(
            CheckListParam(taskDetail?.taskID, Gson().toJson(listData))),
            object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    view.updateCheckListSuccess()
                    getTaskDetail(taskDetail?.taskID, false, false)
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                }

            })
    }

}
