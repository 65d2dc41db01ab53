/*
 * Shows a bottom sheet of file actions and reports the user's choice to a callback. Each tapped
 * row passes its FileActionEnum to the consumer set by setConsumer. Three flags decide which rows
 * appear: the history-approval, delete and crop rows. newInstance sets these flags, and initView
 * reads them only once, so they must be set before the view is built.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls.dialogs

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.FileActionEnum
import vn.com.cyretro.tms.extension.onClick

class DialogFileAction : BaseBottomSheetDialogFragment() {
    /**
     * Null until setConsumer is called; rows tapped before then do nothing.
     */
    private var consumer: ((FileActionEnum) -> Unit)? = null

    override fun getLayoutId(): Int = R.layout.dialog_file_action

    override fun initView(rootView: View) {
        // Only the close icon dismisses the dialog; the other rows leave dismissal to the
        // consumer.
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            MISACommon.disableView(it)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<LinearLayout>(R.id.lnHistoryApproval).isVisible = isHistoryApproval
        // Unlike the other rows, this one goes through the onClick extension and never calls
        // MISACommon.disableView.
        requireView().findViewById<LinearLayout>(R.id.lnHistoryApproval).onClick {
            consumer?.invoke(FileActionEnum.HISTORY_APPROVAL)
        }
        requireView().findViewById<LinearLayout>(R.id.lnDownload).setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(FileActionEnum.DOWNLOAD)
        }
        requireView().findViewById<LinearLayout>(R.id.lnShare).setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(FileActionEnum.SHARE)
        }
        // The row is visible only when isCanDeleteFile is true, and is hidden otherwise.
        if (isCanDeleteFile) {
            requireView().findViewById<LinearLayout>(R.id.lnDelete).isVisible = true
        } else {
            requireView().findViewById<LinearLayout>(R.id.lnDelete).isVisible = false
        }
        requireView().findViewById<LinearLayout>(R.id.lnDelete).setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(FileActionEnum.DELETE)
        }
        requireView().findViewById<LinearLayout>(R.id.lnCropImage).isVisible = mIsCropImage
        requireView().findViewById<LinearLayout>(R.id.lnCropImage).setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(FileActionEnum.CROP_IMAGE)
        }
    }

    /**
     * Public, but a change after initView has run does not update the delete row's visibility.
     */
    var isCanDeleteFile: Boolean = false

    private var mIsCropImage: Boolean = false

    private var isHistoryApproval = false

    /**
     * Returns the dialog itself, so it can be chained after newInstance.
     */
    fun setConsumer(consumer: ((FileActionEnum) -> Unit)?) = apply {
        this.consumer = consumer
    }

    companion object {
        /**
         * For example, newInstance(true, false) shows the history row but hides delete and crop,
         * because isCropImage defaults to false.
         */
        fun newInstance(isHistoryApproval: Boolean, isCanDeleteFile: Boolean, isCropImage:Boolean = false) =
            DialogFileAction().apply {
                this.isCanDeleteFile = isCanDeleteFile
            }.apply {
                mIsCropImage = isCropImage
            }.apply {
                this.isHistoryApproval = isHistoryApproval
            }
    }
}
