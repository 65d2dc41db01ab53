package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail

import vn.com.cyretro.tms.entity.files.FileModel

/**
 * Consumer rỗng nhận FileModel.
 */
object NoOpFileConsumer : (FileModel?) -> Unit {

    override fun invoke(model: FileModel?) {
        // Không làm gì.
    }
}
