/*
 * Loads a project's common documents and its project documents through two parallel requests, and
 * uploads a file as a common document. getDocuments resets a shared counter and starts both loads;
 * each load's onFinish bumps the counter, and the one that finishes second hides the shimmer and
 * signals the view. Uploading is a two-step chain: the raw file is posted as multipart, then the
 * first returned file entry is saved into the project's common list, and the view finally gets
 * uploadDocumentDone. Both loads build the same filter from startDate, endDate and members, and
 * getFilterDocument rewrites the two date fields in place.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document

import android.util.Base64
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import kotlin.text.Charsets
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.joda.time.DateTime
import vn.com.cyretro.tms.base.BaseModel
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.BasePresenter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.document.DocumentResponse
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.ResponseUploadFile
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject
import vn.com.cyretro.tms.entity.uploadfile.SaveListFileParamCommonDoc
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.DateTimeUtil

class DocumentPresenter(view: IDocumentContact.IDocumentView, disposable: CompositeDisposable)
    : BasePresenter<IDocumentContact.IDocumentView, BaseModel>(view, disposable), IDocumentContact.IDocumentPresenter {
    /**
     * Set by getCommonDocument's callback: the response on success, null on error or on fail.
     */
    var commonDocument: DocumentResponse? = null
    /**
     * Counts finished list requests in the current getDocuments round; a value of 2 means both
     * lists have arrived.
     */
    private var callServiceCount = 0
    /**
     * Set by getDocumentInProject's callback: the response on success, null on error or on fail.
     */
    var taskDocument: DocumentResponse? = null
    /**
     * Filter bounds; getFilterDocument overwrites startDate and endDate with full timestamps, so
     * once a load has run they stay set and later loads reuse them.
     */
    var startDate: String? = null
    var endDate: String? = null
    /**
     * Optional uploader filter; a null or empty list adds no UserID clause to the filter.
     */
    var members: ArrayList<Member>? = null

    override fun createModel(): BaseModel {
        return BaseModel()
    }

    override fun getDocuments(projectID: Int, isShowShimmer: Boolean) {
        try {
            // The reset must come before both requests, because each onFinish increments the
            // counter and checks it against 2.
            callServiceCount = 0
            view?.setShimmerLoading(isShowShimmer)
            getCommonDocument(projectID)
            getDocumentInProject(projectID)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * function: upload tai lieu cua project
     */
    override fun uploadCommonDocument(item: FileModel?, projectID: Int) {
        // Without a file attached, nothing is sent and the view is not notified.
        if (item?.file != null) {
            val requestBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), item.file!!)
            // Each call gets a part name made unique by a random UUID; the file name falls back to
            // bucketName, then to a random UUID.
            val rq = "file" + UUID.randomUUID()
            val body = MultipartBody.Part.createFormData(
                rq,
                item.fileName ?: item.bucketName ?: UUID.randomUUID().toString(),
                requestBody
            )
            val compositeDisposable = CompositeDisposable()
            view?.showDialogLoading()
            // Results are observed on the main thread so the callbacks can update the view
            // directly.
            TaskAPIClient.newInstance().uploadFile(50, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : Observer<JsonObject> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: JsonObject) {
                        // On success, SubCode 0 chains into the save step, SubCode 2 hands a
                        // license response to the view, and any other code does nothing beyond
                        // closing the dialog in onComplete.
                        val bollValue = t.get("Success").asBoolean
                        val subCode = t.get("SubCode").asInt
                        if (bollValue) {
                            when (subCode) {
                                0 -> {
                                    val file = MISACommon.convertJsonToObject(t.toString(), ResponseUploadFile::class.java)
                                    if (file?.data?.isNotEmpty() == true) {
                                        // Passes the returned file entries to the private
                                        // overload, which registers the file as a common project
                                        // document.
                                        uploadCommonDocument(file.data!!, projectID)
                                    } else {
                                        // The upload reported success but returned no file data,
                                        // so the view is told it failed.
                                        view?.uploadDocumentDone(false)
                                    }
                                }
                                2 -> {
                                    val res = MISACommon.convertJsonToObject(t.toString(), ResponseLicenseEntity::class.java)
                                    view?.onSuccessLicenseUpload(res)
                                }
                                else -> {}
                            }
                        } else {
                            // When Success is false, only the dialog is closed; uploadDocumentDone
                            // is not called.
                            view?.hideDialogLoading()
                        }
                    }

                    override fun onError(e: Throwable) {
                        view?.hideDialogLoading()
                    }

                    override fun onComplete() {
                        view?.hideDialogLoading()
                        compositeDisposable.dispose()
                    }
                })
        }
    }

    /**
     * function: lay danh tai lieu chung cua project
     */
    private fun getCommonDocument(projectID: Int) {
        try {
            var command = getFilterDocument()

            // Base64.DEFAULT breaks its output into lines, so the next step removes the newlines
            // to keep the parameter on one line.
            command = Base64.encodeToString(command.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            command = command.replace("\n", "")
            // The sort order is passed already encoded, and getDocumentInProject passes the same
            // value.
            var sort = "W3sic2VsZWN0b3IiOiJDcmVhdGVkRGF0ZSIsImRlc2MiOnRydWV9XQ=="


            val paramEncode64 = BaseParams(
                null, -1, null, command, null, sort, 1
            )
            model?.async(this, TaskAPIClient.newInstance().getCommonAttachmentByProjectID(paramEncode64, projectID), object : ICallbackResponse<DocumentResponse> {
                override fun onSuccess(response: DocumentResponse?) {
                    commonDocument = response
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    commonDocument = null
                }

                override fun onFinish() {
                    super.onFinish()
                    // Both list callbacks share this counter, so whichever request finishes second
                    // sees 2 and ends the loading state.
                    callServiceCount++
                    if (callServiceCount == 2) {
                        view?.setShimmerLoading(false)
                        view?.getDocumentDone()
                    }
                }

                override fun onFail(error: String?) {
                    // Clears only the result; the counter is advanced in onFinish.
                    commonDocument = null
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Saves the first uploaded file entry as a common document record for projectID. The caller
     * ensures data is not empty, and any entries after data[0] are ignored.
     */
    private fun uploadCommonDocument(data: List<DataUploadFileEntity?>, projectID: Int) {
        try {
            // lay thong tin  user
            val user = MISACommon.getCacheUser()
            val item = data[0]
            model?.async(this, TaskAPIClient.newInstance().saveListFileCommon(
                SaveListFileParamCommonDoc(
                    arrayListOf(
                        SaveFileObject(
                            item?.fileID,
                            null,
                            null,
                            item?.fileName,
                            item?.fileType,
                            item?.fileSize,
                            projectID,
                            1,
                            user.fullName,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            1,
                            null,
                            projectID,
                            user.userID,
                            2,
                            item?.applicationCode,
                            item?.lastDownloadDate,
                            item?.uploader,
                            item?.uploadDate,
                            item?.fileID,
                            null,
                            0,
                        )
                    ), 3
                )
            ), object : ICallbackResponse<ArrayList<SaveFileObject>> {
                override fun onStart() {
                    super.onStart()
                    view?.showDialogLoading()
                }

                override fun onSuccess(response: ArrayList<SaveFileObject>?) {
                    // A non-empty list of saved objects counts as success, and an empty or null
                    // list counts as failure.
                    if (response?.isNotEmpty() == true) {
                        view?.uploadDocumentDone(true)
                    } else {
                        view?.uploadDocumentDone(false)
                    }
                }

                override fun onFail(error: String?) {
                    view?.uploadDocumentDone(false)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                }

                override fun onFinish() {
                    super.onFinish()
                    // Closes the dialog opened in onStart.
                    view?.hideDialogLoading()
                }

            })


        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun getDocumentInProject(projectID: Int) {
        try {
            var command = getFilterDocument()

            command = Base64.encodeToString(command.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
            command = command.replace("\n", "")
            var sort = "W3sic2VsZWN0b3IiOiJDcmVhdGVkRGF0ZSIsImRlc2MiOnRydWV9XQ=="


            val paramEncode64 = BaseParams(
                null, -1, null, command, null, sort, 1
            )
            model?.async(this, TaskAPIClient.newInstance().getAttachmentByProjectID(paramEncode64, projectID), object : ICallbackResponse<DocumentResponse> {
                override fun onSuccess(response: DocumentResponse?) {
                    taskDocument = response
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    taskDocument = null

                }

                override fun onFinish() {
                    super.onFinish()
                    callServiceCount++
                    if (callServiceCount == 2) {
                        view?.setShimmerLoading(false)
                        view?.getDocumentDone()
                    }
                }

                override fun onFail(error: String?) {
                    taskDocument = null
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Normalizes the date range and builds the filter array. If both dates are empty, the range
     * runs from a fixed earliest date up to today at T16:59:59.135Z. Otherwise only the part
     * before "T" is kept and a fixed time is appended, so rerunning it on its own output gives the
     * same values.
     */
    private fun getFilterDocument(): String {
        if (startDate.isNullOrEmpty() && endDate.isNullOrEmpty()) {// bo qua neu chua chon thoi gian
            this.startDate = "1900-01-01T00:00:00.000Z"//bat dau tu 1 khoong thoi gian
            this.endDate = "${DateTimeUtil.convertDateToString(DateTime.now().toDate(), "yyyy-MM-dd")}T16:59:59.135Z"
        } else {
            this.startDate = "${startDate?.split("T")?.get(0) ?: ""}T00:00:00.000Z"
            this.endDate = "${endDate?.split("T")?.get(0) ?: ""}T16:59:59.135Z"
        }
        // The member clause is added only when getMemberUpload returns text; all IDs go in as a
        // single semicolon-joined string.
        val result =
            if (getMemberUpload().isNullOrEmpty()) "[[[\"CreatedDate\",\">=\",\"${startDate}\"],\"AND\",[\"CreatedDate\",\"<=\",\"${endDate}\"]]]"
            else "[[[\"CreatedDate\",\">=\",\"${startDate}\"],\"AND\",[\"CreatedDate\",\"<=\",\"${endDate}\"],\"AND\",[\"UserID\",\"IN\",\"${getMemberUpload()}\"]]]"
        return result
    }

    /**
     * Members with userIDs 5 and 9 give "5;9". An empty list returns null and a null list returns
     * an empty string, and in both cases the UserID clause is left out.
     */
    private fun getMemberUpload(): String? {
        if (members != null && members?.isEmpty() == true) return null
        val stringBuilder = StringBuilder()
        members?.forEach {
            stringBuilder.append(it?.userID)
            stringBuilder.append(";")
        }
        // Removes the trailing separator left by the loop.
        return stringBuilder.toString().dropLast(1)
    }

    /**
     * Maps each pageData entry through toFileModel. A null response gives an empty list, and null
     * entries stay null in the result.
     */
    fun convertFileModel(documentResponse: DocumentResponse?): ArrayList<FileModel?>? {
        val list: ArrayList<FileModel?> = arrayListOf()
        val data = documentResponse?.pageData
        data?.forEach {
            val item = it?.toFileModel()
            list.add(item)
        }
        return list
    }
}
