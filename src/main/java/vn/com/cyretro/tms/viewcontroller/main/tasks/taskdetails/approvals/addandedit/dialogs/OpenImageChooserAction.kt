/*
 * Builds the image chooser dialog with an empty starting list and the approval-task crop settings,
 * stores it on the dialog, and shows it.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs

import vn.com.cyretro.tms.customview.dialog.chooseimages.ChooseImageDialogFragment
import vn.com.cyretro.tms.entity.enums.EnumEnableCropImage
import vn.com.cyretro.tms.entity.enums.EnumImageCropScreen

/**
 * Lambda mở UI chọn ảnh.
 */
class OpenImageChooserAction(
    private val approval: DialogFileApproval
) : () -> Unit {

    override fun invoke() {
        approval.mChooseImageDialogFragment = ChooseImageDialogFragment.newInstance(
            ArrayList(),
            null,
            EnumEnableCropImage.APPROVAL_TASK.type,
            EnumImageCropScreen.SCREEN_APPROVAL_REQUEST.navigateScreen
        )
        // Selections come back through ChooseImageDoneHandler, which passes them to the dialog's
        // onChooseImageDone.
        approval.mChooseImageDialogFragment?.setDoneConsumer(ChooseImageDoneHandler(approval))
        approval.mChooseImageDialogFragment?.show(approval.parentFragmentManager, null)
    }
}
