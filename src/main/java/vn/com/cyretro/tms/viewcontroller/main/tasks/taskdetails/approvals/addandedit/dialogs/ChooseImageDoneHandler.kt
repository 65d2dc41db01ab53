/*
 * Function object that forwards the files chosen in the image picker to the dialog's
 * onChooseImageDone for handling.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs

import vn.com.cyretro.tms.entity.files.FileModel

/**
 * Lambda xử lý chọn ảnh xong.
 */
class ChooseImageDoneHandler(
    private val approval: DialogFileApproval
) : (java.util.ArrayList<FileModel>) -> Unit {

    override fun invoke(files: ArrayList<FileModel>) {
        approval.onChooseImageDone(files)
    }
}
