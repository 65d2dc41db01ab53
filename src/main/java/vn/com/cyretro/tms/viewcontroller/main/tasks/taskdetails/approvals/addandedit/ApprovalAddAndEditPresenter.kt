/*
 * Presenter for adding, editing and revoking task approvals. It loads one approval and its task's
 * detail, saves a single approval or a multi-level approval list, and uploads attachments before
 * recording them against the approval. Fields hold the state shared across these calls: taskDetail
 * and taskApproval are read by later requests and replaced by their results, and listMultiApproval
 * and groupApprovalID drive the multi-level save and the file recording. getApprovalDetail and
 * getTaskDetail each set a flag, and only when both flags are true is the view told that loading
 * is done.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveListFileParam
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ApprovalAddAndEditPresenter(
    view: IApprovalAddAndEditView, disposable: CompositeDisposable
) : BasePresenter<IApprovalAddAndEditView, ApprovalAddAndEditModel>(view, disposable),
    IApprovalAddAndEditPresenter {
    // getter renamed on the JVM so it does not clash with getTaskDetail()
    @get:JvmName("getTaskDetailEntity")
    var taskDetail: TaskDetailEntity? = null
    /**
     * The approval being edited. getApprovalDetail reads its taskApprovalID and replaces it with
     * the server copy, saveApproval sends it and stores the new ID on it, and saveListFile builds
     * attachment objects from it.
     */
    var taskApproval: TaskApproval? = null
    var listMember: ArrayList<Member>? = null

    // ds phê duyệt nhiều cấp
    var listMultiApproval: ArrayList<TaskApproval>? = arrayListOf()
    /**
     * Taken from the first entry of the multi-level list after loading or saving; used by
     * saveListFile in multi-level mode.
     */
    var groupApprovalID: String? = null
    /**
     * These flags are set only in the success callbacks of the two detail requests and are not
     * reset here, so they gate the combined getDetailSuccess.
     */
    var getApprovalSuccess = false
    var getTaskSuccess = false

    /**
     * get detail approval
     */
    override fun getApprovalDetail() {
        // taskApproval must already carry an ID, because it is read when the request is built; if
        // model is null, no request is made.
        model?.async(
            this, TaskAPIClient.newInstance().getDetailApproval(taskApproval?.taskApprovalID),
            object : ICallbackResponse<TaskApproval> {
                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onFinish() {
                    // Both detail requests share this gate. If the approval finishes first while
                    // getTaskSuccess is still false, nothing happens, and the task request's
                    // onFinish later fires getDetailSuccess. If either request fails, onFail hides
                    // the loading dialog and the gate stays closed.
                    if (getApprovalSuccess && getTaskSuccess) {
                        view.getDetailSuccess()
                        view.hideDialogLoading()
                    }
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                    view.hideDialogLoading()
                }

                override fun onSuccess(response: TaskApproval?) {
                    taskApproval = response
                    // The loaded approval gets state 2, the same value getTaskDetail gives every
                    // loaded level and user; revoke uses 1 instead.
                    taskApproval?.state = 2
                    getApprovalSuccess = true
                }
            }
        )
    }

    override fun getTaskDetail() {
        model?.async(
            this, TaskAPIClient.newInstance().getTaskDetail(taskDetail?.taskID),
            object : ICallbackResponse<TaskDetailResponse> {
                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onFinish() {
                    if (getApprovalSuccess && getTaskSuccess) {
                        view.getDetailSuccess()
                        view.hideDialogLoading()
                    }
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                    view.hideDialogLoading()
                }

                override fun onSuccess(response: TaskDetailResponse?) {
                    response?.taskChilds?.let {
                        if (it.size > 1) {
                            it.sortWith(SubtaskSortOrderComparator())
                        }
                    }
                    // The server list replaces the local one and may be null. groupApprovalID
                    // comes from the first level and is null when the list is empty.
                    listMultiApproval = response?.approval
                    groupApprovalID = listMultiApproval?.firstOrNull()?.groupApprovalID
                    // Every approval level and every non-null user inside it gets state 2.
                    listMultiApproval?.forEach { history ->
                        history.state = 2
                        history.detailTaskApprovalUsers?.forEach {
                            it?.state = 2
                        }
                    }
                    // A response without taskData is treated as a deleted task. getTaskSuccess
                    // then stays false, so getDetailSuccess never fires for this load.
                    if (response?.taskData != null) {
                        val obj: TaskDetailEntity? = response.taskData
                        obj?.isApprovalFinish = response.isApprovalFinish
                        obj?.taskApprovalStatus = response.taskApprovalStatus
                        // The entity keeps its subtasks as a JSON string, not a list.
                        obj?.taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                        taskDetail = obj
                        getTaskSuccess = true
                        // The view gets the task entity right away, before the combined
                        // getDetailSuccess that waits for the approval request.
                        view.onSuccessTaskDetail(response.taskData)
                    } else {
                        view.showToastError(mContext.getString(R.string.task_deleted))
                        view.hideDialogLoading()
                    }
                }
            }
        )
    }

    /**
     * get list approval
     */
    override fun getApprovalList() {
        // The response is passed to the view as received and may be null or empty.
        model?.async(
            this, TaskAPIClient.newInstance().getListApproval(taskDetail?.taskID),
            object : ICallbackResponse<ArrayList<TaskApproval>> {
                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onFail(error: String?) {
                    view.showToastError(mContext.getString(R.string.ServiceError))
                    view.hideDialogLoading()
                }

                override fun onSuccess(response: ArrayList<TaskApproval>?) {
                    view.getListSuccess(response)
                }
            }
        )
    }

    /**
     * change status approval
     */
    override fun revokeApprovalSwitch(groupApprovalID: String?, taskID: Int?) {
        // This try only catches exceptions thrown while the request is built; server errors arrive
        // in onFail.
        try {
            model?.async(this, TaskAPIClient.newInstance().revokeApprovalSwitch(groupApprovalID, taskID),
                object : ICallbackResponse<Any> {
                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                    }

                    override fun onFail(error: String?) {
                        view.hideDialogLoading()
                    }

                    override fun onSuccess(response: Any?) {
                        // After a revoke, the list is cleared and refilled with a single
                        // placeholder of state 1, so the view sees exactly one empty level. If the
                        // list is null, the safe calls do nothing and it stays null.
                        listMultiApproval?.clear()
                        if (listMultiApproval.isNullOrEmpty()) {
                            listMultiApproval?.add(TaskApproval(state = 1))
                            listMultiApproval?.get(0)?.state = 1
                        }
                        view.onSuccessRevokeApprovalSwitch()
                        view.hideDialogLoading()
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * create Approval
     */
    override fun saveApproval() {
        // On success only the returned ID is copied onto the local taskApproval; its other fields
        // stay as the user entered them.
        model?.async(this, TaskAPIClient.newInstance().saveApproval(taskApproval),
            object : ICallbackResponse<TaskApproval> {
                override fun onStart() {
                    view.showDialogLoading()
                }

                override fun onFail(error: String?) {
                    view.onSaveFail()
                    view.hideDialogLoading()
                }

                override fun onSuccess(response: TaskApproval?) {
                    taskApproval?.taskApprovalID = response?.taskApprovalID
                    taskApproval?.state = 2
                    view.onSaveSuccess()

                }
            })
    }

    /**
     * lưu approval nhiều
     */
    override fun saveApprovalMultiple(type: Int?) {
        try {
            // The whole multi-level list is sent with type. On failure the view is still called
            // through the same callback, with null, so it must treat null as failure.
            model?.async(this, TaskAPIClient.newInstance().saveApprovalMultiple(listMultiApproval, type),
                object : ICallbackResponse<ArrayList<TaskApproval>> {
                    override fun onStart() {
                        super.onStart()
                        view.showDialogLoading()
                    }

                    override fun onFail(error: String?) {
                        view.onSuccessSaveApprovalMultiple(null)
                    }

                    override fun onSuccess(response: ArrayList<TaskApproval>?) {
                        // Storing the returned group ID lets a following saveListFile in
                        // multi-level mode link files to the saved group.
                        groupApprovalID = response?.firstOrNull()?.groupApprovalID
                        view.onSuccessSaveApprovalMultiple(response)
                    }
                })
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * uploadFile file lên server
     * param @files list file
     */
    override fun uploadFile(files: List<FileModel>?, isMultiApproval: Boolean) {
        // With no files, attachment recording still runs, with a null upload list.
        if (files.isNullOrEmpty()) {
            saveListFile(null, isMultiApproval)
            return
        }
        try {
            val totalFile = files.size
            // lastUpload is the index of the last entry with a real file, or -1 if none. For
            // [file, none, file] it is 2, and the observer receives 3.
            val lastUpload = files.indexOfLast { it?.file != null }
            // One result list is shared by every upload observer.
            val response = arrayListOf<DataUploadFileEntity>()
            for ((index, itemImage) in files.withIndex()) {
                if (itemImage?.file != null) {
                    val requestFile =
                        RequestBody.create("multipart/form-data".toMediaTypeOrNull(), itemImage.file!!)
                    // Each part is named "file" plus its list index, for example file0 or file2.
                    // The file name falls back to bucketName, then to a random UUID.
                    val file = MultipartBody.Part.createFormData(
                        "file$index",
                        itemImage.fileName ?: itemImage.bucketName ?: UUID.randomUUID().toString(),
                        requestFile
                    )
                    // Each upload gets its own disposable container, handed to its observer
                    // instead of the presenter's.
                    val compositeDisposable = CompositeDisposable()
                    view.showDialogLoading()
                    // subscribeOn applies wherever it is placed in the chain, so the upload runs
                    // on the IO scheduler and results come back on the main thread.
                    TaskAPIClient.newInstance().uploadFile(50, file)
                        .observeOn(
                            AndroidSchedulers.mainThread()
                        ).subscribeOn(
                            Schedulers.io()
                        )
                        .subscribe(
                            ApprovalFileUploadObserver(
                                index,
                                lastUpload + 1,
                                this, response,
                                isMultiApproval,
                                compositeDisposable, files
                            )
                        )
                } else if (index == totalFile - 1 && lastUpload < 0) {
                    // Reached only when the list is non-empty but no entry has a file, and only at
                    // the last index. For two entries without files, saveListFile runs once with
                    // an empty list.
                    saveListFile(response, isMultiApproval)
                }
            }
        } catch (ex: Exception) {
            // Exceptions while building a part stop the loop, so later files are not sent; the
            // dialog is hidden here.
            MISACommon.handleException(ex)
            view.hideDialogLoading()
        }
    }

    /** lưu file
     * */
    fun saveListFile(
        response: ArrayList<DataUploadFileEntity>?,
        isMultiApproval: Boolean
    ) {
        try {
            val compositeDisposable = CompositeDisposable()
            // Both modes build attachments from taskApproval. Multi-level mode passes 12 and keys
            // the request by groupApprovalID, while single mode passes 4 and keys it by
            // taskApprovalID. If taskApproval is null, saveFileObjects is null.
            val param = if (isMultiApproval) {
                val saveFileObjects = taskApproval?.addFileAttachment(
                    response, taskDetail?.attachments,
                    12, groupApprovalID
                )
                SaveListFileParam(
                    saveFileObjects,
                    taskDetail?.taskID,
                    groupApprovalID = groupApprovalID
                )
            } else {
                val saveFileObjects = taskApproval?.addFileAttachment(
                    response, taskDetail?.attachments,
                    4, groupApprovalID
                )
                SaveListFileParam(
                    saveFileObjects,
                    taskDetail?.taskID,
                    taskApprovalID = taskApproval?.taskApprovalID
                )
            }
            // This request uses a local container, which onFinish disposes once the call
            // completes, and the loading dialog is hidden there too.
            model?.async(
                compositeDisposable, TaskAPIClient.newInstance().saveListFile(param),
                object : ICallbackResponse<Boolean> {
                    override fun onFinish() {
                        super.onFinish()
                        view.hideDialogLoading()
                        compositeDisposable.dispose()
                    }

                    override fun onFail(error: String?) {
                        view.showToastError(mContext.getString(R.string.ServiceError))
                    }

                    override fun onSuccess(response: Boolean?) {
                        view.saveFileSuccess()
                    }
                }
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
            view.hideDialogLoading()
        }
    }

    /**
     * Gives BasePresenter a fresh model for this presenter.
     */
    override fun createModel(): ApprovalAddAndEditModel {
        return ApprovalAddAndEditModel()
    }

}
