/*
 * Callback contract a chip input uses for finished text and focus changes.
 */
package vn.com.cyretro.tms.customview.chipview.model

import android.view.View

interface IActionDoneChip {
    fun actionDone(text: String)
    fun onFocusChange(view: View, hasFocus: Boolean)
}
