/*
 * Drives the add-task screen. It saves a new task with the cached user as owner, then starts
 * follow-up requests for related people, attached files and subtasks, and calls
 * view.onSuccessAll() after each one succeeds. countApi is the shared tally of those follow-ups:
 * it is raised before each request starts and lowered only in its success callback. Subtasks are
 * saved one at a time, each save started from the previous one's callback, and the end of that
 * chain posts OnAddTaskSuccess; with no subtasks the event is posted right after the main save.
 * Attachments take a separate path: uploadFile builds multipart parts and hands them to
 * uploadSingleFile starting at index zero.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import android.os.Handler
import android.util.Log

import de.greenrobot.event.EventBus

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.UUID

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.PeopleInvolvedBody
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveListFileParam
import vn.com.cyretro.tms.eventbus.EventCheckShowNPS
import vn.com.cyretro.tms.eventbus.OnAddTaskSuccess
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences

class AddTaskPresenter : BasePresenter<IAddTaskContract.IAddTaskView, BaseModel>, IAddTaskContract.IAddTaskPresenter {
    /**
     * Id of the most recently created main task, taken from the save response; 0 when the response
     * carries none.
     */
    var taskID = 0
    /**
     * Reset to 0 by uploadFile before the first part of each upload run is sent.
     */
    internal var uploadCount = 0
    /**
     * Number of follow-up requests started after the main save that have not yet reported success;
     * only success callbacks lower it.
     */
    var countApi = 0
    /**
     * Copied into the automation field of every subtask before it is saved.
     */
    var automationKanbanSetting = 0
    var isMultiAssigneeTask = false
    /**
     * Passed to OnAddTaskSuccess only when the task has no subtasks; the subtask chain passes true
     * instead.
     */
    var isApproval = false
    /**
     * The created main task, read when the last subtask callback builds OnAddTaskSuccess; if it is
     * null there, the posted event is null.
     */
    var taskEntity: TaskDetailEntity? = null
    constructor(view: IAddTaskContract.IAddTaskView, disposable: CompositeDisposable) : super(view, disposable)

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Stamps the cached user as owner and saves the task through the presenter's model. On a
     * non-null response it starts the follow-up requests using the returned task id; a null
     * response or a failure only shows the generic error toast.
     */
    override fun createTask(task: TaskDetailEntity, subTasks: ArrayList<TaskDetailEntity>?, files: ArrayList<FileModel>?, listRelatePeople: ArrayList<Member>?, isMultiAssignee: Boolean) {
        try {
            task.ownerID = MISACommon.getCacheUser().userID
            task.ownerName = MISACommon.getCacheUser().fullName
            model?.async(this, TaskAPIClient.newInstance().saveTask(task), object : ICallbackResponse<TaskDetailEntity> {
                override fun onStart() {
                    super.onStart()
                    view.showDialogLoading()
                }

                override fun onFail(erro: String?) {
                    view.showToastError(TMSApplication.mInstance.getString(R.string.ApplicationError))
                }

                override fun onSuccess(t: TaskDetailEntity?) {
                    if (t != null) {
                        setTaskPeopleInvolved(t.taskID, listRelatePeople)
                        // Only attachments whose saveFileObject has a fileID are linked; a null
                        // files list yields null here, and saveListFile then returns at once.
                        saveListFile(taskID = t.taskID ?: 0, files?.filter { it?.saveFileObject?.fileID != null }?.map { it?.saveFileObject } as? ArrayList<DataUploadFileEntity>)
                        createSubTask(t, subTasks)
                        // Assigned after the follow-ups start; they read t.taskID directly, so
                        // they do not depend on this field.
                        taskID = t.taskID ?: 0
                        AppPreferences.setInt("CACHE_PROJECT_ID_CREATE", t.projectID ?: 0)
                        taskEntity = t
                        isMultiAssigneeTask = isMultiAssignee
                        // Called while the follow-ups counted in countApi may still be running;
                        // each of them calls it again when it succeeds.
                        view.onSuccessAll()

                        // Bắn bus để mở khảo sát Nps
                        if (subTasks.isNullOrEmpty()) {
                            // When there are subtasks, this event is posted by saveSubTask after
                            // the last one is saved.
                            EventBus.getDefault().post(OnAddTaskSuccess(t, isMultiAssignee, isApproval))
                        }
                        // Handler() binds to the calling thread's Looper, so this callback must
                        // run on a Looper thread; the check event fires one second after the
                        // success event.
                        Handler().postDelayed({
                            EventBus.getDefault().post(EventCheckShowNPS())
                        }, 1000)
                    } else {
                        view.showToastError(TMSApplication.mInstance.getString(R.string.ApplicationError))
                    }
                }
            })
        } catch (e: Exception) { MISACommon.handleException(e) }
    }

    /**
     * Hàm dùng để đẩy danh sách om liên quan của task vua tạo
     */
    private fun setTaskPeopleInvolved(taskID: Int?, listRelatePeople: ArrayList<Member>?) {
        try {
            // A null or empty list sends nothing and leaves countApi unchanged.
            if (listRelatePeople.isNullOrEmpty()) return
            countApi += 1
            taskID?.let {
                val list = PeopleInvolvedBody.buildPeopleInvolvedParams(listRelatePeople, it)
                // A private CompositeDisposable, disposed in onFinish, holds this request instead
                // of the presenter's own disposable.
                val compos = CompositeDisposable()
                BaseModel().async(compos, TaskAPIClient.newInstance().setTaskPeopleInvolved(PeopleInvolvedBody(list)), object : ICallbackResponse<Any> {
                    override fun onFinish() {
                        super.onFinish()
                        compos.dispose()
                    }

                    override fun onSuccess(t: Any?) {
                        countApi--
                        view.onSuccessAll()
                    }
                    override fun onFail(erro: String?) {}
                })
            }
        } catch (e: Exception) { MISACommon.handleException(e) }
    }

    private fun createSubTask(task: TaskDetailEntity, subTasks: ArrayList<TaskDetailEntity>?) {
        if (subTasks.isNullOrEmpty()) return
        countApi += 1
        // Null entries are dropped, and myTaskSortOrder below is the position in this filtered
        // list, so with [a, null, b], b gets 1.
        val lst = subTasks.filterNotNull()
        lst.forEachIndexed { index, taskDetailEntity ->
            taskDetailEntity.automation = automationKanbanSetting
            taskDetailEntity.parentID = task.taskID
            taskDetailEntity.parentName = task.taskName
            taskDetailEntity.kanbanID = task.kanbanID
            taskDetailEntity.myTaskSortOrder = index
            taskDetailEntity.departmentID = task.departmentID
            taskDetailEntity.kanbanName = task.kanbanName
            taskDetailEntity.projectID = task.projectID
            taskDetailEntity.projectName = task.projectName
            taskDetailEntity.assignerID = task.assignerID
            taskDetailEntity.assignerName = task.assignerName
            taskDetailEntity.assignerEmail = task.assignerEmail
        }

        // Starts the sequential save with the first subtask at index 0; saveSubTask walks through
        // the rest.
        saveSubTask(lst as ArrayList<TaskDetailEntity>, lst[0], 0)
    }

    /**
     * Saves subTasks[count] (passed as task) and, from its callback, the next entry, so subtasks
     * reach the server in list order, one at a time.
     */
    private fun saveSubTask(subTasks: ArrayList<TaskDetailEntity>, task: TaskDetailEntity, count: Int) {
        val compos = CompositeDisposable()
        // Stamps the owner onto every subtask at each step, although only the one passed as task
        // is sent in this round.
        subTasks.forEach { val cacheUser = MISACommon.getCacheUser(); it.ownerID = cacheUser.userID; it.ownerName = cacheUser.fullName }
        BaseModel().async(compos, TaskAPIClient.newInstance().saveTask(task), object : ICallbackResponse<TaskDetailEntity?> {
            override fun onFinish() {
                compos.dispose()
            }
            override fun onSuccess(t: TaskDetailEntity?) {
                var i = count
                if (t != null) {
                    view.showDialogLoading()
                    // Writes the server id back into the list entry, then sends that entry's
                    // people-involved list through setTaskPeopleRelate.
                    task.taskID = t.taskID
                    setTaskPeopleRelate(task)
                } else {
                    view.showToastError(TMSApplication.mInstance.getString(R.string.ApplicationError))
                }
                // Ends after the last index. For example, with 3 subtasks the calls with count 0
                // and 1 recurse to 1 and 2, and count 2 meets 2 >= 3 - 1 and finishes.
                if (i >= subTasks.size - 1) {
                    countApi--
                    view.onSuccessAll()
                    // Posts with the approval flag set to true, whatever isApproval holds.
                    EventBus.getDefault().post(taskEntity?.let { OnAddTaskSuccess(it, isMultiAssigneeTask, true) })
                    return
                }
                saveSubTask(subTasks, subTasks[++i], i)
            }

            override fun onFail(erro: String?) {
                // A failed save is treated like a null response: the error toast is shown and the
                // chain continues, so the remaining subtasks are still saved.
                onSuccess(null)
            }
        })
    }
    /**
     * Hàm dùng để đẩy danh sách om liên quan của task vua tạo
     */
    fun setTaskPeopleRelate(taskEntity: TaskDetailEntity?) {
        // Unlike setTaskPeopleInvolved, this uses the presenter's model and disposable, sends the
        // params already stored on the entity, and leaves countApi untouched.
        model?.async(this, TaskAPIClient.newInstance().setTaskPeopleInvolved(PeopleInvolvedBody(taskEntity?.peopleInvolvedParams)), object : ICallbackResponse<Any> {
            override fun onFail(erro: String?) {
                view.showToastError(mContext.getString(R.string.ServiceError))
            }

            override fun onSuccess(t: Any?) {
            }
        })
    }
    override fun getKanbanByProjectId(projectId: Int?) {
        try {
            // A null projectId is requested as 0.
            model?.async(this, TaskAPIClient.newInstance().getKanbanByProjectID(projectId
                    ?: 0), object : ICallbackResponse<ArrayList<KanbansItem>> {
                override fun onSuccess(t: ArrayList<KanbansItem>?) {
                    // Sorts the list in place by ascending sortOrder before passing it to the
                    // view; every item and its sortOrder must be non-null, or the !! throws.
                    t?.sortWith { first, second -> first?.sortOrder!!.compareTo(second?.sortOrder!!) }
                    t?.let { view.onSuccessKanbanProject(it) }
                }

                override fun onFail(erro: String?) {
                }
            })
        } catch (e: Exception) { MISACommon.handleException(e) }
    }

    override fun getKanbanByProjectIdCallBack(projectId: Int?, consumer: ((ArrayList<KanbansItem>) -> Unit)) {
        try {
            // Makes the same request as getKanbanByProjectId, but the result goes to a
            // ProjectKanbanListHandler built with the caller's consumer instead of to the view.
            model?.async(this, TaskAPIClient.newInstance().getKanbanByProjectID(projectId
                    ?: 0), ProjectKanbanListHandler(consumer))
        } catch (e: Exception) { MISACommon.handleException(e) }
    }

    override fun getProjectOfUsers() {
        try {
            model?.async(this, TaskAPIClient.newInstance().getProjectUser(), object : ICallbackResponse<ArrayList<DataDepartmentEntity>> {
                override fun onSuccess(t: ArrayList<DataDepartmentEntity>?) {
                    view.onSuccessProjectUsers(t)
                }

                override fun onFail(erro: String?) {
                }
            })
        } catch (e: Exception) { MISACommon.handleException(e) }
    }

    override fun getProjectAndCustomFieldForAddTask() {
        try {
            model?.async(this, TaskAPIClient.newInstance().getProjectAndCustomFieldForAddTask(), object : ICallbackResponse<ArrayList<DataDepartmentEntity>> {
                override fun onFail(erro: String?) {
                    view.onFailCustomField()
                }

                override fun onSuccess(t: ArrayList<DataDepartmentEntity>?) {
                    view.onSuccessCustomField(t)
                }
            })
        } catch (e: Exception) { MISACommon.handleException(e) }
    }

    override fun getCustomFieldByTaskID(projectId: Int?) {
        // projectId is passed through as given, null included; failures are ignored.
        model?.async(this, TaskAPIClient.newInstance().getCustomFieldByTaskID(projectId), object : ICallbackResponse<ArrayList<CustomField>> {
            override fun onFail(erro: String?) {

            }

            override fun onSuccess(t: ArrayList<CustomField>?) {
                view.onSuccessCustomFieldDetail(t)
            }
        })
    }

    fun updateAssignee(item: TaskDetailEntity?) {
        // Sends a new entity that holds only the task id and the assignee fields; the success
        // result is ignored.
        model?.async(this, TaskAPIClient.newInstance().taskAssignee(TaskDetailEntity(taskID = item?.taskID, assigneeID = item?.assigneeID, assigneeName = item?.assigneeName, assigneeEmail = item?.assigneeEmail)), object : ICallbackResponse<Any> {
            override fun onFail(erro: String?) {
                view.showToastError(mContext.getString(R.string.ServiceError))
            }

            override fun onSuccess(t: Any?) {
            }
        })
    }
    /**
     * Upload file đính kèm
     */
    fun uploadFile(files: ArrayList<FileModel?>?, uploadFileDone: ((Boolean) -> Unit)) {
        try {
            // Counts entries with no fileId; a null entry also counts, because its fileId reads as
            // null. When the count is zero it returns without calling uploadFileDone.
            val totalFileNeedUpload = files?.filter { it?.fileId.isNullOrEmpty() }?.size ?: 0
            Log.e("totalFileNeedUpload", totalFileNeedUpload.toString())
            if (totalFileNeedUpload == 0) return

            view.showDialogLoading()
            val multiParts = ArrayList<MultipartBody.Part>()
            val filesNeedUpload = arrayListOf<FileModel>()
            files?.forEachIndexed { index, file ->
                if (file != null) {
                    if (!file.path.isNullOrEmpty()) {
                        // A non-empty path replaces any File already attached, because file.file
                        // is rebuilt from it.
                        file.file = File(file.path)
                    }
                    if (file.fileId.isNullOrEmpty()) {
                        file.file?.let { it1 ->
                            val requestBody = it1.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                            // The form part name uses the index in the full list, so skipped
                            // entries leave gaps, for example file0 then file2.
                            val fileParam = "file$index"
                            // The upload name falls back from fileName to bucketName to a random
                            // UUID.
                            val filepart = MultipartBody.Part.createFormData(fileParam, file.fileName ?: file.bucketName
                            ?: UUID.randomUUID().toString(), requestBody)
                            filesNeedUpload.add(file)
                            multiParts.add(filepart)
                        }
                    }
                }
            }
            Log.e("multiParts", "${multiParts.isNotEmpty()} - ${multiParts.size == filesNeedUpload.size}")
            // multiParts and filesNeedUpload are filled together, so index i in one matches index
            // i in the other; an empty result hides the loading dialog and stops without calling
            // uploadFileDone.
            if (multiParts.isEmpty() || multiParts.size != filesNeedUpload.size) {
                view.hideDialogLoading()
                return
            }
            // Uploads start at index 0; uploadSingleFile receives the full lists together with the
            // index of the part to send.
            uploadCount = 0
            uploadSingleFile(multiParts, filesNeedUpload, 0, uploadFileDone)
        } catch (e: Exception) { MISACommon.handleException(e) }
    }

    /**
     * upload single file at index
     */
    internal fun uploadSingleFile(multiParts: ArrayList<MultipartBody.Part>, fileNeedUpload: ArrayList<FileModel>, index: Int, uploadFileDone: ((Boolean) -> Unit)) {
        try {
            val fileUpload = fileNeedUpload[index]
            val compos = CompositeDisposable()
            // The request runs on the io scheduler and results arrive on the main thread; the
            // observer gets this file's entry, both lists, the callback and a new
            // CompositeDisposable.
            TaskAPIClient.newInstance().uploadFile(50, multiParts[index]).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(SingleFileUploadObserver(compos, this, fileUpload, multiParts, uploadFileDone, fileNeedUpload))
        } catch (e: Exception) { MISACommon.handleException(e) }
    }

    fun saveListFile(taskID: Int, response: ArrayList<DataUploadFileEntity>?) {
        try {
            // A null or empty list returns early without counting a request.
            if (response.isNullOrEmpty()) return
            countApi += 1
            val compos = CompositeDisposable()
            // Converts the upload entities, together with the task id, into save-file entries and
            // links them to that task in a single request.
            BaseModel().async(compos, TaskAPIClient.newInstance().saveListFile(SaveListFileParam(DataUploadFileEntity.uploadFilesToSaveFiles(taskID, response, 0, 0), taskID)), object : ICallbackResponse<Boolean> {
                override fun onFinish() {
                    super.onFinish()
                    compos.dispose()
                }

                // Success counts this request as done and notifies the view; the returned Boolean
                // is not checked.
                override fun onSuccess(t: Boolean?) {
                    countApi--
                    view.onSuccessAll()
                }

                override fun onFail(erro: String?) {
                }

            })
        } catch (e: Exception) { MISACommon.handleException(e) }
    }
}
