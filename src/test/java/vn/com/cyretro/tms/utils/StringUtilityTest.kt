/*
 * Pins StringUtility's handling of blank text, initials and accent removal on Vietnamese input.
 */
package vn.com.cyretro.tms.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The text rules that task observers and avatars rest on. */
class StringUtilityTest {

    @Test
    fun blankServerMessageCountsAsEmpty() {
        assertTrue(StringUtility.isNullOrEmpty(null))
        assertTrue(StringUtility.isNullOrEmpty("   "))
        assertFalse(StringUtility.isNullOrEmpty(" Công việc đã xong "))
    }

    @Test
    fun initialsDropVietnameseAccents() {
        // Leading spaces are skipped and the accent dropped, so "ê" yields the capital "E". The
        // last word's "Á" likewise yields "A".
        assertEquals("E", StringUtility.getFirstCharacter("  ê Văn An"))
        assertEquals("A", StringUtility.getLastCharacter("Đặng Văn Ánh"))
        assertNull(StringUtility.getFirstCharacter(""))
        // Spaces are removed and letters lowercased as well, with "Đ" turning into "d".
        assertEquals("dangvananh", StringUtility.removeAllUnicode(" Đặng Văn Ánh"))
    }
}
