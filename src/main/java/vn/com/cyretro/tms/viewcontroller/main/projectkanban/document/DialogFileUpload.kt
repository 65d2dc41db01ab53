/*
 * Shows a bottom sheet that lets the user pick an upload source (camera, gallery or document)
 * under a caller-supplied title. The caller registers a callback with setConsumer, which can be
 * chained on construction before the dialog is shown. Each source row passes its FileUpLoadEnum
 * value to that callback and then dismisses the sheet, while the close icon only dismisses.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.FileUpLoadEnum

class DialogFileUpload(var title: String? = ""): BaseBottomSheetDialogFragment() {
    /**
     * Stays null until setConsumer is called, in which case the source rows only dismiss the
     * sheet.
     */
    private var consumer : ((FileUpLoadEnum) -> Unit) ?= null
    override fun initView(view: View) {
        requireView().findViewById<AppCompatTextView>(R.id.tvTitle).text = title

        //Click close
        requireView().findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            MISACommon.disableView(it)
            dismissAllowingStateLoss()
        }

        //Click add camera
        requireView().findViewById<LinearLayout>(R.id.lnAddCamera).setOnClickListener {
            MISACommon.disableView(it)
            // The choice is delivered before dismissal, so the callback runs while this fragment
            // is still attached.
            this.consumer?.invoke(FileUpLoadEnum.CAMERA)
            dismissAllowingStateLoss()
        }
        //Click add gallery
        requireView().findViewById<LinearLayout>(R.id.lnAddGallery).setOnClickListener {
            MISACommon.disableView(it)
            this.consumer?.invoke(FileUpLoadEnum.GALLERY)
            dismissAllowingStateLoss()
        }
        //Click add document
        requireView().findViewById<LinearLayout>(R.id.lnAddDocument).setOnClickListener {
            MISACommon.disableView(it)
            this.consumer?.invoke(FileUpLoadEnum.DOCUMENT)
            dismissAllowingStateLoss()
        }
    }

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    fun setConsumer(consumer: ((FileUpLoadEnum) -> Unit)?): DialogFileUpload {
        this.consumer = consumer
        return this
    }
    override fun getLayoutId(): Int {
        return R.layout.dialog_file_upload
    }

}
