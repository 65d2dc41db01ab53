/*
 * Drives the add-draft-task screen: it saves a new task through TaskAPIClient and, once the server
 * returns it, chains follow-up requests for involved people, saved files and subtasks, then
 * notifies the view and posts OnAddTaskSuccess on EventBus. Other methods load data the screen
 * needs (draft detail, kanban columns, projects and custom fields, repeat, automation lock, edit
 * permission, assigners) and push single edits (tags, fields, assignee, repeat, checklist) for the
 * task in taskID. countApi counts tracked requests still open, and taskID and taskEntity set by
 * createTask are read by later edits and by the subtask chain. Subtasks and file uploads go one at
 * a time, each started from the previous callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import android.os.Handler
import android.util.Base64
import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonObject

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.UUID

import kotlin.text.Charsets

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.CheckListParam
import vn.com.cyretro.tms.entity.UpdateFieldParams
import vn.com.cyretro.tms.entity.UpdateTagParams
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.Assigner
import vn.com.cyretro.tms.entity.tasks.AutomationLockEntity
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TagResponse
import vn.com.cyretro.tms.entity.tasks.TaskChecklistEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.entity.tasks.TaskRepeatEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveListFileParam
import vn.com.cyretro.tms.eventbus.EventCheckShowNPS
import vn.com.cyretro.tms.eventbus.OnAddTaskSuccess
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask.IAddDraftTaskContract.IAddTaskPresenter
import vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask.IAddDraftTaskContract.IAddTaskView

/**
 * Presenter bound to an IAddTaskView; most requests run through model.async with this presenter as
 * disposable owner, while the subtask, people-involved and file-save requests each create their
 * own CompositeDisposable and dispose it in onFinish.
 */
