/*
 * Offers static string helpers for initials, accent stripping and blank checks, plus a small
 * wrapper created by with that holds one nullable string for chained checks and title-casing.
 * Every helper treats null, empty and whitespace-only input alike through isNullOrEmpty. Accent
 * removal decomposes text to NFD and deletes the combining marks, so letters keep their base form.
 */
package vn.com.cyretro.tms.utils

import java.text.Normalizer
import java.util.Locale
import java.util.regex.Pattern

class StringUtility private constructor(private val value: String?) {
    companion object {
        private const val TAG = "StringUtility"
        fun getFirstCharacter(value: String?): String? {
            if (isNullOrEmpty(value)) {
                return null
            }
            val fullName: String? = value?.trim()?.split(" ")?.firstOrNull()
            // Takes the first letter of the first space-separated word, uppercases it, then strips
            // accents, e.g. "  ấn văn" gives "Ấ" and then "A".
            val text: String? = fullName?.trim()?.substring(0, 1)?.uppercase(Locale.getDefault())
            return stripAccents(text)
        }

        fun getLastCharacter(value: String?): String? {
            if (isNullOrEmpty(value)) {
                return null
            }
            val fullName: String? = value?.trim()?.split(" ")?.lastOrNull()
            val text: String? = fullName?.substring(0, 1)?.uppercase(Locale.getDefault())
            return stripAccents(text)
        }

        fun isNullOrEmpty(value: String?): Boolean {
            return value == null || value.isEmpty() || value.isBlank()
        }

        fun removeAllUnicode(value: String?): String {
            if (isNullOrEmpty(value)) {
                return ""
            }
            // Lowercasing first turns Đ into đ, which NFD does not decompose, so it is mapped by
            // hand; e.g. "Đà Nẵng" becomes "dànẵng" and then "danang".
            val formattedValue = value?.trim()?.lowercase(Locale.getDefault())?.replace(" ", "")?.replace("đ", "d") ?: ""

            val temp = Normalizer.normalize(formattedValue, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            return pattern.matcher(temp).replaceAll("")
        }

        fun stripAccents(value: String?): String? {
            if (isNullOrEmpty(value)) {
                return null
            }
            val normalized = Normalizer.normalize(value, Normalizer.Form.NFD)
            val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
            return pattern.matcher(normalized).replaceAll("")
        }

        fun with(value: String?): StringUtility {
            return StringUtility(value)
        }
    }

    /**
     * Viết hoa chữ cái đầu trong từng chữ của cả đoạn
     */
    fun capitalize(): String? {
        if (isNullOrEmpty(value)) {
            return ""
        }
        val capitalized = StringBuilder()
        // Uppercases only the first letter after the start or after whitespace and leaves other
        // letters as they are, so "hi  mY (x" becomes "Hi  MY (X".
        var capitalizeNext = true
        for (c in value?.toCharArray() ?: charArrayOf()) {
            if (capitalizeNext && Character.isLetter(c)) {
                capitalized.append(Character.toUpperCase(c))
                capitalizeNext = false
            } else {
                if (Character.isWhitespace(c)) {
                    capitalizeNext = true
                }
                capitalized.append(c)
            }
        }
        return capitalized.toString()
    }

    fun doIfEmpty(consumer: () -> Unit): StringUtility {
        if (isNullOrEmpty(value)) {
            consumer()
        }
        return this
    }

    /**
     * Runs the consumer with the non-blank value; paired with doIfEmpty on the same wrapper,
     * exactly one of the two consumers fires.
     */
    fun doIfPresent(consumer: (String) -> Unit): StringUtility {
        if (!isNullOrEmpty(value)) {
            consumer(value!!)
        }
        return this
    }
}
