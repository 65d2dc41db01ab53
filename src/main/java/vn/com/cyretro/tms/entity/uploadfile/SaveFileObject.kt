/*
 * Holds one attachment record for Gson mapping. Properties marked with SerializedName read the
 * capitalised JSON key into a camelCase Kotlin name, while the others, under Gson's default
 * naming, match keys spelled exactly like themselves. Every property is nullable and starts as
 * null, so a missing key leaves its field null. The Any? properties accept whatever JSON value
 * arrives.
 */
package vn.com.cyretro.tms.entity.uploadfile

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor that
 * Gson can use before filling fields.
 */
class SaveFileObject(
    @SerializedName("AttachmentID") var attachmentID: String? = null,
    var AttachmentTransactionID: String? = null,
    var TransactionID: String? = null,
    @SerializedName("FileName") var fileName: String? = null,
    @SerializedName("FileType") var fileType: String? = null,
    @SerializedName("FileSize") var fileSize: Long? = null,
    var MasterID: Int? = null,
    @SerializedName("MasterType") var masterType: Int? = null,
    var FullName: String? = null,
    var Attachments: String? = null,
    var TenantID: String? = null,
    var CreatedDate: String? = null,
    @SerializedName("CreatedBy") var createdBy: String? = null,
    var ModifiedDate: String? = null,
    var ModifiedBy: String? = null,
    @SerializedName("EditVersion") var editVersion: String? = null,
    @SerializedName("State") var state: Int? = null,
    var OldData: String? = null,
    var TaskID: Int? = null,
    var UserID: String? = null,
    var EnumTypeFile: Int? = null,
    var ApplicationCode: Any? = null,
    var LastDownloadDate: Any? = null,
    var Uploader: String? = null,
    var UploadDate: String? = null,
    @SerializedName("FileID") var fileID: String? = null,
    var PassWarningCode: Any? = null,
    var SourceID: Any? = null,
    var src: String? = null,
    var UploadDateConver : String?= null
)
