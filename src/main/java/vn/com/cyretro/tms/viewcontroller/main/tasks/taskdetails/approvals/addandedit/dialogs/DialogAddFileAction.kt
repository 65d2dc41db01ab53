/*
 * Bottom sheet with four choices: close, camera, gallery and document. Each of the last three
 * reports an AddFileDialogActionEnum to a callback, then dismisses the sheet. The callback must be
 * set through setConsumer before the taps happen. It is held only in a field, so without it a tap
 * just dismisses the sheet.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs

import android.view.View

import kotlinx.android.synthetic.main.dialog_add_file_action.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.AddFileDialogActionEnum

class DialogAddFileAction : BaseBottomSheetDialogFragment() {

    private var consumer: ((AddFileDialogActionEnum) -> Unit)? = null

    override fun initView(rootView: View) {
        requireView().ivClose.setOnClickListener {
            MISACommon.disableView(it)
            // dismissAllowingStateLoss dismisses without throwing even if the host's state has
            // already been saved.
            dismissAllowingStateLoss()
        }

        requireView().lnCamera.setOnClickListener {
            MISACommon.disableView(it)
            // The callback runs before the dismiss, so the caller gets the choice while the sheet
            // is still attached.
            consumer?.invoke(AddFileDialogActionEnum.CAMERA)
            dismissAllowingStateLoss()
        }
        requireView().lnGallery.setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(AddFileDialogActionEnum.GALLERY)
            dismissAllowingStateLoss()
        }
        requireView().lnDocument.setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(AddFileDialogActionEnum.DOCUMENT)
            dismissAllowingStateLoss()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_add_file_action
    }

    /**
     * Returns the same instance, so the call can be chained on the constructor before showing the
     * sheet.
     */
    fun setConsumer(consumer: ((AddFileDialogActionEnum) -> Unit)?): DialogAddFileAction {
        this.consumer = consumer
        return this
    }
}
