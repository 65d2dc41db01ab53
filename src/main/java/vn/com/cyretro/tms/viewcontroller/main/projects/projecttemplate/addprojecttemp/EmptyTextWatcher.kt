/*
 * A TextWatcher whose three callbacks all do nothing. An instance can be passed wherever a
 * TextWatcher is required but no reaction to edits is wanted.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.addprojecttemp

import android.text.Editable
import android.text.TextWatcher

class EmptyTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

    override fun afterTextChanged(s: Editable?) { }
}
