/*
 * Holds upload metadata that Gson fills from the JSON keys, plus a local State field that defaults
 * to 1. Two companion converters turn a list of these uploads into SaveFileObject rows. Each row
 * carries the cached user's full name, tenant and user name, and one timestamp that fills both the
 * created and modified date slots. The delete converter leaves the transaction IDs null, fixes the
 * master type to TASK and passes through each file's own State. The upload converter keeps the
 * transaction IDs, takes the caller's masterType and sets the state to 1.
 */
package vn.com.cyretro.tms.entity.uploadfile

import com.google.gson.annotations.SerializedName
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.utils.DateTimeUtil
import java.util.Date

class DataUploadFileEntity(
    @SerializedName("UploadDate") var uploadDate: String? = null,
    @SerializedName("FileType") var fileType: String? = null,
    @SerializedName("FileName") var fileName: String? = null,
    @SerializedName("FileID") var fileID: String? = null,
    @SerializedName("AttachmentTransactionID") var attachmentTransactionID: String? = null,
    @SerializedName("TransactionID") var transactionID: String? = null,
    @SerializedName("LastDownloadDate") var lastDownloadDate: Any? = null,
    @SerializedName("Uploader") var uploader: String? = null,
    @SerializedName("ApplicationCode") var applicationCode: Any? = null,
    @SerializedName("FileSize") var fileSize: Long? = null,
    @SerializedName("TextButton")
    val textButton: String? = null,
    @SerializedName("Type")
    val type: Int? = null,
    @SerializedName("Title")
    val title: String? = null,
    @SerializedName("Body")
    val body: String? = null,
    @SerializedName("LinkButton")
    val linkButton: String? = null,


    // biến local
    var State: Int? = 1
) {
    /**
     * Master type codes; deleteFilesToSaveFiles hard-codes TASK, and uploadFilesToSaveFiles'
     * default of 0 matches it.
     */
    companion object {
        const val TASK = 0
        const val PROJECT = 1
        const val DEPARTMENT = 2
        const val COMMENT = 3
        const val APPROVAL = 4
        const val MULTIPLE_APPROVAL = 12
        fun deleteFilesToSaveFiles(taskID: Int?, uploadFiles: ArrayList<DataUploadFileEntity>): ArrayList<SaveFileObject> {
            val saveFiles = ArrayList<SaveFileObject>()
            // The user and the date string are read once before the loop, so every row gets the
            // same values.
            val userCurrent = MISACommon.getCacheUser()
            val currentDate = DateTimeUtil.convertDateToString(Date())

            uploadFiles.forEach {
                // Null entries, which a list filled from Java could hold, are skipped and make no
                // row, so the output can be shorter than the input.
                it?.let {
                    // Positional arguments: both transaction IDs are null, the master type is TASK
                    // and the entry's own State is used, so callers can set State per file before
                    // converting.
                    val saveFile = SaveFileObject(
                        it.fileID,
                        null,
                        null,
                        it.fileName,
                        it.fileType,
                        it.fileSize,
                        taskID,
                        TASK,
                        userCurrent.fullName,
                        null,
                        userCurrent.tenantID,
                        currentDate,
                        userCurrent.userName,
                        currentDate,
                        userCurrent.userName,
                        null,
                        it.State,
                        null
                    )
                    saveFiles.add(saveFile)
                }
            }

            return saveFiles
        }

        /**
         * masterType defaults to 0, the same value as TASK; an explicit null is passed through as
         * null.
         */
        fun uploadFilesToSaveFiles(taskID: Int?, uploadFiles: ArrayList<DataUploadFileEntity>, sourceId: Any?, masterType: Int? = 0): ArrayList<SaveFileObject> {
            val saveFiles = ArrayList<SaveFileObject>()
            val userCurrent = MISACommon.getCacheUser()
            val currentDate = DateTimeUtil.convertDateToString(Date())
            uploadFiles.forEach {
                it?.let {
                    // Unlike the delete converter, this keeps both transaction IDs and always
                    // writes state 1, ignoring each entry's State.
                    val saveFile = SaveFileObject(
                        it.fileID,
                        it.attachmentTransactionID,
                        it.transactionID,
                        it.fileName,
                        it.fileType,
                        it.fileSize,
                        taskID,
                        masterType,
                        userCurrent.fullName,
                        null,
                        userCurrent.tenantID,
                        currentDate,
                        userCurrent.userName,
                        currentDate,
                        userCurrent.userName,
                        null,
                        1,
                        null
                    )
                    saveFiles.add(saveFile)
                }
            }
            // Row order follows the input list, minus any null entries.
            return saveFiles
        }

    }
}
