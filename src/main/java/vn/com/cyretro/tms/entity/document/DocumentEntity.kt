/*
 * Holds one attachment record whose fields are all nullable and may all stay unset, and converts
 * it into a FileModel. toFileModel copies every field across.
 */
package vn.com.cyretro.tms.entity.document

import vn.com.cyretro.tms.entity.files.FileModel

class DocumentEntity(
    /*Khóa chính*/
    var AttachmentID: String? = null,

    /*ten file*/
    var FileName: String? = null,

    var FileSize: Long? = null,

    /*loai file*/
    var FileType: String? = null,

    var MasterID: Long? = null,

    var MasterType: Int? = null,

    var TenantID: String? = null,

    var EditVersion: String? = null,

    var CreatedDate: String? = null,

    var CreatedBy: String? = null,

    var ModifiedDate: String? = null,

    var ModifiedBy: String? = null,

    /**ng upload*/
    var FullName: String? = null,

    /*ID ng upload*/
    var UserID: String? = null,

    var TaskID: Int? = null,

    var TaskName: String? = null

) {
    /**
     * CreatedDate fills both timeUpload and createdDate, AttachmentID fills fileId and
     * attachmentID, and FullName fills fullName and uploadUserName. MasterID is narrowed with
     * toInt, which keeps the low 32 bits, so 2147483648 becomes -2147483648. A null MasterID stays
     * null.
     */
    fun toFileModel(): FileModel{
        return FileModel(
            fileName = this.FileName,
            fileId = this.AttachmentID,
            taskName = this.TaskName,
            FileType = this.FileType,
            taskID = this.TaskID,
            timeUpload = this.CreatedDate,
            createdDate = this.CreatedDate,
            attachmentID = this.AttachmentID,
            fileSize = this.FileSize,
            fullName = this.FullName,
            uploadUserName = this.FullName,
            userID = this.UserID,
            masterID = this.MasterID?.toInt(),
            masterType = this.MasterType,
            tenantId = this.TenantID,
            editVersion = this.EditVersion,
            CreatedBy = this.CreatedBy,
            ModifiedDate = this.ModifiedDate,
            ModifiedBy = this.ModifiedBy,
        )
    }
}
