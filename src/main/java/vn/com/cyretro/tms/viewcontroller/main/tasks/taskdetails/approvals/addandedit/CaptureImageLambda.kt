/*
 * Opens the camera for the approval screen and asks it to write the photo to a new file URI from
 * the file provider. The result comes back through the fragment's launcher.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import android.content.Intent
import android.provider.MediaStore

import vn.com.cyretro.tms.common.MISACommon

class CaptureImageLambda(
    private val fragment: ApprovalAddAndEditFragment
) : () -> Unit {

    override fun invoke() {
        this@CaptureImageLambda.captureImage()
    }

    fun captureImage() {
        // The new file is kept on the fragment, and the !! below relies on it being set here
        // first.
        fragment.captureImageFile = MISACommon.getImageUrlPng()
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT, fragment.context?.let {
                MISACommon.getUriFromFileProvider(
                    it,
                    fragment.captureImageFile!!
                )
            })
        fragment.getStartForResult().launch(intent)
    }
}
