package vn.com.cyretro.tms.entity

data class ImageEntity (
    var AttachmentID : String? = null,
    var FileName  : String? = null,
    var FileSize  : Int? = null,
    var FullName  : String? = null,
    var ProjectID  : Int? = null,
    var UploadDate  : String? = null,
    var UserID  : String? = null,
        )
