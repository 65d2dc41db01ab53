/*
 * Renders a fixed list of custom fields on a kanban card as a RecyclerView, one row per field with
 * a name label and a value label. onCreateViewHolder inflates the row layout, and onBindViewHolder
 * hands the field at that position to ViewHolder.bind. bind first resets both labels to visible
 * with the layout's default text color. It then chooses a formatting branch by the field's
 * currentDataType, and several branches hide the whole row instead. The row click listener is set
 * at the end of bind and calls the optional consumer, while any exception thrown while binding is
 * passed to MISACommon.handleException rather than rethrown.
 */
package vn.com.cyretro.tms.customview.boardview

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chinalwb.are.android.inner.Html
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.entity.tasks.CustomSetting

/**
 * consumer is one no-argument callback shared by every row, so a click does not tell the caller
 * which field was tapped.
 */
class KanbanCustomFieldAdapter(var context: Context? = null, private val listCustomField: List<CustomField>, val consumer: (() -> Unit)? = null) :
    RecyclerView.Adapter<KanbanCustomFieldAdapter.ViewHolder>() {

    /**
     * One row per entry in listCustomField, with no header or footer rows added.
     */
    override fun getItemCount(): Int {
        return listCustomField.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listCustomField[position])
    }

    /**
     * attachToRoot is false because RecyclerView attaches the returned view itself; parent is
     * passed only so the layout params resolve.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_kanban_custom_field, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Captured once when the holder is created, from the color the layout gives the value
         * label, so bind can undo the red set by the formula error branch.
         */
        private val defaultValueColors =
            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).textColors

        /**
         * Hiển thị dữ liệu
         * */
        @SuppressLint("SetTextI18n")
        fun bind(customField: CustomField) {
            try {
                itemView.findViewById<TextView>(R.id.tvCustomFieldName).text =
                    customField.customFieldName
                // Both labels are made visible and the color restored on every bind, because a
                // recycled holder may still carry the hidden labels or red text of the field it
                // showed before.
                itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvCustomFieldName).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvCustomFieldValue).setTextColor(defaultValueColors)
                // currentDataType is compared with each enum's value; a type matching none of them
                // falls to the else branch and shows taskValue unformatted.
                when (customField.currentDataType) {
                    EnumCustomFieldDataType.TEXT.value -> {
                        // TEXT values are treated as HTML and rendered through Html.fromHtml with
                        // flags 0, so markup such as bold tags shows styled.
                        if (customField.taskValue != null && customField.taskValue.toString()
                                .isNotEmpty()
                        ) {
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                Html.fromHtml(
                                    customField.taskValue.toString(), 0
                                )
                        } else {
                            // A hint only appears while the text is empty, so the text is cleared
                            // as well; without that a recycled row would keep the previous field's
                            // value.
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).hint = "-"
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text = ""
                        }
                    }
                    EnumCustomFieldDataType.NUMBER_RANDOM.value -> {
                        // Empty values and the markers "notenough" and "notdisplay" hide the whole
                        // row; otherwise the value is wrapped with the prefix and suffix from
                        // customSetting, e.g. prefix "ORD-", value "15", empty suffix gives
                        // "ORD-15".
                        if (customField.taskValue?.isNotEmpty() == true && customField.taskValue != "notenough" && customField.taskValue != "notdisplay") {
                            // The value label is hidden first and shown again below only after the
                            // setting parses and the value is non-empty.
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                                View.GONE
                            // customSetting is turned into a string and parsed into CustomSetting;
                            // malformed JSON throws and ends in the catch at the bottom, while a
                            // null result hides the row in the else branch.
                            val customFieldResponse = Gson().fromJson(
                                customField.customSetting.toString(), CustomSetting::class.java
                            )
                            if (customFieldResponse != null) {
                                val prefix = customFieldResponse.prefix
                                val suffix = customFieldResponse.suffix
                                val strCustomSetting: StringBuilder = StringBuilder()
                                if (customField.taskValue.toString().isNotEmpty()) {
                                    itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                                        View.VISIBLE
                                    if (prefix.isNotEmpty()) {
                                        strCustomSetting.append(prefix)
                                    }
                                    if (customField.taskValue?.isNotEmpty() == true) {
                                        strCustomSetting.append(customField.taskValue ?: "")
                                    }
                                    if (suffix.isNotEmpty()) {
                                        strCustomSetting.append(suffix)
                                    }
                                    itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                        strCustomSetting.toString()
                                }
                            } else {
                                itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                                    View.GONE
                                itemView.findViewById<TextView>(R.id.tvCustomFieldName).visibility =
                                    View.GONE
                            }
                        } else {
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                                View.GONE
                            itemView.findViewById<TextView>(R.id.tvCustomFieldName).visibility =
                                View.GONE
                        }
                    }
                    // Whole percentages lose their ".0" and others use a comma as decimal
                    // separator: "50.0" gives "50%", "12.5" gives "12,5%".
                    EnumCustomFieldDataType.PERCENT.value -> {
                        if (customField.taskValue != null && customField.taskValue.toString()
                                .isNotEmpty()
                        ) {
                            if (customField.taskValue?.endsWith(".0") == true) {
                                itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                    "${
                                        (customField.taskValue ?: "0").removeSuffix(
                                            ".0"
                                        )
                                    }%"
                            } else {
                                itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                    "${
                                        customField.taskValue?.replace(".", ",")
                                    }%"
                            }
                        } else {
                            // With no value the label shows "0%" as a hint, and the text is
                            // cleared so that hint is visible.
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).hint = "0%"
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text = ""
                        }
                    }
                    EnumCustomFieldDataType.DECIMAL.value -> {
                        itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                            (customField.value?.toIntOrNull() ?: 0).toString()
                        if (customField.taskValue != null && customField.taskValue.toString()
                                .isNotEmpty()
                        ) {
                            // Every dot becomes a comma, e.g. "3.14" gives "3,14".
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                customField.taskValue?.replace(".", ",")
                        } else {
                            // customField.value is read as a count of decimal places for the hint:
                            // "2" builds ".00" and the hint "0.00", while a missing, non-numeric
                            // or zero count gives the hint "0".
                            var str: String = "."
                            val length = customField.value?.toIntOrNull() ?: 0
                            if (length > 0) {
                                for (i in 0 until length) {
                                    str += "0"
                                }
                            } else {
                                str = ""
                            }
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).hint =
                                String.format("0%s", str)
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text = ""
                        }
                    }
                    // Table and location fields always hide both labels, whatever their value.
                    EnumCustomFieldDataType.TABLE.value -> {
                        itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.tvCustomFieldName).visibility =
                            View.GONE
                    }
                    EnumCustomFieldDataType.LOCATION.value -> {
                        itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.tvCustomFieldName).visibility =
                            View.GONE
                    }
                    EnumCustomFieldDataType.EMAIL.value -> {
                        val stringEmail =
                            customField.taskValue?.replace(";", ", ") // Convert dấu ";"
                        itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text = stringEmail
                    }
                    EnumCustomFieldDataType.DATE.value -> {
                        // A null or empty date shows the placeholder "dd/mm/yyyy"; Locale.ROOT
                        // keeps lowercasing independent of the device language. Stored dates are
                        // shown as given, not reformatted.
                        itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                            (if (customField.taskValue?.isEmpty() != false) "dd/MM/yyyy".lowercase(
                                Locale.ROOT
                            ) else customField.taskValue)
                    }
                    EnumCustomFieldDataType.LIST.value -> {
                        // taskValue holds the selected list item as JSON, and only its name is
                        // shown; only null skips parsing.
                        if (customField.taskValue != null) {
                            val customFieldItem = MISACommon.convertJsonToObject(
                                customField.taskValue.toString(),
                                CustomFieldItemInList::class.java
                            )
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                customFieldItem.name
                        } else {
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text = ""
                        }
                    }
                    EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> {
                        // taskValue holds a JSON array of organization units; a null value becomes
                        // an empty list and so hides the row below.
                        val values: ArrayList<OrganizationEntity> = (customField.taskValue?.let {
                            MISACommon.convertJsonToList(
                                it,
                                object : TypeToken<ArrayList<OrganizationEntity>>() {}.type
                            )
                        } ?: arrayListOf())
                        if(values.isNotEmpty()){
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                StringBuilder().apply {
                                   values.forEachIndexed { index, value ->
                                       append(value.organizationUnitName)
                                       // The separator is added only between names, so units "A"
                                       // and "B" give "A, B" with no trailing comma.
                                       if(index < values.size - 1) append(", ")
                                   }
                                }.toString()
                        }else{
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).apply {
                                visibility = View.GONE
                                // itemView here is the holder's row view, so this hides the name
                                // label too and the whole row disappears.
                                itemView.findViewById<TextView>(R.id.tvCustomFieldName).visibility =
                                    View.GONE
                            }
                        }
                    }

                    EnumCustomFieldDataType.FORMULA.value -> {
                        // The checks run in this order so that empty values and the markers
                        // "notenough", "notdisplay" and "error" never reach the number formatting
                        // below; the markers are matched as substrings, not whole values.
                        if (customField.taskValue == null || customField.taskValue.toString().isEmpty()) {
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                                View.GONE
                            itemView.findViewById<TextView>(R.id.tvCustomFieldName).visibility =
                                View.GONE
                        } else if (customField.taskValue?.contains("notenough") == true) {
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                                View.GONE
                            itemView.findViewById<TextView>(R.id.tvCustomFieldName).visibility =
                                View.GONE
                        } else if (customField.taskValue?.contains("notdisplay") == true) {
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                                View.GONE
                            itemView.findViewById<TextView>(R.id.tvCustomFieldName).visibility =
                                View.GONE
                        } else if (customField.taskValue?.contains("error") == true) {
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                                View.VISIBLE
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue)
                                .setTextColor(ContextCompat.getColor(itemView.context, R.color.redTag))
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                itemView.context.getString(R.string.error_formula)
                        } else if (customField.returnFormulaType == 3) {
                            // Formula result shown as a percentage
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).visibility =
                                View.VISIBLE
                            // Any value containing ".0" keeps only the part before its first dot:
                            // "75.0" gives "75%", and "75.05" also gives "75%". A part that is not
                            // an integer makes toInt throw, which the catch below handles.
                            if (customField.taskValue?.contains(".0") == true) {
                                itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                    "${
                                        (customField.taskValue?.split(".")?.get(
                                            0
                                        ) ?: "0").toInt()
                                    }%"
                            } else {
                                // Other percentage results are formatted by
                                // MISACommon.getFormulaWithFormat with the argument 2 before "%"
                                // is appended.
                                customField.taskValue?.let {
                                    itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                        MISACommon.getFormulaWithFormat(it, 2) + "%"
                                }
                            }
                        } else {
                            // Remaining formula results swap every dot for a comma, e.g. "1234.5"
                            // gives "1234,5".
                            itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                                customField.taskValue?.replace(
                                    ".",
                                    ","
                                )
                        }
                    }
                    else -> {
                        // Unmatched types show the raw value, or nothing when it is null.
                        itemView.findViewById<TextView>(R.id.tvCustomFieldValue).text =
                            customField.taskValue ?: ""
                    }
                }
                // Setting the listener on each bind replaces the previous field's listener. It is
                // reached only if formatting succeeded, so after an exception the holder keeps
                // whatever listener it had before.
                itemView.setOnClickListener {
                    consumer?.invoke()
                }
            } catch (e: Exception) {
                // The exception is swallowed, so a failed row keeps whatever labels and visibility
                // were set before the failure, and the list keeps binding other rows.
                MISACommon.handleException(e)
            }
        }
    }
}
