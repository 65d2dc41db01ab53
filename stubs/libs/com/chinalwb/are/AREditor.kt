// Stand-in for ARE's com.chinalwb.are.AREditor (rich-text editor, not served by any registry): an EditText
// (mAre) whose text is read and written as HTML through android.text.Html, and a toolbar of bold / italic /
// underline buttons that style the selected text. Only the members the app calls.
package com.chinalwb.are

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.style.CharacterStyle
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.chinalwb.are.android.inner.Html

class AREditor @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** The editing area. */
    @JvmField
    val mAre: EditText = EditText(context).apply { gravity = Gravity.TOP or Gravity.START }

    private val mToolbar: LinearLayout = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        addView(styleButton("B", Typeface.BOLD) { StyleSpan(Typeface.BOLD) })
        addView(styleButton("I", Typeface.ITALIC) { StyleSpan(Typeface.ITALIC) })
        addView(styleButton("U", Typeface.NORMAL) { UnderlineSpan() }.apply { paintFlags = paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG })
    }

    init {
        addView(mAre, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** The editor content as HTML. */
    val html: String
        get() = android.text.Html.toHtml(mAre.text, android.text.Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE)

    /** Shows the given HTML as styled, editable text. */
    fun fromHtml(html: String?) {
        mAre.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT))
    }

    /** The style toolbar; the caller places it in its own layout. */
    fun getmToolbar(): View = mToolbar

    private fun styleButton(label: String, typeface: Int, span: () -> CharacterStyle): TextView =
        TextView(context).apply {
            text = label
            setTypeface(null, typeface)
            setPadding(32, 16, 32, 16)
            setOnClickListener {
                val start = mAre.selectionStart
                val end = mAre.selectionEnd
                if (start in 0 until end) {
                    mAre.text.setSpan(span(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                }
            }
        }
}
