/*
 * Launches the camera so the photo is written to a new file whose location is kept on the dialog
 * for reading once the result returns.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import android.content.Intent
import android.provider.MediaStore
import vn.com.cyretro.tms.common.MISACommon

class CaptureImageAction(private val task: DialogAddTask) : () -> Unit {
    override fun invoke() {
        openCamera()
    }

    private fun openCamera() {
        // Set before the intent is built, since the non-null assertion below reads it back.
        task.captureImageFile = MISACommon.getImageUrlPng()
        val captureImageIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        captureImageIntent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            task.context?.let {
                MISACommon.getUriFromFileProvider(
                    it,
                    task.captureImageFile!!
                )
            }
        )
        task.startForResult.launch(captureImageIntent)
    }
}