class AddDraftTaskPresenter(view: IAddTaskView, disposable: CompositeDisposable) :
    BasePresenter<IAddTaskView, BaseModel>(view, disposable), IAddTaskPresenter {
    /**
     * Reset to 0 by uploadFile just before the first part of an upload run is sent.
     */
    internal var uploadCount: Int = 0
    /**
     * Raised before each tracked request and lowered on its success (and on failure in the edit
     * methods); view.onSuccessAll is called after each success decrement.
     */
    var countApi: Int = 0
    /**
     * Read only by getAllowsSubTasksDiffer, which copies its taskParent when both taskParent and
     * taskData are present.
     */
    var responseDataDetail: TaskDetailResponse? = null
    /**
     * Holds the last result of getAutomationLockSetting, null when the server returned none.
     */
    var automationLockEntity: AutomationLockEntity? = null
    /**
     * Passed as the approval flag of OnAddTaskSuccess when createTask has no subtasks; the subtask
     * chain posts true instead.
     */
    var isApproval: Boolean = false
    /**
     * Copied from createTask's argument so the subtask chain, which finishes later, posts the same
     * flag.
     */
    var isMultiAssigneeTask: Boolean = false
    /**
     * The saved task from createTask; the subtask chain wraps it in its final OnAddTaskSuccess.
     */
    var taskEntity: TaskDetailEntity? = null
    /**
     * Copied into the automation field of every subtask before it is saved.
     */
    var automationKanbanSetting: Int = 0
    /**
     * Id of the created task, 0 when the server sent none; target of updateTag, updateField and
     * updateTaskChecklist.
     */
    var taskID: Int = 0
    /**
     * getHasEditPermission writes its pending-approval flag and getAssigner compares its ownerID;
     * both do nothing when it is null.
     */
    var taskCloneDetail: TaskDetailEntity? = null
    /**
     * Filled only by getAllowsSubTasksDiffer.
     */
    var taskParent: TaskDetailEntity? = null
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Stamps the cached user as owner, saves the task, and on a non-null response runs in order:
     * people involved, file save, subtask chain, view refresh, project-id cache, event posting. A
     * null response or a failure shows the generic application error; an exception while starting
     * the request goes to MISACommon.handleException.
     */
    override fun createTask(
        task: TaskDetailEntity,
        subTasks: ArrayList<TaskDetailEntity>?,
        files: ArrayList<FileModel>?,
        listRelatePeople: ArrayList<Member>?,
        isMultiAssignee: Boolean
    ) {
        try {
            task.ownerID = MISACommon.getCacheUser().userID
            task.ownerName = MISACommon.getCacheUser().fullName
            // Nothing is sent when model is null.
            model?.async(this, TaskAPIClient.newInstance().saveTask(task), object : ICallbackResponse<TaskDetailEntity> {
                override fun onStart() {
                    super.onStart()
                    // The loading dialog is shown here but not hidden by this callback.
                    view.showDialogLoading()
                }

                override fun onSuccess(response: TaskDetailEntity?) {
                    if (response != null) {
                        // Stored before the follow-up calls so later edits target this task.
                        taskID = response.taskID ?: 0
                        setTaskPeopleInvolved(response.taskID, listRelatePeople)
                        // Copies the transaction ids from each FileModel onto its saveFileObject
                        // so the save request carries them.
                        files?.forEach {
                            it?.saveFileObject?.attachmentTransactionID = it?.attachmentTransactionID
                            it?.saveFileObject?.transactionID = it?.transactionID
                        }
                        // Only files whose saveFileObject already has a fileID are saved;
                        // saveListFile returns without a request when the resulting list is null
                        // or empty.
                        saveListFile(response.taskID ?: 0, files?.filter { it?.saveFileObject?.fileID != null }
                            ?.map { it?.saveFileObject } as? ArrayList<DataUploadFileEntity>)
                        // Starts the one-at-a-time subtask chain; it returns at once when subTasks
                        // is null or empty.
                        createSubTask(response, subTasks)
                        view.checkUpdateListChoose()
                        // Caches the project id under "CACHE_PROJECT_ID_CREATE", storing 0 when
                        // the response has none.
                        AppPreferences.setInt("CACHE_PROJECT_ID_CREATE", response.projectID ?: 0)
                        taskEntity = response
                        isMultiAssigneeTask = isMultiAssignee
                        view.onSuccessAll()
                        // Without subtasks the success event is posted here; with subtasks it is
                        // posted by saveSubTask after the last subtask ends.
                        if (subTasks.isNullOrEmpty()) {
                            EventBus.getDefault()
                                .post(
                                    OnAddTaskSuccess(
                                        response,
                                        isMultiAssignee,
                                        isApproval
                                    )
                                )
                        }
                        // Handler() binds to the calling thread's looper, so the NPS check event
                        // is posted on it 1000 ms later.
                        Handler().postDelayed({
                            //Show Popup NPS
                            EventBus.getDefault().post(EventCheckShowNPS())
                        }, 1000)
                    } else {
                        view.showToastError(
                            TMSApplication.mInstance.getString(R.string.ApplicationError)
                        )
                    }
                }

                override fun onFail(error: String?) {
                    view.showToastError(
                        TMSApplication.mInstance.getString(R.string.ApplicationError)
                    )
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * countApi is raised once for the whole chain and lowered once when its last item ends. Each
     * subtask inherits the parent's kanban, department, project and assigner, gets the parent's id
     * and name, and takes its list index as myTaskSortOrder: three subtasks get orders 0, 1 and 2.
     */
    private fun createSubTask(task: TaskDetailEntity, subTasks: ArrayList<TaskDetailEntity>?) {
        if (subTasks.isNullOrEmpty()) return
        countApi++
        val sub = subTasks.filterNotNull() as ArrayList<TaskDetailEntity>
        sub.forEachIndexed { i, subTask ->
            subTask.apply {
                automation = automationKanbanSetting
                parentID = task.taskID
                parentName = task.taskName
                kanbanID = task.kanbanID
                myTaskSortOrder = i
                departmentID = task.departmentID
                kanbanName = task.kanbanName
                projectName = task.projectName
                projectID = task.projectID
                assignerID = task.assignerID
                assignerName = task.assignerName
                assignerEmail = task.assignerEmail
            }
        }
        // Starts the chain with the first subtask at position 0.
        saveSubTask(sub, sub[0], 0)
    }

    /**
     * Saves subTasks[count], and from either callback moves on to count + 1 until count reaches
     * the last index. With three subtasks the calls run for counts 0, 1 and 2; at 2, 2 >= 3 - 1
     * ends the chain, lowers countApi and posts OnAddTaskSuccess with approval true.
     */
    private fun saveSubTask(
        subTasks: ArrayList<TaskDetailEntity>,
        task: TaskDetailEntity,
        count: Int
    ) {
        val disposable = CompositeDisposable()
        // Owner fields of every subtask are set again on each step, before the current one is
        // sent.
        subTasks.forEach {
            it.apply {
                ownerID = MISACommon.getCacheUser().userID
                ownerName = MISACommon.getCacheUser().fullName
            }
        }
        BaseModel().async(disposable, TaskAPIClient.newInstance().saveTask(task), object :
            ICallbackResponse<TaskDetailEntity> {
            override fun onSuccess(response: TaskDetailEntity?) {
                if (response != null) {
                    view.showDialogLoading()
                    // The server id is written onto the local subtask before its people-involved
                    // params are sent.
                    task.taskID = response.taskID
                    // Fire-and-forget: its outcome does not affect the chain.
                    setTaskPeopleRelate(task)
                    if (count >= subTasks.size - 1) {
                        countApi--
                        view.onSuccessAll()
                        EventBus.getDefault().post(taskEntity?.let {
                            OnAddTaskSuccess(
                                it,
                                isMultiAssigneeTask,
                                true
                            )
                        })
                    } else {
                        saveSubTask(subTasks, subTasks[count + 1], count + 1)
                    }
                }
            }

            // A failed subtask shows an error but still advances, so the remaining subtasks are
            // still sent and the final event still fires.
            override fun onFail(error: String?) {
                view.showToastError(mContext.getString(R.string.ServiceError))
                if (count >= subTasks.size - 1) {
                    countApi--
                    view.onSuccessAll()
                    EventBus.getDefault().post(taskEntity?.let {
                        OnAddTaskSuccess(
                            it,
                            isMultiAssigneeTask,
                            true
                        )
                    })
                } else {
                    saveSubTask(subTasks, subTasks[count + 1], count + 1)
                }
            }

            override fun onFinish() {
                disposable.dispose()
            }

        })
    }

    /**
     * Sends one request linking listRelatePeople to the task; returns without a request when the
     * list is null or empty. countApi is lowered only on success, and a failure is silent.
     */
    private fun setTaskPeopleInvolved(taskID: Int?, listRelatePeople: ArrayList<Member>?) {
        try {
            if (listRelatePeople.isNullOrEmpty()) return
            countApi++
            if (taskID == null) return
            val listPeopleInvolvedParams =
                PeopleInvolvedBody.buildPeopleInvolvedParams(listRelatePeople, taskID)
            val compos = CompositeDisposable()
            BaseModel().async(
                compos,
                TaskAPIClient.newInstance().setTaskPeopleInvolved(PeopleInvolvedBody(listPeopleInvolvedParams)),
                object : ICallbackResponse<Any> {
                    override fun onSuccess(response: Any?) {
                        countApi--
                        view.onSuccessAll()
                    }

                    override fun onFail(error: String?) {
                    }

                    override fun onFinish() {
                        super.onFinish()
                        compos.dispose()
                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends the entity's own peopleInvolvedParams; it does not touch countApi, and only a failure
     * reaches the view, as a service-error toast.
     */
    fun setTaskPeopleRelate(taskEntity: TaskDetailEntity?) {
        model?.async(
            this, TaskAPIClient.newInstance().setTaskPeopleInvolved(PeopleInvolvedBody(taskEntity?.peopleInvolvedParams)),
            object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                }

            }
        )
    }

    /**
     * Turns the uploaded-file entities into save entries for taskID and saves them in one request;
     * null or empty input sends nothing. countApi is lowered only on success.
     */
    fun saveListFile(taskID: Int, response: ArrayList<DataUploadFileEntity>?) {
        try {
            if (response == null || response.isEmpty()) return
            countApi++
            val disposable = CompositeDisposable()
            BaseModel().async(
                disposable,
                TaskAPIClient.newInstance().saveListFile(
                    SaveListFileParam(
                        DataUploadFileEntity.uploadFilesToSaveFiles(
                            taskID,
                            response,
                            0,
                            0
                        ), taskID
                    )
                ),
                object : ICallbackResponse<Boolean> {
                    override fun onSuccess(response: Boolean?) {
                        countApi--
                        view.onSuccessAll()
                    }

                    override fun onFail(error: String?) {
                    }

                    override fun onFinish() {
                        super.onFinish()
                        disposable.dispose()
                    }

                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Response handling, loading display and the not-a-task case are delegated to
     * DraftTaskDetailHandler with both flags and this presenter.
     */
    override fun getDraftTaskDetail(id: Int?, showLoading: Boolean, isShowNotTask: Boolean) {
        model?.async(this, TaskAPIClient.newInstance().getTaskDetail(id),
            DraftTaskDetailHandler(showLoading, this, isShowNotTask)
        )
    }

    /**
     * A null project id is sent as 0; columns are sorted ascending by sortOrder before reaching
     * the view, and failures are ignored.
     */
    override fun getKanbanByProjectId(projectId: Int?) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getKanbanByProjectID(projectId ?: 0),
                object : ICallbackResponse<ArrayList<KanbansItem>> {
                    override fun onSuccess(response: ArrayList<KanbansItem>?) {
                        response?.sortWith { item, item1 -> item?.sortOrder!!.compareTo(item1?.sortOrder!!) }
                        response?.let { view.onSuccessKanbanProject(it) }
                    }

                    override fun onFail(error: String?) {

                    }

                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Same request as getKanbanByProjectId, but the list is handed to the caller's consumer
     * through ProjectKanbanResponseHandler instead of the view.
     */
    override fun getKanbanByProjectIdCallBack(projectId: Int?,
                                              consumer: (ArrayList<KanbansItem>) -> Unit) {
        try {
            model?.async(
                this,
                TaskAPIClient.newInstance().getKanbanByProjectID(projectId ?: 0),
                ProjectKanbanResponseHandler(consumer)
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The view gets the department list on success, possibly null, and onFailCustomField on
     * failure.
     */
    override fun getProjectAndCustomFieldForAddTask() {
        try {
            model?.async(this, TaskAPIClient.newInstance().getProjectAndCustomFieldForAddTask(), object :
                ICallbackResponse<ArrayList<DataDepartmentEntity>> {
                override fun onFail(error: String?) {
                    view.onFailCustomField()
                }

                override fun onSuccess(response: ArrayList<DataDepartmentEntity>?) {
                    view.onSuccessCustomField(response)
                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds a filter as a JSON array, e.g. ["TaskID","=",42] for id 42, encodes its UTF-8 bytes
     * in Base64 and sends it as the filter argument of BaseParams. A null id puts the text null in
     * the filter.
     */
    fun getRepeat(id: Int?) {
        val filter = "[\"TaskID\",\"=\"," + "$id" + "]"
        val baseParams = BaseParams(
            null, null, null,
            android.util.Base64.encodeToString(
                filter.toByteArray(Charsets.UTF_8),
                Base64.DEFAULT
            ),
            null, ""
        )
        model?.async(this, TaskAPIClient.newInstance().getRepeat(baseParams),
            object : ICallbackResponse<ArrayList<TaskRepeatEntity>> {
                override fun onSuccess(response: ArrayList<TaskRepeatEntity>?) {
                    // Only the first repeat setting reaches the view; an empty or null list gives
                    // null.
                    view.getRepeatSuccess(response?.getOrNull(0))
                }

                override fun onFail(error: String?) {

                }
            })
    }

    /**
     * The Boolean response is not read; success only copies taskParent from responseDataDetail
     * when both its taskParent and taskData are set.
     */
    fun getAllowsSubTasksDiffer(projectID: Int?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getAllowSubTaskDiffer(projectID),
                object : ICallbackResponse<Boolean> {
                    override fun onSuccess(response: Boolean?) {
                        if (responseDataDetail?.taskParent != null && responseDataDetail?.taskData != null) {
                            taskParent = responseDataDetail?.taskParent
                        }
                    }

                    override fun onFail(error: String?) {
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Tag ids are joined with ";", so tags 3 and 7 give "3;7"; both JSON arguments carry the whole
     * selected list. A reload flag in the response posts TaskDetailUpdateEvent so task detail
     * screens refresh.
     */
    fun updateTag(selectedTags: ArrayList<TaskTagEntity>) {
        val tagIDs = selectedTags.map { it?.tagID }.joinToString(";")
        val indexInTaskStr = Gson().toJson(selectedTags)
        val tagNameStr = Gson().toJson(selectedTags)
        countApi++
        model?.async(
            this, TaskAPIClient.newInstance().updateTag(UpdateTagParams(tagIDs, indexInTaskStr, tagNameStr, taskID)),
            object : ICallbackResponse<TagResponse> {
                override fun onSuccess(response: TagResponse?) {
                    countApi--
                    view.onSuccessAll()
                    if (response?.isReload == true) {
                        EventBus.getDefault().post(TaskDetailUpdateEvent())
                    }
                }

                override fun onFail(error: String?) {
                    countApi--
                }
            }
        )
    }

    /**
     * Generic single-field update on table "Task" keyed by "TaskID" equal to taskID; fieldAndValue
     * is passed through unchanged.
     */
    fun updateField(fieldAndValue: Any) {
        countApi++
        model?.async(
            this,
            TaskAPIClient.newInstance().updateField(UpdateFieldParams("Task", "TaskID", taskID, fieldAndValue)),
            object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    countApi--
                    view.onSuccessAll()
                }

                override fun onFail(error: String?) {
                    countApi--
                }
            }
        )
    }

    /**
     * Sends a minimal entity holding only the task id and assignee fields; countApi is not touched
     * and only failure reaches the view.
     */
    fun updateAssignee(item: TaskDetailEntity?) {
        val params = TaskDetailEntity(
            taskID = item?.taskID,
            assigneeID = item?.assigneeID,
            assigneeName = item?.assigneeName,
            assigneeEmail = item?.assigneeEmail
        )
        model?.async(
            this, TaskAPIClient.newInstance().taskAssignee(params),
            object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                }

            }
        )
    }

    /**
     * A null response counts as permitted (true).
     */
    fun getHasEditPermission(taskID: Int?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getHasEditPermission(taskID),
                object : ICallbackResponse<Boolean> {
                    override fun onSuccess(response: Boolean?) {
                        taskCloneDetail?.hasPermissionPendingApproval = response ?: true
                    }

                    override fun onFail(error: String?) {
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Allows changing the assigner only when userID appears in the server's assigner list and also
     * equals the owner of taskCloneDetail. For example, a user in the list who is not the owner
     * gets false; a null response or failure leaves the view unchanged.
     */
    internal fun getAssigner(id: Int?, userID: String?) {
        model?.async(this, TaskAPIClient.newInstance().getAssigner(id ?: 0),
            object : ICallbackResponse<ArrayList<Assigner>> {
                override fun onSuccess(response: ArrayList<Assigner>?) {
                    if (response != null) {
                        val assigner = response.firstOrNull { userID != null && userID == it?.userID }
                        if (assigner == null) {
                            view.allowChangeAssigner(false)
                            return
                        }
                        if (userID != null && userID == taskCloneDetail?.ownerID) {
                            view.allowChangeAssigner(true)
                            return
                        }
                        view.allowChangeAssigner(false)
                    }
                }

                override fun onFail(error: String?) {
                }
            })
    }

    /**
     * state 1 marks a repeat with no taskRepeatID yet and state 2 one that already has an id; the
     * loading dialog spans the request.
     */
    fun updateRepeat(repeatEntity: TaskRepeatEntity?) {
        if (repeatEntity?.taskRepeatID == null) {
            repeatEntity?.state = 1
        } else {
            repeatEntity.state = 2
        }
        countApi++
        model?.async(this, TaskAPIClient.newInstance().saveRepeat(repeatEntity)
            , object : ICallbackResponse<Any> {
                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onFinish() {
                    view.hideDialogLoading()
                }

                override fun onSuccess(response: Any?) {
                    countApi--
                    view.onSuccessAll()
                }

                override fun onFail(error: String?) {
                    countApi--
                }
            })
    }

    /**
     * The checklist goes to the server as a JSON string together with taskID.
     */
    fun updateTaskChecklist(listData: ArrayList<TaskChecklistEntity>) {
        countApi++
        val json = JsonObject().apply {
            addProperty("CheckList", Gson().toJson(listData))
        }
        model?.async(this, TaskAPIClient.newInstance()
            .updateTaskCheckList(CheckListParam(taskID, Gson().toJson(listData))),
            object : ICallbackResponse<Any> {
                override fun onSuccess(response: Any?) {
                    countApi--
                    view.onSuccessAll()
                }

                override fun onFail(error: String?) {
                    countApi--
                }

            })
    }

    /**
     * Stores the lock setting and tells the view whether one came back; failures are silent.
     */
    fun getAutomationLockSetting(projectID: Int?) {
        try {
            model?.async(this, TaskAPIClient.newInstance().getAutomationLockSetting(projectID),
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
     * Counts files with no fileId and returns without calling uploadFileDone when there are none.
     * Each such file with a File gets a multipart part whose field name is "file" plus its
     * position in files and whose file name falls back from fileName to bucketName to a random
     * UUID. Uploading starts at the first part only when the part and file lists match in size;
     * otherwise the loading dialog is hidden.
     */
    fun uploadFile(files: ArrayList<FileModel>?, uploadFileDone: (success: Boolean) -> Unit) {
        try {
            val totalFileNeedUpload = files?.count { it?.fileId.isNullOrEmpty() } ?: 0
            Log.e("totalFileNeedUpload", "$totalFileNeedUpload")
            if (totalFileNeedUpload == 0) return
            this.view.showDialogLoading()
            val multiParts = ArrayList<MultipartBody.Part>()
            val fileNeedUpload = ArrayList<FileModel>()
            files?.forEachIndexed() { index, fileModel ->
                fileModel?.let {
                    if (!it.path.isNullOrEmpty()) {
                        // A non-empty path always replaces any File already attached to the model.
                        fileModel.file = File(fileModel.path ?: "")
                    }
                    if (fileModel.fileId.isNullOrEmpty()) {
                        fileModel.file?.let { file ->
                            val requestFile: RequestBody =
                                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

                            // The index counts all entries of files, so the third entry is named
                            // "file2" even if earlier ones were skipped.
                            val fileName = "file$index"
                            val body: MultipartBody.Part =
                                MultipartBody.Part.createFormData(
                                    fileName,
                                    fileModel.fileName ?: fileModel.bucketName
                                    ?: UUID.randomUUID().toString(),
                                    requestFile
                                )
                            // Parts and files are added together, keeping the two lists parallel
                            // by index.
                            fileNeedUpload.add(fileModel)
                            multiParts.add(body)
                        }
                    }
                }
            }
            Log.e(
                "multiParts",
                "${multiParts.isNotEmpty()} - ${multiParts.size == fileNeedUpload.size}"
            )
            if (!multiParts.isNullOrEmpty() && multiParts.size == fileNeedUpload.size) {
                uploadCount = 0
                uploadSingleFile(multiParts, fileNeedUpload, 0, uploadFileDone)
            } else {
                view.hideDialogLoading()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sends multiParts[index] with first argument 50; index must be valid in both parallel lists.
     * The request runs on the io scheduler and its result is observed on the main thread, where
     * DraftFileUploadObserver receives the disposable, this presenter, the current file, both
     * lists and the completion callback.
     */
    internal fun uploadSingleFile(
        multiParts: ArrayList<MultipartBody.Part>,
        fileNeedUpload: ArrayList<FileModel>,
        index: Int,
        uploadFileDone: (success: Boolean) -> Unit
    ) {
        try {
            val fileConfirm = fileNeedUpload[index]
            val disposable = CompositeDisposable()
            // subscribeOn takes effect wherever it sits in the chain, so the network call still
            // runs on io.
            TaskAPIClient.newInstance().uploadFile(50, multiParts[index]).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    DraftFileUploadObserver(
                        disposable,
                        this,
                        fileConfirm,
                        multiParts,
                        uploadFileDone,
                        fileNeedUpload
                    )
                )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
