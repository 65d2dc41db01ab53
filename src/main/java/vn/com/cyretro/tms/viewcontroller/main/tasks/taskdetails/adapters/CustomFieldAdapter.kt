/*
 * Renders a task's custom fields as rows of a RecyclerView, one row per CustomField, and sends
 * user edits back through two callback interfaces. Each bind first resets the shared row layout,
 * then shows the widgets for the field's data type, then decides whether they are editable from
 * add-task mode or a per-field permission check against taskData. Last, it attaches the click,
 * focus and editor listeners for that field. Text edits reach the row's
 * IViewHolderTextChangeCallback when an editor loses focus, while dialogs, dates, tables,
 * organizations and permission warnings go to the adapter-level ICallback.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.content.Context
import android.graphics.Color
import android.text.InputType
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.chinalwb.are.android.inner.Html
import com.google.gson.Gson
import kotlinx.android.synthetic.main.item_custom_field.view.*
import kotlinx.android.synthetic.main.item_select_organization.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.chipview.views.ScrollViewMaxHeight
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.entity.tasks.CustomSetting
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.hide
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

/**
 * Holds a fixed list of fields and one shared layout for every data type. taskData is read at bind
 * time for edit permission and can be replaced on the adapter; isAddTask skips that check and
 * makes non-formula rows editable. context is only used to hide the keyboard, so when it is null
 * the Done key clears focus but leaves the keyboard open.
 */
