package vn.com.cyretro.tms.eventbus

/**
 * Event xoa tep dinh kem
 */
class DeleteAttachFileEvent(attachmentId: String) {
    var attachmentId: String? = attachmentId
}
