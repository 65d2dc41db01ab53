// Stand-in for ARE's com.chinalwb.are.android.inner.Html: converts HTML text to styled text by handing it to
// android.text.Html (a null source reads as empty text).
package com.chinalwb.are.android.inner

import android.text.Editable
import android.text.Spanned
import org.xml.sax.XMLReader

object Html {
    const val FROM_HTML_MODE_COMPACT = android.text.Html.FROM_HTML_MODE_COMPACT

    /** Called for each tag android.text.Html does not handle itself. */
    interface TagHandler {
        fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?)
    }

    @JvmStatic
    fun fromHtml(source: String?): Spanned = fromHtml(source, android.text.Html.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun fromHtml(source: String?, flags: Int): Spanned = android.text.Html.fromHtml(source ?: "", flags)

    @JvmStatic
    fun fromHtml(source: String?, imageGetter: android.text.Html.ImageGetter?, tagHandler: TagHandler?): Spanned =
        android.text.Html.fromHtml(
            source ?: "", android.text.Html.FROM_HTML_MODE_LEGACY, imageGetter,
            tagHandler?.let { handler ->
                android.text.Html.TagHandler { opening, tag, output, reader ->
                    handler.handleTag(opening, tag, output, reader)
                }
            }
        )
}
