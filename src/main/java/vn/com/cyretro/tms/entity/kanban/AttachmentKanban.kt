/*
 * Describes one attachment on a kanban item, read from JSON by Gson.
 */
package vn.com.cyretro.tms.entity.kanban

import com.google.gson.annotations.SerializedName

data class AttachmentKanban(
    @SerializedName(value = "FileName")
    val fileName: String?             = null,
    @SerializedName(value = "AttachmentID")
    val attachmentID: String?         = "",
    @SerializedName(value = "FileType")
    val FileType: String?             = null,

    )
