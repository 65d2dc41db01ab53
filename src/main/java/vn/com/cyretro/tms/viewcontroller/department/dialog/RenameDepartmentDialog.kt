/*
 * Shows a dialog for entering a new department name. Cancel closes it. Save rejects empty input
 * with an error toast; otherwise it passes the text to onClickSave and closes. onClickSave has to
 * be assigned before a non-empty Save, because the listener calls it directly.
 */
package vn.com.cyretro.tms.viewcontroller.department.dialog

import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon

class RenameDepartmentDialog() : BaseDialogFragment() {
    companion object {
        fun newInstance(): RenameDepartmentDialog {
            val fragment = RenameDepartmentDialog()
            return fragment
        }
    }

    /**
     * This is lateinit and has no default. If Save is tapped with text before it is assigned, an
     * exception is thrown inside the click listener, outside initView's try block.
     */
    lateinit var onClickSave: OnClickSave

    //interfaces
    interface OnClickSave {
        fun onClickSave(content: String)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rename_department_dialog
    }

    override fun getLayoutWidth(): Int {
        // The width is the screen width minus a 30sdp margin. For example, if the margin resolves
        // to 90 px on a 1080 px screen, the width is 990 px.
        return MISACommon.getScreenWidth(activity!!) - getResources().getDimensionPixelOffset(R.dimen._30sdp)
    }

    override fun initView(view: View) {
        try {
            val dialog = this
            requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dialog.dismiss()
            }
            requireView().findViewById<TextView>(R.id.tvSave).setOnClickListener {
                // Only a length of zero counts as empty, so a name made only of spaces is accepted
                // and passed on.
                if (requireView().findViewById<EditText>(R.id.edContent).text.toString().length == 0) {
                    MISACommon.showToastError(context!!, getString(R.string.name_department_not_empty), Toast.LENGTH_SHORT)
                } else {
                    dialog.onClickSave.onClickSave(requireView().findViewById<EditText>(R.id.edContent).text.toString())
                    dialog.dismiss()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
