/*
 * Carries one attachment record whose JSON field names are mapped by SerializedName, and lets it
 * move between Android components as a Parcelable. The file type is worked out from attachmentID,
 * first by matching its extension against known substrings and then by asking for a MIME type, and
 * it is cached on first request in a transient field. The parcel constructor must read the ten
 * values in exactly the order writeToParcel writes them, and CREATOR joins the two for the
 * framework.
 */
package vn.com.cyretro.tms.entity.files

import android.os.Parcel
import android.os.Parcelable
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import com.google.gson.annotations.SerializedName

class FileEntity(

        @SerializedName("FileName") var fileName: String? = null,//    tên file
        @SerializedName("AttachmentID") var attachmentID: String? = null,//Id file
        @SerializedName("AttachmentTransactionID") var attachmentTransactionID: String? = null,//id file giao dich
        @SerializedName("TransactionID") var transactionID: String? = null,//Id file giao dich
        @SerializedName("UserID") var userID: String? = null,//Người up

        @SerializedName("FullName") var fullName: String? = null,
        @SerializedName("SourceID") var sourceID: String? = null,//Id công việc
        @SerializedName("MasterID") var masterID: Int? = null,
        @SerializedName("TaskApprovalStatus") var taskApprovalStatus: Int? = null,//	Trạng thái phê duyệt được gửi đến cấp dưới trong một số quy trình
        @SerializedName("MasterType") var masterType: Int? = null

) : Model(), Parcelable {

    /**
     * Cache for getFileMimeType; Transient keeps Gson from serializing it, and it is not written
     * to the parcel, so a copy recomputes it.
     */
    @Transient
    private var fileMimeType: FileMimeTypeEnum? = null


    /**
     * Recomputed on every read; the checks run in order and the first hit wins. Matching is a
     * case-insensitive substring test, so an extension of "docx" gives DOC and "xlsx" gives EXCEL.
     */
    val typeEnumFromID: FileMimeTypeEnum
        /**
         * Hàm trả loại file
         * @return FileMimeTypeEnum : enum loại file
         */
        get() {
            val extend = MISACommon.getExtensionFile(this.attachmentID)
            if (extend.isEmpty())
                return FileMimeTypeEnum.UNKNOWN
            if (extend.contains("mp3", true))
                return FileMimeTypeEnum.AUDIO
            if (extend.contains("m4a", true))
                return FileMimeTypeEnum.AUDIO
            if (extend.contains("amr", true))
                return FileMimeTypeEnum.AUDIO
            if (extend.contains("doc", true))
                return FileMimeTypeEnum.DOC
            if (extend.contains("pdf", true))
                return FileMimeTypeEnum.PDF
            if (extend.contains("xls", true))
                return FileMimeTypeEnum.EXCEL
            if (extend.contains("ppt", true))
                return FileMimeTypeEnum.POWERPOINT
            // Reached only when no known extension matched; a null MIME type yields UNKNOWN, and
            // any type containing "image", such as "image/png", yields IMAGE.
            val mime = MISACommon.getMimeType(attachmentID)
                    ?: return FileMimeTypeEnum.UNKNOWN;
            return if (mime.contains("image")) FileMimeTypeEnum.IMAGE else FileMimeTypeEnum.UNKNOWN

        }

    /**
     * Fills the cache from typeEnumFromID on the first call, and later calls return the stored
     * value. Changing attachmentID afterwards does not refresh it.
     */
    fun getFileMimeType(): FileMimeTypeEnum? {
        if (this.fileMimeType == null) {
            fileMimeType = typeEnumFromID
        }
        return fileMimeType
    }

    /**
     * Reads seven strings and then three boxed Ints through readValue, so that null values
     * survive; as? Int turns any non-Int value into null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(fileName)
        parcel.writeString(attachmentID)
        parcel.writeString(attachmentTransactionID)
        parcel.writeString(transactionID)
        parcel.writeString(userID)
        parcel.writeString(fullName)
        parcel.writeString(sourceID)
        // writeValue, unlike writeInt, can record null for these nullable Ints.
        parcel.writeValue(masterID)
        parcel.writeValue(taskApprovalStatus)
        parcel.writeValue(masterType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Entry point the framework uses to rebuild FileEntity instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FileEntity> {
        override fun createFromParcel(parcel: Parcel): FileEntity {
            return FileEntity(parcel)
        }

        override fun newArray(size: Int): Array<FileEntity?> {
            return arrayOfNulls(size)
        }
    }

}
