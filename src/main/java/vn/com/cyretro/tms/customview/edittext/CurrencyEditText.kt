/*
 * Formats the field as the user types, grouping integer digits with dots and keeping at most
 * decimalDigits digits after a comma. The TextWatcher calls format after every edit. format
 * rebuilds the whole text with formatValue, swaps it into the Editable and moves the cursor with
 * cursorPosition, while isFormatting makes it ignore the edit its own replace triggers.
 */
package vn.com.cyretro.tms.customview.edittext

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Ô nhập số dạng tiền tệ: phần nguyên nhóm 3 chữ số bằng dấu chấm, phần thập phân sau dấu phẩy
 * và có tối đa [decimalDigits] chữ số (0: chỉ nhập số nguyên).
 */
class CurrencyEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    var decimalDigits: Int = 0
        set(value) {
            // A negative value is stored as 0, which drops any comma part, and the current text is
            // reformatted right away.
            field = if (value < 0) 0 else value
            text?.let { format(it) }
        }

    private var isFormatting = false

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
        keyListener = android.text.method.DigitsKeyListener.getInstance("0123456789.,-")
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s != null) format(s)
            }
        })
    }

    private fun format(editable: Editable) {
        if (isFormatting) return
        val raw = editable.toString()
        val formatted = formatValue(raw)
        if (formatted == raw) return
        isFormatting = true
        // Counts digits and commas left of the cursor, because formatting moves the dots;
        // cursorPosition then puts the cursor after the same count in the new text.
        val digitsBeforeCursor = raw.take(selectionEnd.coerceIn(0, raw.length)).count { it.isDigit() || it == ',' }
        editable.replace(0, editable.length, formatted)
        setSelection(cursorPosition(formatted, digitsBeforeCursor))
        isFormatting = false
    }

    /**
     * "-1234567,891" -> "-1.234.567,89" (với 2 chữ số thập phân)
     */
    private fun formatValue(raw: String): String {
        if (raw.isEmpty()) return raw
        val negative = raw.startsWith("-")
        // All dots are stripped, so a typed dot never acts as a decimal point; only the first
        // comma splits the integer part from the decimals.
        val body = raw.removePrefix("-").replace(".", "")
        val commaIndex = body.indexOf(',')
        val integerPart = (if (commaIndex >= 0) body.substring(0, commaIndex) else body).filter { it.isDigit() }
        val decimalPart = if (commaIndex >= 0) body.substring(commaIndex + 1).filter { it.isDigit() } else null
        // Leading zeros are removed: "007" becomes "7", "000" becomes "0", and ",5" becomes "0,5"
        // (or "0" when decimalDigits is 0). A lone "-" stays "-" so the user can keep typing.
        val trimmedInteger = integerPart.trimStart('0').ifEmpty { if (integerPart.isNotEmpty() || decimalPart != null) "0" else "" }
        // Groups from the right: "1234567" reversed is "7654321", chunked into 765, 432 and 1,
        // joined with dots and reversed back to "1.234.567".
        val grouped = trimmedInteger.reversed().chunked(3).joinToString(".").reversed()
        val builder = StringBuilder()
        if (negative) builder.append('-')
        builder.append(grouped)
        if (decimalPart != null && decimalDigits > 0) {
            builder.append(',').append(decimalPart.take(decimalDigits))
        }
        return builder.toString()
    }

    private fun cursorPosition(formatted: String, digitsBeforeCursor: Int): Int {
        if (digitsBeforeCursor <= 0) return if (formatted.startsWith("-")) 1.coerceAtMost(formatted.length) else 0
        var count = 0
        // Example: formatted "1.234" with a count of 2 reaches the "2" at index 2 and returns 3,
        // which is right after "1.2".
        formatted.forEachIndexed { index, c ->
            if (c.isDigit() || c == ',') {
                count++
                if (count == digitsBeforeCursor) return index + 1
            }
        }
        return formatted.length
    }
}
