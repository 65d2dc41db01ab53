/*
 * Starts the camera app so the photo is written to a new image file whose location is stored on
 * the dialog before launch.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs

import android.content.Intent
import android.provider.MediaStore
import vn.com.cyretro.tms.common.MISACommon

/**
 *Lambda khởi chạy camera.
 */
class LaunchCameraAction(
    private val approval: DialogFileApproval
) : () -> Unit {

    override fun invoke() {
        approval.captureImageFile = MISACommon.getImageUrlPng()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // If the dialog has no context, output stays null and the intent carries no target file.
        val output = approval.context?.let { MISACommon.getUriFromFileProvider(it, approval.captureImageFile!!) }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output)
        approval.startForResult.launch(intent)
    }
}