class CustomFieldAdapter(
    var taskData: TaskDetailResponse?, private val isAddTask: Boolean = false,
    private val listCustomField: List<CustomField>, val adapterCallback: ICallback
    , var hasPermissionEdit: Boolean = false,
    var context: Context? = null
) :
    RecyclerView.Adapter<CustomFieldAdapter.ViewHolder>() {
    var emailValueInput: String? = ""
    /**
     * Adapter-wide, not per row: each EMAIL bind overwrites it, so it holds the split address list
     * of the email field bound most recently.
     */
    var emailStrListOrigin: List<String>? = null
    /**
     * Gives back rawString unchanged for the seven listed data types, including null when
     * rawString is null. For any other type, such as DATE, TABLE or NUMBER_RANDOM, it gives back
     * an empty string.
     */
    fun getTaskValue(dataType: Int, rawString: String?): String? {
        return (if (dataType == EnumCustomFieldDataType.PERCENT.value
            || dataType == EnumCustomFieldDataType.TEXT.value
            || dataType == EnumCustomFieldDataType.DECIMAL.value
            || dataType == EnumCustomFieldDataType.LIST.value
            || dataType == EnumCustomFieldDataType.FORMULA.value
            || dataType == EnumCustomFieldDataType.EMAIL.value
            || dataType == EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value
        ) rawString else "")
    }

    /**
     * One row per entry of listCustomField; the list is fixed at construction, so the count only
     * changes if that list object is changed elsewhere.
     */
    override fun getItemCount(): Int {
        return listCustomField.size
    }

    /**
     * A new TextChangeCallback is made on each bind, tied to the field at this position and to
     * this adapter. Any exception during binding, for example from Color.parseColor or from JSON
     * parsing, goes to MISACommon.handleException. The row then keeps whatever visibility state it
     * had reached when the exception was thrown.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.bind(listCustomField[position], TextChangeCallback(listCustomField[position], this@CustomFieldAdapter))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * attachToRoot is false because RecyclerView attaches the item view itself; the parent is
     * still passed so the layout params come from it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_custom_field,
                parent,
                false
            )
        )
    }

    /**
     * Inner so that bind can read the adapter's isAddTask, taskData, context and adapterCallback
     * directly. Holders are recycled between fields of different types, so bind must reset every
     * widget it may have changed.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Order of work: reset the shared widgets, set them up for the field's data type, apply
         * the editable or locked state, then register listeners. The listeners capture this
         * customField and report positions through adapterPosition, which is read when the event
         * fires.
         */
        fun bind(customField: CustomField, callback: IViewHolderTextChangeCallback) {
            // Keeps the value as bound in oldCustomFieldValue, since the focus handlers below can
            // later overwrite customFieldValue for this row.
            customField.oldCustomFieldValue = customField.customFieldValue
            itemView.edtMoney.gone()
            // Fields required for finishing the task or for sending approval get their name
            // through the require_custom_field string resource, formatted with the name and parsed
            // as legacy HTML. Other fields show the plain name.
            itemView.tvCustomFieldName.text = if (
                customField.isRequireToDoneTask == true || customField.isRequireToSendApproval == true
            ) HtmlCompat.fromHtml(
                itemView.context.getString(R.string.require_custom_field, customField.customFieldName),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            ) else {
                customField.customFieldName
            }
            // Reset block: the row is made visible, the text colour and enabled state are
            // restored, and every type-specific view is hidden. Without this, a recycled row could
            // keep the red error colour, a chip box or a disabled editor from the field it showed
            // before.
            itemView.lnCustomField.visible()
            itemView.edtValue.setTextColor(ContextCompat.getColor(itemView.context, R.color.textBlack))
            itemView.ivFormula.gone()
            itemView.lnDate.gone()
            itemView.rlTable.gone()
            itemView.rlChipInput.gone()
            itemView.viewTransparent.gone()
            itemView.edtValue.gone()
            itemView.tvValue.gone()
            itemView.rlOrganization.gone()
            itemView.icRight.gone()
            itemView.edtValue.isEnabled = true
            itemView.edtMoney.isEnabled = true
            when (customField.dataType) {
                EnumCustomFieldDataType.LIST.value -> {
                    itemView.tvValue.visibility = View.VISIBLE
                    itemView.edtValue.hide()
                    itemView.edtValue.filters = arrayOf()
                    // Sends the field's value string and its ID to the callback on every bind of a
                    // LIST row. A null ID is sent as 0.
                    adapterCallback.onUpdateListCustomFieldListType(
                        customField.value,
                        customField.customFieldID ?: 0
                    )
                    if (customField.customFieldValue != null) {
                        // The stored value is JSON for one CustomFieldItemInList. Its name becomes
                        // the text, and a non-null colour string becomes the swatch background.
                        // Color.parseColor throws on strings it cannot parse, and that exception
                        // is caught in onBindViewHolder.
                        val objView = MISACommon.convertJsonToObject(
                            "${customField.customFieldValue}", CustomFieldItemInList::class.java
                        )
                        if (objView.color != null) {
                            itemView.viewColor.visibility = View.VISIBLE
                            itemView.viewColor.setBackgroundColor(Color.parseColor(objView.color))
                        } else {
                            itemView.viewColor.visibility = View.GONE
                        }
                        itemView.tvValue.text = objView.name

                    } else {
                        itemView.viewColor.visibility = View.GONE
                        itemView.tvValue.text = ""
                    }
                }
                EnumCustomFieldDataType.EMAIL.value -> {
                    itemView.edtMoney.hide()
                    itemView.edtValue.hide()
                    itemView.tvValue.gone()
                    itemView.rlChipInput.visible()
                    emailStrListOrigin = customField.customFieldValue?.split(";")
                    if(emailStrListOrigin.isNullOrEmpty()) itemView.chips_input.removeAllChip()
                    emailStrListOrigin?.forEach {
                        if (it.isNotEmpty()) itemView.chips_input.addChip(it,null)
                    }

                }
                // Formula results are read-only. The state comes from marker text inside the
                // stored value: nothing, "notenough" or "notdisplay" show only the formula icon,
                // "error" shows the error_formula text in red, and anything else is shown as a
                // number.
                EnumCustomFieldDataType.FORMULA.value -> {
                    itemView.tvValue.visibility = View.GONE
                    itemView.edtValue.visibility = View.VISIBLE
                    itemView.edtValue.isEnabled = false
                    itemView.viewColor.visibility = View.GONE
                    itemView.edtValue.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
                    itemView.edtValue.filters = arrayOf()
                    // The transparent overlay covers the disabled editor so that a tap reaches the
                    // overlay's click handler, which for FORMULA shows the permission_formula
                    // toast.
                    itemView.viewTransparent.visible()
                    if (customField.customFieldValue == null || "${customField.customFieldValue}".isEmpty()) {
                        itemView.edtValue.hide()
                        itemView.edtMoney.hide()
                        itemView.ivFormula.visible()
                        itemView.edtValue.setText("")
                    } else if ((customField.customFieldValue)?.contains("notenough") == true) {
                        itemView.ivFormula.visible()
                        itemView.edtValue.gone()
                        itemView.edtMoney.gone()
                    } else if (customField.customFieldValue?.contains("notdisplay") == true) {
                        itemView.ivFormula.visible()
                        itemView.edtMoney.gone()
                        itemView.edtValue.gone()
                        itemView.edtValue.setText("")
                    } else if (customField.customFieldValue?.contains("error") == true) {
                        itemView.edtMoney.gone()
                        itemView.edtValue.setTextColor(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.redTag
                            )
                        )
                        itemView.edtValue.setText(itemView.context.getString(R.string.error_formula))
                    } else {
                        itemView.edtValue.gone()
                        itemView.edtMoney.visible()
                        // When returnFormulaType is 3, the result is shown in edtValue with a "%"
                        // suffix. A value containing ".0" is cut at its first dot and parsed as an
                        // Int, so "50.0" gives "50%". Other values go through getFormulaWithFormat
                        // with 2 and then get "%".
                        if (customField.returnFormulaType == 3) {
                            itemView.edtValue.visible()
                            itemView.edtMoney.gone()
                            if (customField.customFieldValue?.contains(".0") == true) itemView.edtValue.setText(
                                "${
                                (customField.customFieldValue?.split(".")?.get(0) ?: "0").toInt()
                                }%"
                            )
                            else
                                customField.customFieldValue?.apply {
                                    itemView.edtValue.setText(
                                        "${
                                        MISACommon.getFormulaWithFormat(
                                            this,
                                            2
                                        )
                                        }%"
                                    )
                                }
                        } else
                            itemView.edtMoney.setText(
                                (customField.customFieldValue)?.replace(
                                    ".",
                                    ","
                                )
                            )
                    }
                }
                EnumCustomFieldDataType.DATE.value -> {
                    itemView.lnDate.visible()
                    // An empty date shows the lowercase pattern "dd/mm/yyyy" as placeholder text.
                    // Taps on lnDate go to DateClickListener, which is attached further down.
                    itemView.tvDate.text =
                        if (customField.customFieldValue.isNullOrEmpty()) "dd/MM/yyyy".lowercase() else customField.customFieldValue
                    itemView.edtMoney.hide()
                    itemView.tvValue.gone()
                    itemView.edtValue.hide()
                    itemView.viewColor.gone()
                }
                EnumCustomFieldDataType.DECIMAL.value -> {
                    itemView.edtMoney.visible()
                    itemView.tvValue.gone()
                    itemView.edtValue.hide()
                    itemView.viewColor.gone()
                    // The field's value holds the number of decimal places. null or non-numeric
                    // text gives 0.
                    itemView.edtMoney.decimalDigits = customField.value?.toIntOrNull() ?: 0
                    if (customField.customFieldValue != null && "${customField.customFieldValue}".isNotEmpty()) {
                        // The stored value uses a dot; the editor shows a comma, so "12.50"
                        // appears as "12,50".
                        itemView.edtMoney.setText((customField.customFieldValue)?.replace(".", ","))
                    } else {
                        // With no stored value, the hint shows zero with the configured number of
                        // places. For value "2", numberDecimal is 2, stringDecimal becomes ".00"
                        // and the hint is "0.00". For 0 or an unparsable value the hint is just
                        // "0".
                        val numberDecimal = customField.value?.toIntOrNull() ?: 0
                        var stringDecimal = ""
                        if (numberDecimal > 0) {
                            stringDecimal += "."
                            for (i in 0 until numberDecimal) {
                                stringDecimal += "0"
                            }
                        }
                        itemView.edtMoney.hint = String.format("0%s", stringDecimal)
                        itemView.edtMoney.setText("")
                    }
                }
                EnumCustomFieldDataType.TEXT.value -> {
                    // Links inside the HTML-rendered text are made clickable through
                    // LinkMovementMethod while the editor stays editable.
                    itemView.edtValue.setLinksClickable(true)
                    itemView.edtValue.movementMethod = LinkMovementMethod.getInstance()
                    itemView.tvValue.visibility = View.GONE
                    itemView.edtValue.visibility = View.VISIBLE
                    itemView.viewColor.visibility = View.GONE
                    itemView.edtValue.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
                    itemView.edtValue.filters = arrayOf()
                    if (customField.customFieldValue != null && "${customField.customFieldValue}".isNotEmpty()) {
                        Log.e("log_text", "${customField.customFieldValue}")
                        // The stored text is parsed as HTML with the rich-editor library's Html
                        // class, so markup in the value is shown as formatted text and not as raw
                        // tags.
                        itemView.edtValue.setText(
                            Html.fromHtml(
                                customField.customFieldValue.toString(),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                        )
                    } else {
                        itemView.edtValue.hint = "-"
                        itemView.edtValue.setText("")
                    }
                }
                EnumCustomFieldDataType.PERCENT.value -> {
                    itemView.tvValue.visibility = View.GONE
                    itemView.edtValue.visibility = View.VISIBLE
                    itemView.viewColor.visibility = View.GONE
                    itemView.edtValue.inputType =
                        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                    itemView.edtValue.filters = arrayOf()
                    if (customField.customFieldValue != null && "${customField.customFieldValue}".isNotEmpty()) {
                        // A whole-number value loses its ".0" before "%" is added, so "45.0" shows
                        // "45%". Other values swap the dot for a comma, so "12.5" shows "12,5%".
                        if (customField.customFieldValue?.endsWith(".0") == true) {
                            itemView.edtValue.setText((customField.customFieldValue ?: "0").removeSuffix(".0") + "%")
                        } else {
                            itemView.edtValue.setText((customField.customFieldValue)?.replace(".", ",") + "%")
                        }
                    } else {
                        itemView.edtValue.hint = "0%"
                        itemView.edtValue.setText("")
                    }
                }
                // A table has no inline value. Only rlTable is shown, and its click goes to
                // TableClickListener.
                EnumCustomFieldDataType.TABLE.value -> {
                    itemView.rlTable.visible()
                }
                EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> {
                    itemView.edtMoney.hide()
                    itemView.edtValue.hide()
                    itemView.tvValue.gone()
                    itemView.flexBoxOrganizationFake.gone()
                    itemView.rlOrganization.visible()
                    // The stored value is a JSON array of OrganizationEntity. A null value gives
                    // an empty list, which shows the "select" prompt in place of chips.
                    val lstOrganization: ArrayList<OrganizationEntity> = customField.customFieldValue?.let {
                        MISACommon.convertJsonToList(
                            it,
                            OrganizationListType().type
                        )
                    } ?: arrayListOf()
                    if (lstOrganization.isNotEmpty()) {
                        itemView.tvSelectOrganization.gone()
                        itemView.flexBoxOrganization.visible()
                        // Old chips are removed before adding new ones, because a recycled row may
                        // still hold the chips of another field.
                        itemView.flexBoxOrganization.removeAllViews()
                        lstOrganization.forEach {
                            val vFlexBoxItem = LayoutInflater.from(itemView.context)
                                .inflate(R.layout.item_select_organization, null)
                            vFlexBoxItem.tvOption.text = it.organizationUnitName ?: ""
                            // Each chip's delete button gets the whole list, the field, the
                            // adapter, this holder and the entity that chip shows.
                            vFlexBoxItem.ivDelete.onClick(RemoveOrganizationClickListener(lstOrganization,customField,this@CustomFieldAdapter,this,it))
                            itemView.flexBoxOrganization.addView(vFlexBoxItem)
                        }
                    } else {
                        itemView.tvSelectOrganization.visible()
                        itemView.flexBoxOrganization.gone()
                    }
                }
                // In add-task mode the random-number icon is always shown. Otherwise the icon is
                // shown for an empty value or for the "notenough" and "notdisplay" markers, and
                // any other value is shown as text.
                EnumCustomFieldDataType.NUMBER_RANDOM.value -> {
                    if (isAddTask) {
                        itemView.icRight.visibility = View.VISIBLE
                        itemView.tvValue.visibility = View.GONE
                        itemView.icRight.setImageResource(R.drawable.ic_random_number)
                    } else {
                        if (!customField.customFieldValue.isNullOrEmpty()) {
                            if (customField.customFieldValue != "notenough") {
                                if (customField.customFieldValue == "notdisplay") {
                                    itemView.icRight.visibility = View.VISIBLE
                                    itemView.tvValue.visibility = View.GONE
                                    itemView.icRight.setImageResource(R.drawable.ic_random_number)

                                } else {
                                    itemView.edtValue.visibility = View.GONE
                                    itemView.viewColor.visibility = View.GONE
                                    itemView.tvValue.setCompoundDrawablesWithIntrinsicBounds(
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                    // customSetting is JSON with a prefix and suffix wrapped
                                    // around the number. For prefix "PO-", value "15" and an empty
                                    // suffix, the row shows "PO-15". A null customSetting turns
                                    // into the text "null" here before parsing.
                                    val customSetting = Gson().fromJson(
                                        "${customField.customSetting}",
                                        CustomSetting::class.java
                                    )
                                    val prefixStr = customSetting.prefix
                                    val suffixStr = customSetting.suffix
                                    var stringBuilderValue = StringBuilder()
                                    if ("${customField.customFieldValue}".isNotEmpty()) {
                                        itemView.tvValue.visibility = View.VISIBLE
                                        if (prefixStr.isNotEmpty()) stringBuilderValue.append(
                                            prefixStr
                                        )
                                        if (!customField.customFieldValue.isNullOrEmpty())
                                            stringBuilderValue.append(
                                                customField.customFieldValue ?: ""
                                            )
                                        if (suffixStr.isNotEmpty()) stringBuilderValue.append(
                                            suffixStr
                                        )
                                        itemView.tvValue.text = stringBuilderValue.toString()
                                    } else {
                                        itemView.tvValue.visibility = View.GONE
                                    }
                                    itemView.icRight.visibility = View.GONE
                                }
                            } else {
                                itemView.icRight.visibility = View.VISIBLE
                                itemView.tvValue.visibility = View.GONE
                                itemView.icRight.setImageResource(R.drawable.ic_random_number)
                            }
                        } else {
                            itemView.icRight.visibility = View.VISIBLE
                            itemView.tvValue.visibility = View.GONE
                            itemView.icRight.setImageResource(R.drawable.ic_random_number)
                        }
                    }
                }
                // Location fields are not shown in this list: the whole row is hidden.
                EnumCustomFieldDataType.LOCATION.value -> {
                    itemView.lnCustomField.gone()
                }
                else -> {
                    itemView.edtValue.isEnabled = false
                    itemView.edtMoney.isEnabled = false
                    itemView.rlTable.gone()
                    itemView.rlChipInput.gone()
                    if (customField.customFieldValue != null && "${customField.customFieldValue}".isNotEmpty()) {
                        Log.e("log_text", "${customField.customFieldValue}")
                        itemView.edtValue.setText(
                            Html.fromHtml(
                                customField.customFieldValue.toString(),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )
                        )
                    } else {
                        itemView.edtValue.hint = "-"
                        itemView.edtValue.setText("")
                    }
                }
            }
            // Second pass, after the per-type setup, which decides editability. In add-task mode
            // every type except FORMULA is enabled and the overlay is removed. In edit mode
            // FORMULA is always locked, and other types depend on checkPerEditCustomFieldInTask
            // for this field and taskData.
            if (isAddTask) {
                itemView.viewTransparent.gone()
                if (customField.dataType != EnumCustomFieldDataType.FORMULA.value) {
                    itemView.edtValue.isEnabled = true
                    itemView.edtMoney.isEnabled = true
                } else {
                    itemView.edtValue.isEnabled = false
                    itemView.edtMoney.isEnabled = false
                }
            } else {
                if (customField.dataType != EnumCustomFieldDataType.FORMULA.value) {
                    if (MISACommon.checkPerEditCustomFieldInTask(customField,taskData)) {
                        // EMAIL with permission keeps both editors disabled, since input goes
                        // through the chip box, and removes the fake layer over it so taps reach
                        // the chip container.
                        if (customField.dataType != EnumCustomFieldDataType.EMAIL.value) {
                            itemView.edtValue.isEnabled = true
                            itemView.edtMoney.isEnabled = true
                            itemView.viewTransparent.gone()
                        }
                        else {
                            itemView.edtMoney.isEnabled = false
                            itemView.edtValue.isEnabled = false
                            itemView.viewTransparent.gone()
                            itemView.viewChipInputFake.gone()
                        }
                        // With edit permission the organization fake layer is hidden, so taps
                        // reach rlOrganization and its OrganizationClickListener.
                        itemView.flexBoxOrganizationFake.gone()
                    } else {
                        if (customField.dataType != EnumCustomFieldDataType.EMAIL.value) {
                            // Without permission, most types get disabled editors and the
                            // transparent overlay, whose click shows a permission warning. TABLE
                            // keeps the overlay hidden, so its rlTable click listener still runs.
                            if (customField.dataType != EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value) {
                                itemView.edtMoney.isEnabled = false
                                itemView.edtValue.isEnabled = false
                                itemView.viewTransparent.visibility = if(customField.dataType != EnumCustomFieldDataType.TABLE.value) View.VISIBLE else View.GONE
                            } else {
                                // Organization rows are locked with their own fake layer in place
                                // of the shared overlay; that layer's click shows the permission
                                // warning.
                                itemView.viewTransparent.gone()
                                itemView.flexBoxOrganization.isEnabled = false
                                itemView.flexBoxOrganizationFake.visible()
                            }
                        } else {
                            // Email rows are locked by disabling the chip box and its inner scroll
                            // container, and by showing viewChipInputFake, whose click shows the
                            // permission warning.
                            itemView.chips_input.isEnabled = false
                            itemView.chips_input.findViewById<ScrollViewMaxHeight>(R.id.container).isEnabled = false
                            itemView.viewTransparent.gone()
                            itemView.viewChipInputFake.visible()
                        }
                    }
                } else {
                    itemView.edtValue.isEnabled = false
                    itemView.edtMoney.isEnabled = false
                    itemView.viewTransparent.visible()
                    // In edit mode the formula overlay's height is set to the row's current height
                    // so it covers the whole row. On a row not yet laid out this height is 0.
                    itemView.viewTransparent.layoutParams.height = itemView.height
                }
            }
            // The chip box is hidden again for every non-email type, after the branches above have
            // run.
            if(customField.dataType != EnumCustomFieldDataType.EMAIL.value) itemView.rlChipInput.gone()
            // Date, table and organization listeners are made again on each bind, so they always
            // point at the field currently in this row.
            itemView.lnDate.onClick(DateClickListener(this@CustomFieldAdapter,customField))
            itemView.rlTable.onClick(TableClickListener(this@CustomFieldAdapter,customField))
            itemView.rlOrganization.onClick(OrganizationClickListener(customField,this@CustomFieldAdapter,this))
            itemView.tvValue.setOnClickListener {
                // In add-task mode the dialog opens with no permission check. It gets the field's
                // value string, its name (empty if null), its ID (0 if null) and the current
                // adapterPosition.
                if (isAddTask) adapterCallback.showDialog(
                    itemView.tvValue,
                    customField.value,
                    customField.customFieldName ?: "", customField.customFieldID ?: 0, adapterPosition
                )
                else {
                    // In edit mode NUMBER_RANDOM values are never edited here: a tap shows the
                    // permission_number_random toast. Other types open the dialog only when the
                    // permission check passes, and show the warning otherwise.
                    if (customField.dataType != EnumCustomFieldDataType.NUMBER_RANDOM.value) {
                        if (MISACommon.checkPerEditCustomFieldInTask(customField,taskData)) adapterCallback.showDialog(
                            itemView.tvValue, customField.value,
                            customField.customFieldName ?: "", customField.customFieldID ?: 0, adapterPosition
                        ) else adapterCallback.showPermissionWarning()
                    } else MISACommon.showToastError(
                        itemView.context,
                        itemView.context.getString(R.string.permission_number_random)
                    )
                }
            }
            // Attaches a PercentInputWatcher built from this field and holder to edtValue.
            itemView.edtValue.addTextChangedListener(PercentInputWatcher(customField,this@ViewHolder))
            // When the money editor loses focus, its text, which may use a comma as decimal mark,
            // is written straight into customFieldValue and then reported with the row position.
            // This happens even if the text has not changed.
            itemView.edtMoney.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    customField.customFieldValue = "${itemView.edtMoney.text}"
                    callback.onLostFocus(adapterPosition, (v as EditText).text.toString())
                }
            }
            // On Done, both editors drop focus so the focus handlers report the value. The
            // keyboard is hidden only if context is set. Returning false leaves the action
            // unconsumed.
            itemView.edtValue.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    itemView.edtMoney.clearFocus()
                    itemView.edtValue.clearFocus()
                    context?.apply {
                        MISACommon.hideKeyBoard(this)
                    }
                }
                false
            }
            itemView.edtMoney.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    itemView.edtMoney.clearFocus()
                    itemView.edtValue.clearFocus()
                    context?.apply {
                        MISACommon.hideKeyBoard(this)
                    }
                }
                false
            }
            // Percent fields are edited without the sign: on gaining focus "12,5%" becomes "12,5",
            // and an empty editor stays empty.
            itemView.edtValue.setOnFocusChangeListener { v, hasFocus ->
                if (v is EditText) {
                    if (hasFocus) {
                        if (customField.dataType == EnumCustomFieldDataType.PERCENT.value) {
                            if (v.text.isNotEmpty()) {
                                v.setText(v.text.toString().replace("%", ""))
                            } else {
                                v.setText("")
                            }
                        }
                    } else {
                        // A value is reported only when the editor text differs from the stored
                        // customFieldValue. Unlike the money editor, this handler does not write
                        // customFieldValue itself.
                        if (v.text.toString() != customField.customFieldValue)
                            when (customField.dataType) {
                                // The percent value is reported without "%", then the display is
                                // rebuilt with dots turned to commas and "%" added, so typed
                                // "12.5" is shown as "12,5%".
                                EnumCustomFieldDataType.PERCENT.value -> {
                                    callback.onLostFocus(
                                        adapterPosition,
                                        v.text.toString().replace("%", "")
                                    )
                                    if (v.text.isNotEmpty()) {
                                        v.setText("${v.text.toString().replace(".", ",")}%")
                                    } else {
                                        v.setText("")
                                    }
                                }
                                EnumCustomFieldDataType.DECIMAL.value -> {
                                    callback.onLostFocus(
                                        adapterPosition,
                                        v.text.toString()
                                    )
                                }
                                else -> {
                                    callback.onLostFocus(
                                        adapterPosition,
                                        v.text.toString().replace("(.+)", "$1")
                                    )
                                }
                            }
                    }
                }
            }
            // This fake layer is only shown over locked email rows, so a tap there means the user
            // lacks edit permission.
            itemView.viewChipInputFake.setOnClickListener {
                if (customField.dataType == EnumCustomFieldDataType.EMAIL.value) adapterCallback.showPermissionWarning()
            }
            itemView.flexBoxOrganizationFake.setOnClickListener {
                if (customField.dataType == EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value) adapterCallback.showPermissionWarning()
            }
            // The overlay is shown only when editing is blocked. Formula rows get their own toast,
            // and every other type gets the generic permission warning.
            itemView.viewTransparent.setOnClickListener {
                if (customField.dataType != EnumCustomFieldDataType.FORMULA.value) adapterCallback.showPermissionWarning()
                else MISACommon.showToastError(
                    itemView.context,
                    itemView.context.getString(R.string.permission_formula)
                )
            }
            // Tapping the chip container of an email row opens the same value dialog as tvValue,
            // but only when the permission check passes. Otherwise it shows the permission
            // warning.
            itemView.chips_input.findViewById<ScrollViewMaxHeight>(R.id.container).setOnClickListener {
               if(MISACommon.checkPerEditCustomFieldInTask(customField,taskData)){
                   adapterCallback.showDialog(
                       itemView.tvValue, customField.value,
                       customField.customFieldName ?: "", customField.customFieldID ?: 0, adapterPosition
                   )
               }
                else
                   adapterCallback.showPermissionWarning()
            }
            // Chip input events go to EmailChipInputListener, built with this field, the adapter,
            // this holder and the row's text-change callback.
            itemView.chips_input.iActionEditText = EmailChipInputListener(customField,this@CustomFieldAdapter,this,callback)
            // Both editors show a Done key, which fires the editor-action listeners set above.
            itemView.edtValue.imeOptions = EditorInfo.IME_ACTION_DONE
            itemView.edtMoney.imeOptions = EditorInfo.IME_ACTION_DONE
            itemView.chips_input.mChipsAdapter.setClearFocus(true)
        }
    }

    /**
     * Adapter-level callbacks to the screen that hosts the list. The organization and table
     * methods have empty default bodies, so an implementer can leave them out.
     */
    interface ICallback {
        fun chooseDate(customField: CustomField)
        /**
         * listInString receives the field's value string, and pos receives the adapter position
         * when the tap happens.
         */
        fun showDialog(v: View, listInString: String?, name: String, customFieldId: Int, pos: Int)
        fun showPermissionWarning()
        fun clickOrganization(customField: CustomField, adapterPosition: Int) {}
        fun removeOrganization(customField: CustomField, adapterPosition: Int) {}
        fun clickTable(customField: CustomField) {}
        fun onCustomFieldLostFocus( customFieldUpdate: CustomFieldUpdate)
        fun onUpdateListCustomFieldListType(string: String?, customFieldId: Int)
    }

    /**
     * Per-row callback built for each bind as a TextChangeCallback tied to one field. In the code
     * shown, only onLostFocus is called, with the row position and the edited text.
     */
    interface IViewHolderTextChangeCallback {
        fun onLostFocus(pos: Int, string: String)
        fun onDoneKeyboard(pos: Int, string: String)
    }
}
