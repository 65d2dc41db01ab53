/*
 * Dialog that edits a department name and passes the result to a callback. The EditText starts
 * with the given name. A text watcher enables the save button only while the field is non-empty.
 * Save passes the current text to onChangeName and then closes the dialog; cancel only closes it.
 */
package vn.com.cyretro.tms.viewcontroller.department.dialog

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import butterknife.OnClick
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon

class ChangeDepartmentNameDialog(
        val name: String?,
        val callback: IChangeDepartmentNameCallback
) : BaseDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_change_department_name
    }

    override fun getLayoutWidth(): Int {
        // Integer math multiplies before dividing, so a 1080-pixel screen gives 4320 / 5 = 864.
        return MISACommon.getScreenWidth(context!!) * 4 / 5
    }

    override fun initView(view: View) {
        try {
            if (!name.isNullOrEmpty()) {
                requireView().findViewById<EditText>(R.id.edt).setText(name)
                // Puts the cursor after the prefilled text; the isNullOrEmpty check above lets
                // name be treated as non-null here.
                requireView().findViewById<EditText>(R.id.edt).setSelection(name.length)
            }
            // The watcher is added after setText, so the prefill does not trigger it, and the
            // button's first state comes from the layout.
            requireView().findViewById<EditText>(R.id.edt).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (s!!.isNotEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvSave).isEnabled = true
                        requireView().findViewById<TextView>(R.id.tvSave).setBackgroundResource(R.drawable.selector_button_login)
                    } else {
                        requireView().findViewById<TextView>(R.id.tvSave).isEnabled = false
                        requireView().findViewById<TextView>(R.id.tvSave).setBackgroundResource(R.drawable.disable_border_button)
                    }

                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    @OnClick(
            R.id.tvCancel
    )
    fun cancle() {
        dismiss()
    }

    @OnClick(
            R.id.tvSave
    )
    fun save() {
        // The text is not trimmed, so whitespace-only input reaches the callback; the dialog
        // closes whether or not the callback runs.
        if (requireView().findViewById<EditText>(R.id.edt).text.toString().isNotEmpty()) {
            callback.onChangeName(requireView().findViewById<EditText>(R.id.edt).text.toString())
        }
        dismiss()
    }

    interface IChangeDepartmentNameCallback {
        fun onChangeName(newName: String)
    }
}
