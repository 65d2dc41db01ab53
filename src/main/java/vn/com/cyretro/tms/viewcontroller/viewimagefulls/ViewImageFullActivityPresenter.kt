/*
 * Presenter for the full-screen image view that loads a task's detail, checks edit permission and
 * deletes attachments through TaskAPIClient calls, reporting each outcome back to the view. Most
 * requests run through the presenter's BaseModel and its shared CompositeDisposable, while
 * deleteListFile builds its own model and disposable and disposes them when the call finishes.
 * Each request shows the loading dialog when it starts and hides it on completion or failure. Only
 * hasPermissionPendingApproval keeps state between calls.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls

import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject
import vn.com.cyretro.tms.entity.uploadfile.SaveListFileParam
import vn.com.cyretro.tms.entity.uploadfile.SaveListFileParamCommonDoc
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient

class ViewImageFullActivityPresenter(view: IViewImageFullContract.IViewImageFullView,
                                     disposable: CompositeDisposable) : BasePresenter<IViewImageFullContract.IViewImageFullView, BaseModel>(view, disposable),IViewImageFullContract.IViewImageFullPresenter {

    /**
     * Stays null until getHasEditPermission succeeds; a null server answer is stored as true, and
     * a failed call leaves it unchanged.
     */
    var hasPermissionPendingApproval: Boolean? = null
    override fun createModel(): BaseModel {
        return BaseModel()
    }

    /**
     * Shows loading right away, then has the view hide it from onError, onFail or onFinish.
     */
    override fun getTaskDetail(id: Int?) {
        view.showDialogLoading()
        model?.async(this, TaskAPIClient.newInstance().getTaskDetail(id), object : ICallbackResponse<TaskDetailResponse> {
            override fun onError(e: Throwable) {
                super.onError(e)
                view.hideDialogLoading()
            }

            override fun onFinish() {
                view.hideDialogLoading()
            }

            override fun onFail(error: String?) {
                view.hideDialogLoading()
                view.showToastError(mContext.getString(R.string.ServiceError))
            }

            override fun onSuccess(response: TaskDetailResponse?) {
                // Child tasks are sorted in place by sortOrder before being serialized, so
                // sortOrders 3, 1, 2 become 1, 2, 3 in the JSON; lists of 0 or 1 items are left
                // untouched.
                response?.taskChilds?.let {
                    if (it.size > 1) {
                        it.sortBy { it.sortOrder }
                    }
                }
                // If taskData is null, getDetailSuccess is never called and the view only sees the
                // loading dialog close.
                response?.taskData?.let { result ->
                    result.isApprovalFinish = response.isApprovalFinish
                    result.taskApprovalStatus = response.taskApprovalStatus
                    // taskChilds on the result holds a JSON string of the sorted list, not the
                    // list itself.
                    result.taskChilds = MISACommon.convertObjectToJson(response.taskChilds)
                    result.assigner = null
                    view.getDetailSuccess(result)
                }
            }
        })
    }

    override fun getHasEditPermission(taskID: Int?) {
        try {
            // Loading is shown from onStart rather than before the call, so it only appears once
            // the request actually begins.
            model?.async(this, TaskAPIClient.newInstance().getHasEditPermission(taskID), object : ICallbackResponse<Boolean> {

                override fun onFinish() {
                    super.onFinish()
                    view.hideDialogLoading()
                }

                override fun onStart() {
                    super.onStart()
                    view.showDialogLoading()
                }

                override fun onFail(error: String?) {
                }

                override fun onSuccess(response: Boolean?) {
                    // Elvis default means a missing body is treated as having permission.
                    hasPermissionPendingApproval = response ?: true
                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    /**
     * Loading is hidden in onSuccess and onFail; no onFinish override is present here.
     */
    override fun deleteAttachment(bodyAttachmentDelete: ArrayList<SaveFileObject>?) {
        model?.asyncDeleteFile(this, TaskAPIClient.newInstance().deleteFile(bodyAttachmentDelete),object : ICallbackResponse<Any> {

            override fun onStart() {
                super.onStart()
                view.showDialogLoading()
            }

            override fun onSuccess(response: Any?) {
                view.hideDialogLoading()
                view.onSuccessDeleteFile()
            }

            override fun onFail(error: String?) {
                view.hideDialogLoading()
                // Only errors whose text contains "NoPermission" get a permission message; every
                // other failure, including a null error, shows ServiceError.
                if(error != null && error.contains("NoPermission")){
                    // The message is chosen by the first item's masterType: 4 gives the
                    // approval-specific string, while any other value, or a null or empty list,
                    // gives the general no-permission string.
                    when(bodyAttachmentDelete?.firstOrNull()?.masterType){
                        4 -> view.showToastError(TMSApplication.mInstance.getString(R.string.no_permission_delete_file_approval))
                        else -> view.showToastError(TMSApplication.mInstance.getString(R.string.no_permission))
                    }
                }else view.showToastError(TMSApplication.mInstance.getString(R.string.ServiceError))
            }

        })
    }
    /**
     * Sends a single SaveFileObject built from fileResponse and projectID through
     * saveListFileCommon; fields missing from a null fileResponse are sent as null.
     */
    fun deleteCommonFile(projectID: Int, fileResponse :FileModel?){
        try {
            model?.async(this, TaskAPIClient.newInstance().saveListFileCommon(SaveListFileParamCommonDoc(arrayListOf(SaveFileObject(fileResponse?.attachmentID,null,null,fileResponse?.fileName, fileResponse?.fileType_2,fileResponse?.fileSize,projectID,4,fileResponse?.fullName,
                null,null,null,null,null,null,null,3, null,projectID,fileResponse?.userID
                ,2,null,null,"00000000-0000-0000-0000-000000000000",fileResponse?.createdDate,fileResponse?.fileId,null,null,null,null)),3)), object : ICallbackResponse<ArrayList<SaveFileObject>>{
                override fun onFinish() {
                    super.onFinish()
                    view.hideDialogLoading()
                }

                override fun onStart() {
                    super.onStart()
                    view.showDialogLoading()
                }

                override fun onFail(error: String?) {
                    view.hideDialogLoading()
                    view.onFail()
                }

                // Loading is not hidden here because onFinish does that.
                override fun onSuccess(response: ArrayList<SaveFileObject>?) {
                    view.onSuccessDeleteFile()
                }

            })
        }catch (e: java.lang.Exception){
            MISACommon.handleException(e)
        }
    }
    /**
     * Builds a separate BaseModel and CompositeDisposable so this request does not go through the
     * presenter's shared model and disposable.
     */
    fun deleteListFile(taskID: Int, response: ArrayList<DataUploadFileEntity>){
        try {
            val disposable = CompositeDisposable()
            val model = BaseModel()
            // DataUploadFileEntity.deleteFilesToSaveFiles converts the given entries for taskID
            // into the save payload, and the same taskID is passed again at the top level of
            // SaveListFileParam.
            model.async(disposable, TaskAPIClient.newInstance().saveListFile(SaveListFileParam(DataUploadFileEntity.deleteFilesToSaveFiles(taskID, response),taskID)), object : ICallbackResponse<Boolean> {
                override fun onFinish() {
                    super.onFinish()
                    // Disposing the local container here is the only cleanup this request gets,
                    // since it is never added to the presenter's disposable.
                    disposable.dispose()
                }
                override fun onStart() {
                    super.onStart()
                    view.showDialogLoading()
                }

                override fun onFail(error: String?) {
                    view.hideDialogLoading()
                    view.onFail()
                }

                // The Boolean body is not checked, so any successful response, even false or null,
                // reports the delete as done.
                override fun onSuccess(response: Boolean?) {
                    view.hideDialogLoading()
                    view.onSuccessDeleteFile()
                }
            })
        }catch (e: java.lang.Exception){
            MISACommon.handleException(e)
        }

    }
}
