/*
 * A clickable span that draws its text in textBlue with no underline and, when tapped, calls the
 * optional consumer. The addText helper appends text to a builder and covers the new text with
 * such a span.
 */
package vn.com.cyretro.tms.customview

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon

class TagEditTextSpan(val context: Context, val consumer: ((String) -> Unit)? = null) : ClickableSpan() {
    override fun onClick(widget: View) {
        // The consumer always gets an empty string, not the tapped text; with no consumer, as in
        // spans made by addText, a tap does nothing.
        consumer?.let { it.invoke("") }
    }

    override fun updateDrawState(ds: TextPaint) {
        // The parent sets the link colour and underline first; both are overridden below.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = ContextCompat.getColor(context, R.color.textBlue)
    }

    companion object {
        fun addText(
            context: Context,
            ssb: SpannableStringBuilder,
            startPos: Int,
            text: String
        ) {
            try {
                ssb.append(text)
                // The span runs from startPos to the new end: with "ab" in the builder, startPos 2
                // and text "#x", it covers 2 to 4. EXCLUSIVE_EXCLUSIVE keeps text typed at either
                // edge out of the span.
                ssb.setSpan(
                    TagEditTextSpan(context),
                    startPos,
                    ssb.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }
}
