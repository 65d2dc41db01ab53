/*
 * Models one attached-file record from a log response for Gson parsing; every field is nullable
 * with a null default, so missing JSON keys leave it null.
 */
package vn.com.cyretro.tms.entity.kanban.log

import com.google.gson.annotations.SerializedName

data class LogFilesEntity(
    var AttachmentID: String? = null,
    var Attachments: Any? = null,
    var CreatedBy: String? = null,
    var CreatedDate: String? = null,
    var EditVersion: String? = null,
    @SerializedName("FileName") var fileName: String? = null,
    var FileSize: Int? = null,
    var FileType: String? = null,
    var FullName: String? = null,
    var MasterID: Int? = null,
    var MasterType: Int? = null,
    var ModifiedBy: String? = null,
    var ModifiedDate: String? = null,
    var OldData: Any? = null,
    var OwnerID: Int? = null,
    var PassWarningCode: Any? = null,
    var SourceID: Any? = null,
    var State: Int? = null,
    var TaskID: Int? = null,
    var TenantID: String? = null,
    var UploadDate: Any? = null,
    var UploadView: Int? = null,
    var UserID: String? = null
)
