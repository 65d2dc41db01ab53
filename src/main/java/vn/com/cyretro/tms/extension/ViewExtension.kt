/*
 * Shorthands for common view chores: click listeners, visibility changes (also callable from Java
 * with a nullable view, which is then ignored), hiding the soft keyboard, reporting text edits as
 * strings, and turning substrings of a TextView into clickable links. The keyboard and link
 * helpers pass any exception to MISACommon.handleException instead of throwing.
 */
package vn.com.cyretro.tms.extension

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import vn.com.cyretro.tms.common.MISACommon

/*
    click listener
 */
infix fun View.onClick(callback: (View) -> Unit) {
    setOnClickListener { view -> callback(view) }
}

/*
    visibility
 */
fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.hide() {
    visibility = View.INVISIBLE
}

/* Dạng gọi không receiver: visible(view), gone(view), hide(view); tên JVM riêng vì trùng chữ ký với dạng extension */
@JvmName("visibleView")
fun visible(view: View?) {
    view?.visible()
}

@JvmName("goneView")
fun gone(view: View?) {
    view?.gone()
}

@JvmName("hideView")
fun hide(view: View?) {
    view?.hide()
}

/*
    keyboard
 */
fun View.hideKeyboard() {
    try {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
    } catch (ex: Exception) {
        MISACommon.handleException(ex)
    }
}

/*
    text change listener: gọi callback với nội dung mới sau mỗi lần thay đổi
 */
fun EditText.addTextChange(callback: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // A null Editable is reported as an empty string.
            callback(s?.toString() ?: "")
        }
    })
}

/*
    Gắn link vào các đoạn text trong TextView, bấm vào đoạn text sẽ gọi listener tương ứng
 */
fun TextView.makeLinks(vararg links: Pair<String?, View.OnClickListener>) {
    try {
        val content = this.text.toString()
        val spannableString = SpannableString(this.text)
        // Each search starts just after the previous match, so repeated texts map to successive
        // occurrences in argument order, e.g. links "a","a" on "a b a" mark index 0 then 4; a link
        // whose text only appears before the previous match, such as "b","a" on "a b", is not
        // marked.
        var startIndexOfLink = -1
        for (link in links) {
            val linkText = link.first
            if (linkText.isNullOrEmpty()) continue
            val clickableSpan = object : ClickableSpan() {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.color = textPaint.linkColor
                    textPaint.isUnderlineText = false
                }

                override fun onClick(view: View) {
                    // Moving the selection to 0 removes the selection LinkMovementMethod places
                    // over the tapped link, and the redraw shows that before the listener runs.
                    Selection.setSelection((view as TextView).text as Spannable, 0)
                    view.invalidate()
                    link.second.onClick(view)
                }
            }
            startIndexOfLink = content.indexOf(linkText, startIndexOfLink + 1)
            // An absent text is skipped, and because the index is now -1 the next search restarts
            // from the beginning.
            if (startIndexOfLink == -1) continue
            spannableString.setSpan(
                clickableSpan,
                startIndexOfLink,
                startIndexOfLink + linkText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // Without LinkMovementMethod the spans would still draw but taps would not reach onClick.
        this.movementMethod = LinkMovementMethod.getInstance()
        this.setText(spannableString, TextView.BufferType.SPANNABLE)
    } catch (ex: Exception) {
        MISACommon.handleException(ex)
    }
}
