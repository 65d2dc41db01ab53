/*
 * Formats unordered lists in text parsed by the rich-text Html class, writing into the output
 * Editable as tags open and close.
 */
package vn.com.cyretro.tms.utils

import android.text.Editable

import com.chinalwb.are.android.inner.Html

import org.xml.sax.XMLReader

/**
 * Renders list tags as line breaks and bullet points.
 */
class UlTagHandler : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String?, output: Editable?, xmlReader: XMLReader?) {
        // Closing ul adds a newline so following text starts its own line.
        if (tag.equals("ul", false) && !opening && output != null) {
            output.append("\n")
        }
        // Each opening li starts an indented line with a bullet.
        if (tag.equals("li", false) && opening && output != null) {
            output!!.append("\n" + "\t" + "\u2022")
        }
    }

}
