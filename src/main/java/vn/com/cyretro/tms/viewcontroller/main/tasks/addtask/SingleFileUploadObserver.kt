/*
 * Observes the server reply for one multipart file upload and drives a chain of uploads, one after
 * another. Each successful reply with data records the returned file on fileUpload and bumps
 * presenter.uploadCount. It then either reports completion or asks the presenter to upload again
 * with the new count. uploadFileDone gets true only when the count reaches the number of parts. It
 * gets false on a stream error, on an unsuccessful reply, or in the branch that parses a license
 * response.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import android.util.Log

import com.google.gson.JsonObject

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import okhttp3.MultipartBody

import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.uploadfile.ResponseUploadFile

class SingleFileUploadObserver(
    private val disposable: CompositeDisposable,
    private val presenter: AddTaskPresenter,
    private val fileUpload: FileModel,
    private val multiParts: ArrayList<MultipartBody.Part>,
    private val uploadFileDone: (isDoneOnlyOne: Boolean) -> Unit,
    private val fileNeedUpload: ArrayList<FileModel>
) : Observer<JsonObject> {
    override fun onComplete() {
        // This disposes the whole CompositeDisposable passed in, not only this subscription.
        disposable.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e("error_upload", e.toString())
        uploadFileDone(false)
    }

    override fun onSubscribe(d: Disposable) {
        // The loading dialog opens on subscribe; in this class it is hidden only in the
        // unsuccessful branch.
        presenter.view.showDialogLoading()
    }

    override fun onNext(t: JsonObject) {
        val isSuccess = t["Success"].asBoolean
        val subcode = t["SubCode"].asInt
        when {

            // A successful reply with empty data, or with a SubCode other than the two handled
            // here, calls neither callback.
            isSuccess -> when (subcode) {
                0 -> {
                    val responseStr = t.toString()
                    val result = MISACommon.convertJsonToObject(responseStr, ResponseUploadFile::class.java)
                    if (result.data != null && result.data.isNotEmpty()) {
                        // The count lives on the presenter and is shared across the chain. For
                        // example, with 3 parts the third success makes the count 3, which equals
                        // multiParts.size, so completion fires.
                        presenter.uploadCount++
                        fileUpload.fileId = result.data[0]?.fileID
                        fileUpload.saveFileObject = result.data[0]
                        fileUpload.FileType = fileUpload.saveFileObject?.fileType
                        if (presenter.uploadCount == multiParts.size) {
                            uploadFileDone(true)
                        } else {
                            // Passes the updated count to uploadSingleFile for the next part.
                            presenter.uploadSingleFile(multiParts, fileNeedUpload, presenter.uploadCount, uploadFileDone)
                        }
                    }
                }

                2 -> {
                    uploadFileDone(false)
                    val responseStr = t.toString()
                    val result = MISACommon.convertJsonToObject(responseStr, ResponseLicenseEntity::class.java)
                    presenter.view.onSuccessLicenseUpload(result)
                }
            }

            else -> {
                presenter.view.hideDialogLoading()
                uploadFileDone(false)
            }
        }
    }
}
