/*
 * Binds one custom field of a table row into a multitype RecyclerView list. It picks which of a
 * plain edit box, a currency edit box and a read-only text row shows the value, based on the
 * field's data type. onBindViewHolder runs its type checks in sequence, so later blocks override
 * visibility set by earlier ones: first the content block, then decimal/percent, then
 * list/date/formula, then number-random. Edits flow back only on focus loss or a row click, by
 * writing item.taskValue and handing the item to consumer. lastNumberRandomValue and customSetting
 * are shared by every bound row and are declared var, so they can be reassigned between binds.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.delegate

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.google.gson.Gson
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.android.synthetic.main.item_row_table.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.edittext.CurrencyEditText
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomSetting
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

/**
 * lastNumberRandomValue must parse as an Int when non-null, since it is incremented with toInt.
 * customSetting is a JSON string for CustomSetting and is parsed again on every number-random
 * bind.
 */
class RowTableDelegate(
    var lastNumberRandomValue: String?,
    var customSetting: String?,
    val consumer: (CustomField) -> Unit
) :
    ItemViewDelegate<CustomField, RowTableDelegate.Holder>() {

    /**
     * Holds no fields; views are reached through the synthetic accessors on itemView.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Views are recycled, so each block resets visibility, images, hints and listeners instead of
     * relying on the inflated defaults.
     */
    override fun onBindViewHolder(holder: Holder, item: CustomField) = with(holder.itemView) {

        // title
        tvTitle.text = item.customFieldName

        // Edit
        edContent.setText(Html.fromHtml(if (item.taskValue == "null") "" else (item.taskValue
            ?: ""), Html.FROM_HTML_MODE_LEGACY))
        // Content
        if (item.dataType != EnumCustomFieldDataType.FORMULA.value && item.dataType != EnumCustomFieldDataType.NUMBER_RANDOM.value) {
            // For every type except formula and number-random, tvContent holds the raw value and
            // the read-only row is hidden.
            tvContent.setText(if (item.taskValue == "null") "" else (item.taskValue ?: ""))
            rlContent.gone()
        } else if (item.dataType != EnumCustomFieldDataType.FORMULA.value) {
            // When the customSetting string is null, fromJson returns null and the else branch
            // shows the stored value instead.
            val customSetting = Gson().fromJson(customSetting, CustomSetting::class.java)
            if (customSetting != null) {
                val prefix = customSetting.prefix
                val suffix = customSetting.suffix
                val number = StringBuilder()
                if (prefix.length > 0) {
                    number.append(prefix)
                }
                // Shows the number after lastNumberRandomValue, e.g. prefix "A-", last "41" and
                // empty suffix give "A-42". With no last value it starts at 1, and a non-numeric
                // last value throws NumberFormatException.
                number.append(if (lastNumberRandomValue == null) 1 else (lastNumberRandomValue!!.toInt() + 1))
                if (suffix.length > 0) {
                    number.append(suffix)
                }
                rlContent.visible()
                tvContent.text = number.toString()
            } else {
                // Without settings, a missing value shows "1", while the string "null" still shows
                // empty.
                tvContent.setText(if (item.taskValue == "null") "" else (item.taskValue ?: "1"))
                rlContent.visible()
            }
        } else {
            // Formula values containing any of these markers as a substring are blanked.
            val value = if (item.taskValue != null && item.taskValue!!.contains("notenough")) {
                ""
            } else {
                if (item.taskValue != null && item.taskValue!!.contains("notdisplay")) {
                    ""
                } else {
                    if (item.taskValue != null && item.taskValue!!.contains("null")) {
                        ""
                    } else {
                        if (item.taskValue != null && item.taskValue!!.contains("error")) {
                            ""
                        } else item.taskValue
                    }
                }
            }
            // With a dot, the integer part is grouped and its separators switched to dots, and the
            // decimal part is joined with a comma. For example, in a locale grouping with commas,
            // "1234567.891" becomes "1.234.567,891".
            val valueSplit: List<String>? = value?.split('.')
            if ((valueSplit?.size ?: 0) > 1) {
                val decimalFormat = DecimalFormat("#,###")
                val formattedNumber: String =
                    decimalFormat.format(valueSplit?.get(0)?.ifEmpty { "0" }?.toDouble())
                var change1: String = formattedNumber.replace(",", ".")
                val n = valueSplit?.get(1)?.length ?: 0
                // The decimal part is capped at 10 digits; shorter parts are kept whole.
                val decimalNumber: String = if (n >= 10) {
                    valueSplit?.get(1)?.substring(0, 10) ?: ""
                } else {
                    valueSplit?.get(1)?.substring(0, valueSplit[1].length) ?: ""
                }
                change1 = "$change1,$decimalNumber"
                tvContent.text = change1
            } else {
                // Without a dot the value is parsed with toLong, so non-integer text throws. For
                // example, "1500000" shows "1.500.000".
                var currentValue = value
                if (!currentValue.isNullOrEmpty()) {
                    val decimalFormat = DecimalFormat("#,###.##")
                    currentValue = decimalFormat.format(currentValue.toLong()).replace(",", ".")
                }
                tvContent.setText(currentValue)
            }
            rlContent.gone()
        }
        // Icon
        ivRight.setImageResource(0)
        /**
         * The function icon shows only while a formula has no value yet.
         */
        ivRightFx.visibility =
            if ((item.dataType == EnumCustomFieldDataType.FORMULA.value) && item.taskValue.isNullOrEmpty()) View.VISIBLE else View.GONE
        ivRightFx.setImageResource(R.drawable.ic_math_function)

        // Decimal, Percent
        if (item.dataType in arrayOf(
                EnumCustomFieldDataType.DECIMAL.value,
                EnumCustomFieldDataType.PERCENT.value)
        ) {
            // For decimal and percent, the currency box replaces the plain edit box.
            edContent.gone()
            edContentCurrency.visible()

            val value: List<String>? = item.taskValue?.split(".")
            var currentValue = item.taskValue
            // The digit count comes from item.value, else from the stored value's own decimal
            // length. For example, item.value "2" with taskValue "1234.5678" gives "1.234,56",
            // while a shorter decimal part is kept whole.
            val n = item.value?.toIntOrNull() ?: value?.getOrNull(1)?.length ?: 0
            if ((value?.size ?: 0) > 1) {
                val decimalFormat = DecimalFormat("#,###")
                val formattedNumber: String =
                    decimalFormat.format(value?.get(0)?.ifEmpty { "0" }?.toDouble())
                var change1: String = formattedNumber.replace(",", ".")
                val length = value?.get(1)?.length ?: 0
                val decimalNumber: String = if (length >= n) {
                    value?.get(1)?.substring(0, n) ?: ""
                } else {
                    value?.get(1)?.substring(0, value[1].length) ?: ""
                }
                change1 = "$change1,$decimalNumber"
                currentValue = change1
            }
            edContentCurrency.setText(currentValue)
        } else {
            edContent.visible()
            edContentCurrency.gone()
            // Cleared so a recycled row does not carry a previous decimal value.
            edContentCurrency.setText("")
        }

        // List, Date, Caclulate
        if (item.dataType in arrayOf(
                EnumCustomFieldDataType.LIST.value,
                EnumCustomFieldDataType.DATE.value,
                EnumCustomFieldDataType.FORMULA.value
            )
        ) {
            // List, date and formula show only the read-only row, overriding the visibility chosen
            // earlier for these types.
            rlContent.visible()
            edContent.gone()
            edContentCurrency.gone()
            if (item.dataType in arrayOf(
                    EnumCustomFieldDataType.LIST.value,
                    EnumCustomFieldDataType.DATE.value
                )
            ) {
                ivRight.setImageResource(if (item.dataType != EnumCustomFieldDataType.DATE.value) R.drawable.ic_nav_down else R.drawable.ic_view_calendar_black_24px)
            }
        }

        if (item.dataType == EnumCustomFieldDataType.NUMBER_RANDOM.value) {
            // Number-random hides the edit box; the content block has already made the read-only
            // row visible.
            edContent.gone()
        }

        /**
         * The background separates the two computed types from user-entered ones.
         */
        if ((item.dataType != EnumCustomFieldDataType.FORMULA.value) && item.dataType != EnumCustomFieldDataType.NUMBER_RANDOM.value) {
            rlParent.setBackgroundResource(R.drawable.bg_search_gray_light)
        } else {
            rlParent.setBackgroundResource(R.drawable.bg_gray_light_border_8dp)
        }

        // Editable
        edContent.isEnabled =
            (item.dataType != EnumCustomFieldDataType.FORMULA.value) && (item.dataType != EnumCustomFieldDataType.NUMBER_RANDOM.value)
        /**
         * Hints are set per type; edContent is disabled just above for formula and number-random.
         */
        when (item.dataType) {
            EnumCustomFieldDataType.DECIMAL.value -> {
                edContent.hint = "0.0"
                tvContent.hint = "0.0"
                // Decimal digits default to 2 when item.value is not an integer. The hint gets as
                // many zeros as item.value, e.g. "3" gives "0.000".
                val n = item.value?.toIntOrNull() ?: 2
                edContentCurrency.decimalDigits = n
                if (!item.value.isNullOrEmpty()) {
                    var formatDecimalNumber = "0."
                    val n = item.value?.toInt() ?: 0
                    for (i in 0 until n) {
                        formatDecimalNumber += "0"
                    }
                    edContentCurrency.hint = formatDecimalNumber
                } else {
                    edContentCurrency.hint = "0.0"
                }
            }
            EnumCustomFieldDataType.PERCENT.value -> {
                edContent.hint = "0%"
                tvContent.hint = "0%"
                edContentCurrency.hint = "0%"
            }
            EnumCustomFieldDataType.TEXT.value -> {
                edContent.hint = context.getString(R.string.input_text_hint)
                tvContent.hint = context.getString(R.string.input_text_hint)
                edContentCurrency.hint = context.getString(R.string.input_text_hint)
            }
            EnumCustomFieldDataType.DATE.value -> {
                // The hint shows as "dd/mm/yyyy".
                edContent.hint = "dd/MM/yyyy".lowercase(Locale.ROOT)
                tvContent.hint = "dd/MM/yyyy".lowercase(Locale.ROOT)
            }
            EnumCustomFieldDataType.FORMULA.value -> {
                edContent.hint = ""
                tvContent.hint = ""
            }
            EnumCustomFieldDataType.LIST.value -> {
                edContent.hint = context.getString(R.string.empty)
                tvContent.hint = context.getString(R.string.empty)
            }
            else -> {
                edContent.hint = ""
                tvContent.hint = ""
            }
        }

        // Events
        edContent.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                // Listeners are reassigned on every bind, so each closure writes to the item
                // currently bound. The text is saved on focus loss even when unchanged.
                item.taskValue = edContent.text.toString()
                consumer(item)
            }

        }
        /**
         * Turns the displayed format back into a plain number: dots are dropped as grouping and
         * the comma becomes the decimal point, e.g. "1.234,5" becomes "1234.5".
         */
        edContentCurrency.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                if (item.dataType == EnumCustomFieldDataType.PERCENT.value) {
                    if(edContentCurrency.text.toString().length >0){
                        if (edContentCurrency.text.toString().replace(".","").replace(",",".").toDouble() > 100) {
                           item.taskValue = "100"
                        } else {
                            item.taskValue = edContentCurrency.text.toString().replace(".","").replace(",",".")
                        }
                    }else{
                        item.taskValue = edContentCurrency.text.toString().replace(".","").replace(",",".")
                    }

                } else {
                    item.taskValue = edContentCurrency.text.toString().replace(".","").replace(",",".")
                }
                consumer(item)
            }
        }
        /**
         * A click on the read-only row hands the item to consumer unchanged.
         */
        rlContent.onClick {
            consumer(item)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_row_table, parent, false)
        return Holder(view)
    }
}
