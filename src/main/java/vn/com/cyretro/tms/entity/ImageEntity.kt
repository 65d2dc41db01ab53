/*
 * Holds attachment details parsed by Gson; only attachmentID is renamed, so the other JSON keys
 * must match these capitalized property names exactly.
 */
package vn.com.cyretro.tms.entity

import com.google.gson.annotations.SerializedName

data class ImageEntity (
    @SerializedName("AttachmentID") var attachmentID : String? = null,
    var FileName  : String? = null,
    var FileSize  : Int? = null,
    var FullName  : String? = null,
    var ProjectID  : Int? = null,
    var UploadDate  : String? = null,
    var UserID  : String? = null,
        )
