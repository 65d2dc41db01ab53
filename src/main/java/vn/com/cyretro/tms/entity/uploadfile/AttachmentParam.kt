/*
 * Copies an upload's fileID and fileName into an attachment object, and converts lists of uploads
 * into such objects.
 */
package vn.com.cyretro.tms.entity.uploadfile

class AttachmentParam(fileUpload: DataUploadFileEntity) {
    var attachmentID : String? = null
    var fileName : String? = null
    init {
        attachmentID = fileUpload.fileID
        fileName = fileUpload.fileName
    }

    /**
     * Reads no instance state; keeps input order, and empty input yields an empty list.
     */
    fun buildListAttachment(listFileUpload : ArrayList<DataUploadFileEntity>): ArrayList<AttachmentParam>{
        val listAttachment = ArrayList<AttachmentParam>()
        listFileUpload.forEach({
            val attachment = AttachmentParam(it)
            listAttachment.add(attachment)
        })
        return listAttachment
    }
}
