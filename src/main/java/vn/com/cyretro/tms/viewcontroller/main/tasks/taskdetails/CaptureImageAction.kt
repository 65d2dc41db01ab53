/*
 * Opens the camera to save a photo into a new PNG file path. The target file and the isAttach flag
 * are first stored on the fragment, then the intent is started through the fragment's result
 * launcher.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.content.Intent
import android.provider.MediaStore
import vn.com.cyretro.tms.common.MISACommon

class CaptureImageAction(
    private val fragment: TaskDetailFragment,
    private val isAttach: Boolean
) : () -> Unit {
    private fun launchImageCapture() {
        // Both fields are set before launch, so they already hold values when the camera result
        // returns.
        fragment.isAttachComment = isAttach
        fragment.captureImageFile = MISACommon.getImageUrlPng()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            fragment.context?.let {
                MISACommon.getUriFromFileProvider(
                    it,
                    fragment.captureImageFile!!
                )
            })
        fragment.startForResult.launch(intent)
    }

    override fun invoke() {
        launchImageCapture()
    }
}
