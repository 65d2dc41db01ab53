/*
 * FileModel holds the metadata of one attachment: ids, names, upload details and server fields,
 * several of them mapped to JSON keys through Gson's SerializedName. Its kind is found from the
 * file name and extension, then cached in fileMimeType on first read. It can be sent through an
 * Android Parcel, but only the first ten constructor properties make the trip; every other
 * property comes back at its default. The write order in writeToParcel and the read order in
 * constructor(parcel) must stay the same.
 */
package vn.com.cyretro.tms.entity.files

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import java.io.File
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import com.google.gson.annotations.SerializedName

/**
 * File model
 * */
class FileModel(
        var isSelected: Boolean = false,
        var bucketName: String? = null,
        var description: String? = null,
        var orderNumber: Int = -1,
        var fileName: String? = null,
        var fileId: String? = null,
        @SerializedName("AttachmentTransactionID") var attachmentTransactionID: String? = null,
        @SerializedName("TransactionID") var transactionID: String? = null,
        var bitmapImage: Bitmap? = null,
        var fileType: Int = EFileType.FILE.code,
        var taskName: String? = null,
        var taskID: Int? = null,
        var timeUpload: String? = null,
        var userID: String? = null,
        var uploadUserName: String? = null,
        @SerializedName("AttachmentID") var attachmentID: String? = null,
        @SerializedName("FileSize") var fileSize: Long? = null,
        var FileType: String? = null,
        @SerializedName("MasterID") var masterID: Int? = null,
        @SerializedName("MasterType") var masterType: Int? = null,
        @SerializedName("TenantID") var tenantId: String? = null,
        @SerializedName("EditVersion") var editVersion: String? = null,
        @SerializedName("CreatedDate") var createdDate: String? = null,
        var CreatedBy: String? = null,
        var ModifiedDate: String? = null,
        var ModifiedBy: String? = null,
        var linkImageComment: String? = null,
        @SerializedName("TaskApprovalStatus") var taskApprovalStatus: Int? = null,
        @SerializedName("SourceID") var sourceID : String ? = null,
        @SerializedName("FullName") var fullName : String ? = null,
        @Transient
        var isShowDelete : Boolean ? = false
) : Model(), Parcelable {

    var saveFileObject: DataUploadFileEntity? = null
    var file: File? = null

    var path: String? = null
        set(value) {
            // Each set of path also replaces file, so the two always point at the same location;
            // file is built before the field is stored.
            file = File(value)
            field = value
        }

    var fileMimeType: FileMimeTypeEnum? = null
        get() {
            // The value is computed only while the field is null, so a later change to fileName or
            // fileId does not update it. When mimeTypeEnum returns null because both are null, the
            // value is worked out again on the next read.
            if (field == null) {
                field = mimeTypeEnum
            }
            return field
        }

    /**
     * Xác định loại file
     * */
    val mimeTypeEnum: FileMimeTypeEnum?
        get() {
            // The result is null only when there is neither an id nor a name. A bare fileId still
            // continues, but the extension is taken from fileName alone.
            if (fileId == null && fileName == null) return null
            val extensionFile = MISACommon.getExtensionFile(fileName)
            if (extensionFile.isEmpty()) {
                return FileMimeTypeEnum.UNKNOWN
            }
            when {
                // Each check is a case-insensitive substring match, and the first match wins in
                // the order listed; "DOCX", for example, contains "doc" and so gives DOC.
                extensionFile.contains("mp3", true) -> {
                    return FileMimeTypeEnum.AUDIO
                }
                extensionFile.contains("m4a", true) -> {
                    return FileMimeTypeEnum.AUDIO
                }
                extensionFile.contains("amr", true) -> {
                    return FileMimeTypeEnum.AUDIO
                }
                extensionFile.contains("doc", true) -> {
                    return FileMimeTypeEnum.DOC
                }
                extensionFile.contains("docx", true) -> {
                    return FileMimeTypeEnum.DOC
                }
                extensionFile.contains("pdf", true) -> {
                    return FileMimeTypeEnum.PDF
                }
                extensionFile.contains("xls", true) -> {
                    return FileMimeTypeEnum.EXCEL
                }
                extensionFile.contains("xlsx", true) -> {
                    return FileMimeTypeEnum.EXCEL
                }
                extensionFile.contains("ppt", true) -> {
                    return FileMimeTypeEnum.POWERPOINT
                }
                else -> {
                    // With no known extension, the MIME type of fileId is used, or of fileName
                    // when there is no id. A result that contains "image" gives IMAGE, and
                    // anything else, or a null result, gives UNKNOWN.
                    val mimeType = MISACommon.getMimeType(fileId ?: fileName)
                    mimeType ?: return FileMimeTypeEnum.UNKNOWN
                    return when {
                        mimeType.contains("image") -> {
                            FileMimeTypeEnum.IMAGE
                        }
                        else -> {
                            FileMimeTypeEnum.UNKNOWN
                        }
                    }

                }
            }
        }

    // Đọc đúng thứ tự các trường đã ghi trong writeToParcel
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Bitmap::class.java.classLoader),
            parcel.readInt()
    )

    // Chỉ ghi 10 trường đầu; phải khớp với constructor(parcel)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is stored as byte 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeString(bucketName)
        parcel.writeString(description)
        parcel.writeInt(orderNumber)
        parcel.writeString(fileName)
        parcel.writeString(fileId)
        parcel.writeString(attachmentTransactionID)
        parcel.writeString(transactionID)
        // A null bitmapImage is written as a null marker, and readParcelable gives null back for
        // it.
        parcel.writeParcelable(bitmapImage, flags)
        parcel.writeInt(fileType)
    }

    override fun describeContents(): Int {
        // Returning 0 declares that the parcel carries no special contents such as file
        // descriptors.
        return 0
    }

    /** Phần mở rộng của tệp (FileType dạng chuỗi, khác [fileType] là loại hiển thị) */
    val fileType_2: String?
        get() = FileType

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // to rebuild FileModel from a Parcel.
    companion object CREATOR : Parcelable.Creator<FileModel> {
        override fun createFromParcel(parcel: Parcel): FileModel {
            return FileModel(parcel)
        }

        /**
         * The array starts out all nulls, and the caller fills each slot.
         */
        override fun newArray(size: Int): Array<FileModel?> {
            return arrayOfNulls(size)
        }
    }
}
