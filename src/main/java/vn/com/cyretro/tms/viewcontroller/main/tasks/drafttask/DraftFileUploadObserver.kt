/*
 * Handles the server reply for one file in a chain of draft-task uploads that run one after
 * another. A successful reply stores the returned file id, file object and file type on the
 * current FileModel, raises the presenter's shared uploadCount, and then either reports overall
 * success or asks the presenter to upload the part at index uploadCount. A license-limit reply or
 * an unsuccessful reply ends the chain with a false result.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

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

class DraftFileUploadObserver(
    private val com: CompositeDisposable,
    private val presenter: AddDraftTaskPresenter,
    private val fileUpload: FileModel,
    private val multiParts: ArrayList<MultipartBody.Part>,
    private val uploadFileDone: (isSuccess: Boolean) -> Unit,
    private val fileNeedUpload: ArrayList<FileModel>
) : Observer<JsonObject> {

    /**
     * Disposing the shared composite also disposes every other subscription in it, and anything
     * added to it later is disposed at once.
     */
    override fun onComplete() {
        com.dispose()
    }

    override fun onError(e: Throwable) {
        Log.e("error_upload", e.toString())
        uploadFileDone.invoke(false)
    }

    override fun onSubscribe(d: Disposable) {
        presenter.view.showDialogLoading()
    }

    override fun onNext(t: JsonObject) {
        val isSuccess = t["Success"].asBoolean
        val subCode = t["SubCode"].asInt
        if (isSuccess) {
            // On a successful reply, subcodes other than 0 and 2 do nothing.
            when (subCode) {
                // Upload succeeded
                0 -> {
                    val detailFileUploadTemp = MISACommon.convertJsonToObject(
                        t.toString(),
                        ResponseUploadFile::class.java
                    )
                    val data = detailFileUploadTemp.data
                    // An empty data list leaves the count unchanged and calls neither the callback
                    // nor the next upload.
                    if (!data.isNullOrEmpty()) {
                        presenter.uploadCount++
                        fileUpload.fileId = data[0]?.fileID
                        fileUpload.saveFileObject =
                            data[0]
                        fileUpload.FileType = fileUpload.saveFileObject?.fileType
                        // Example with three parts: after the first success uploadCount is 1, so
                        // part 1 is sent next; after the third it equals 3 and the callback gets
                        // true.
                        if (presenter.uploadCount == multiParts.size) {
                            uploadFileDone.invoke(true)
                        } else {
                            presenter.uploadSingleFile(
                                multiParts,
                                fileNeedUpload,
                                presenter.uploadCount,
                                uploadFileDone
                            )
                        }
                    }
                }
                // License limit reached
                2 -> {
                    uploadFileDone.invoke(false)
                    val model = MISACommon.convertJsonToObject(
                        t.toString(),
                        ResponseLicenseEntity::class.java
                    )
                    presenter.view.onSuccessLicenseUpload(model)
                }
                else -> {}
            }
        } else {
            presenter.view.hideDialogLoading()
            uploadFileDone.invoke(false)
        }
    }
}
