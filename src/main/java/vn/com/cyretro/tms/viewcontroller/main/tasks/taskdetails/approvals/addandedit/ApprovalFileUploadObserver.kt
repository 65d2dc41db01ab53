/*
 * Handles the JSON reply of one file-upload request in a batch of fileCount uploads for an
 * approval. Each observer appends parsed upload results to the shared listResponse and copies the
 * returned file IDs onto files. The observer whose index is fileCount - 1 hands the accumulated
 * list to presenter.saveListFile when it completes. A reply with Success false, or a stream error,
 * shows the service-error toast and hides the loading dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.ResponseUploadFile

class ApprovalFileUploadObserver(
    private val index: Int,
    private val fileCount: Int,
    private val presenter: ApprovalAddAndEditPresenter,
    private val listResponse: ArrayList<DataUploadFileEntity>,
    private val isMultiApproval: Boolean,
    private val com: CompositeDisposable,
    private val files: List<FileModel>
) : Observer<JsonObject> {


    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(t: JsonObject) {
        val success = t.get("Success").asBoolean
        val subCode = t.get("SubCode").asInt
        if (success) {
            // SubCode is acted on only when Success is true: 0 carries upload data, 2 carries a
            // license response for the view, and any other code is ignored.
            when (subCode) {
                0 -> {
                    val responseUploadFile = MISACommon.convertJsonToObject<ResponseUploadFile>(
                        t.toString(),
                        ResponseUploadFile::class.java
                    )
                    if (responseUploadFile.data != null && !responseUploadFile.data.isNullOrEmpty()) {
                        // IDs are matched to files by position within this reply; e.g. 2 data
                        // entries and 3 files set IDs on the first two only, and getOrNull skips
                        // data beyond the end of files.
                        responseUploadFile.data.forEachIndexed { index, dataUploadFileEntity ->
                            files.getOrNull(index)?.fileId = dataUploadFileEntity?.fileID
                        }
                        listResponse.addAll(responseUploadFile.data)
                    }
                }
                2 -> {
                    val response = MISACommon.convertJsonToObject<ResponseLicenseEntity>(
                        t.toString(),
                        ResponseLicenseEntity::class.java
                    )
                    presenter.view.onSuccessLicenseUpload(response)
                }
                else -> {}
            }
        } else {
            presenter.view.showToastError(presenter.mContext.getString(R.string.ServiceError))
            presenter.view.hideDialogLoading()
        }
    }

    override fun onError(e: Throwable) {
        presenter.view.showToastError(presenter.mContext.getString(R.string.ServiceError))
        presenter.view.hideDialogLoading()
    }

    override fun onComplete() {
        // With fileCount 3, only the observer at index 2 saves, passing listResponse as it stands
        // at that moment; every observer then disposes the shared CompositeDisposable.
        if (index == fileCount - 1) {
            presenter.saveListFile(listResponse, isMultiApproval)
        }
        com.dispose()
    }

}
