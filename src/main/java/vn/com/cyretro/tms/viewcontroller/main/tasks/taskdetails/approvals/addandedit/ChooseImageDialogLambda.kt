/*
 * Opens the image-chooser dialog for an approval request, with no preselected images and crop
 * settings for the approval screen. Its done callback is wired to ImagesChosenLambda, so chosen
 * images reach the fragment.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import vn.com.cyretro.tms.customview.dialog.chooseimages.ChooseImageDialogFragment
import vn.com.cyretro.tms.entity.enums.EnumEnableCropImage
import vn.com.cyretro.tms.entity.enums.EnumImageCropScreen

class ChooseImageDialogLambda(
    private val fragment: ApprovalAddAndEditFragment
) : () -> Unit {

    override fun invoke() {
        this@ChooseImageDialogLambda.showChooseImageDialog()
    }

    fun showChooseImageDialog() {
        // The dialog is stored on the fragment first, so the fragment keeps a reference to the
        // instance that is shown.
        fragment.mChooseImageDialogFragment =
            ChooseImageDialogFragment.newInstance(
                ArrayList(),
                null,
                EnumEnableCropImage.APPROVAL_TASK.type,
                EnumImageCropScreen.SCREEN_APPROVAL_REQUEST.navigateScreen
            )
        fragment.mChooseImageDialogFragment
            ?.setDoneConsumer(ImagesChosenLambda(fragment))
        fragment.mChooseImageDialogFragment?.show(
            fragment.parentFragmentManager, null
        )
    }
}
