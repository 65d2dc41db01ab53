/*
 * Binds a RecyclerView list of CustomFieldFilter items, where each row shows a field name with a
 * selection box and, once the item is selected, a filter editor shaped by the item's dataType.
 * Taps and focus changes are not handled here. They are passed to the optional constructor
 * lambdas, so the owning screen decides how selection, condition pickers and value pickers change
 * the items. Typed values go back to the item through TextFilterWatcher and NumberFilterWatcher.
 * The ViewHolder keeps these watchers so that each bind can detach the previous item's watchers
 * before any text is written. Binding also writes into the model: a null condition is replaced
 * with a default that depends on the data type.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import java.util.ArrayList

import kotlinx.android.synthetic.main.item_custom_field_select.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.EnumFilterCondition

/**
 * consumer receives the item and its bind-time position. consumerCondition and consumerValue
 * receive only the item, and consumerFocusChange receives only the focus flag, not which item or
 * box. Any lambda left null makes its matching tap or focus change do nothing.
 */
class CustomFieldSelectAdapter(
        var activity: Activity, context: Context, items: ArrayList<CustomFieldFilter>,
        val consumer: ((CustomFieldFilter?, Int) -> Unit)? = null,
        val consumerCondition: ((CustomFieldFilter?) -> Unit)? = null,
        val consumerValue: ((CustomFieldFilter?) -> Unit)? = null,
        val consumerFocusChange: ((Boolean) -> Unit)? = null,
) : ExtRecyclerViewAdapter<CustomFieldFilter, CustomFieldSelectAdapter.ViewHolder>(context, items) {
    /**
     * Every row uses this one layout, and all synthetic view references in
     * onBindContentViewHolder, such as edtText, lnFilter and tvSelectValue, resolve against it.
     */
    override fun getLayoutContentId(): Int {
        return R.layout.item_custom_field_select
    }

    /**
     * Holds the watchers added at the end of the last bind. Each watcher is built around the item
     * bound at that time, so a recycled row must drop them before refilling its boxes; otherwise
     * setText for the new item would be reported to the old item's watcher.
     */
    class ViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView) {
        var textWatcher: TextWatcher? = null
        var numberWatcher: TextWatcher? = null
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    /**
     * Rebuilds the whole row on every call because views are recycled between items. The order is
     * fixed: old watchers are removed, then listeners, visibility and text are set, and new
     * watchers are attached only at the end. This keeps text set during binding from reaching a
     * watcher.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindContentViewHolder(holder: ViewHolder, customField: CustomFieldFilter?, position: Int) {
        holder.apply {
            try {
                // Must run before any setText below, since these watchers still refer to the
                // previously bound item.
                textWatcher?.let { itemView.edtText.removeTextChangedListener(it) }
                numberWatcher?.let { itemView.edtNumber.removeTextChangedListener(it) }
                itemView.tvCustomFieldName.text = customField?.customFieldName
                itemView.ivSelect.setImageResource(
                        if (customField?.isSelect == true) R.drawable.ic_checklist_checked_v2 else R.drawable.checkbox_selector
                )
                // Done on the number box only drops focus, which fires the focus listener set
                // further down. Returning false leaves the action to the framework's default
                // handling. The text box below gets the same treatment.
                itemView.edtNumber.imeOptions = EditorInfo.IME_ACTION_DONE
                itemView.edtNumber.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        itemView.edtNumber.clearFocus()
                    }
                    false
                }
                itemView.edtText.imeOptions = EditorInfo.IME_ACTION_DONE
                itemView.edtText.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        itemView.edtText.clearFocus()
                    }
                    false
                }

                // The checkbox and the whole row container send the same item and bind-time
                // position, so a tap anywhere on the row goes through one callback.
                itemView.ivSelect.setOnClickListener {
                    if (consumer != null) {
                        consumer.invoke(customField, position)
                    }
                }
                itemView.lnCustomField.setOnClickListener {
                    if (consumer != null) {
                        consumer.invoke(customField, position)
                    }
                }

                // The condition and value pickers belong to the caller. tvConditions and
                // tvSelectValue are only written during binding, so after the caller changes
                // condition or filterValue the row shows the change only once it is bound again.
                itemView.lnConditions.setOnClickListener {
                    if (consumerCondition != null) {
                        consumerCondition.invoke(customField)
                    }
                }

                itemView.lnSelectValue.setOnClickListener {
                    if (consumerValue != null) {
                        consumerValue.invoke(customField)
                    }
                }
                // Every editor is hidden first so each data type below turns on only its own
                // controls. A recycled row may still show inputs from another type.
                if (customField?.isSelect == true) {
                    itemView.lnFilter.visible()
                    itemView.edtText.gone()
                    itemView.edtNumber.gone()
                    itemView.lnConditions.gone()
                    itemView.lnSelectValue.gone()
                    // dataType is compared with each enum's value. A type that matches no branch
                    // falls to else, which hides the whole filter area.
                    when (customField.dataType) {
                        EnumCustomFieldDataType.EMAIL.value -> {
                            itemView.edtText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                            itemView.edtText.visible()
                            if (customField.filterValue.isNullOrEmpty()) {
                                // Clearing the text matters on recycled rows, where the previous
                                // item's text would otherwise hide the hint.
                                itemView.edtText.setText("")
                                itemView.edtText.hint = itemView.context.getString(R.string.enter_email)
                            } else {
                                itemView.edtText.setText(customField.filterValue)
                            }
                        }
                        EnumCustomFieldDataType.TEXT.value -> {
                            itemView.edtText.inputType = InputType.TYPE_CLASS_TEXT
                            itemView.edtText.visible()
                            if (customField.filterValue.isNullOrEmpty()) {
                                itemView.edtText.setText("")
                                itemView.edtText.hint = itemView.context.getString(R.string.input_text_hint)
                            } else {
                                itemView.edtText.setText(customField.filterValue)
                            }
                        }
                        // Dates use the condition row and a tap-to-pick value row instead of a
                        // typed box. ivArrowDown is hidden only in this branch.
                        EnumCustomFieldDataType.DATE.value -> {
                            itemView.lnConditions.visible()
                            itemView.lnSelectValue.visible()
                            itemView.ivArrowDown.gone()
                            // The default goes into the model, not just the view. The caller
                            // therefore sees BEFORE_DATE as the chosen condition even if the
                            // condition picker was never opened.
                            if (customField.condition == null) {
                                customField.condition = EnumFilterCondition.BEFORE_DATE
                            }
                            // condition.value is passed to getString, so it is a string resource
                            // id. After the default above it is not null, so the elvis fallback is
                            // not reached here.
                            itemView.tvConditions.text = itemView.context.getString(customField.condition?.value
                                    ?: EnumFilterCondition.BEFORE_DATE.value)
                            if (customField.filterValue.isNullOrEmpty()) {
                                itemView.tvSelectValue.text = ""
                                // With a from-to range and no value, the hint shows the date hint
                                // twice joined by " - ", marking a start and an end date.
                                if (customField.condition == EnumFilterCondition.FROM_TO_DATE) {
                                    itemView.tvSelectValue.hint = itemView.context.getString(R.string.hint_date) + " - " + itemView.context.getString(R.string.hint_date)
                                } else {
                                    itemView.tvSelectValue.hint = itemView.context.getString(R.string.hint_date)
                                }
                            } else {
                                itemView.tvSelectValue.text = customField.filterValue
                            }

                        }
                        // The number-based types (random number, formula, decimal and percent) all
                        // show the number box and the condition row, and they default the
                        // condition to BIGGER.
                        EnumCustomFieldDataType.NUMBER_RANDOM.value -> {
                            itemView.edtNumber.visible()
                            itemView.lnConditions.visible()
                            if (customField.condition == null) {
                                customField.condition = EnumFilterCondition.BIGGER
                            }
                            itemView.tvConditions.text = itemView.context.getString(customField.condition?.value
                                    ?: EnumFilterCondition.BIGGER.value)
                            if (customField.filterValue.isNullOrEmpty()) {
                                itemView.edtNumber.setText("")
                                itemView.edtNumber.hint = itemView.context.getString(R.string.enter_number)
                            } else {
                                itemView.edtNumber.setText(customField.filterValue)
                            }
                        }
                        // A formula filter shares the number box. How the value is displayed
                        // depends on returnFormulaType.
                        EnumCustomFieldDataType.FORMULA.value -> {

                            itemView.edtNumber.visible()
                            itemView.lnConditions.visible()
                            if (customField.condition == null) {
                                customField.condition = EnumFilterCondition.BIGGER
                            }
                            itemView.tvConditions.text = itemView.context.getString(customField.condition?.value
                                    ?: EnumFilterCondition.BIGGER.value)
                            if (customField.filterValue == null && customField.filterValue.toString().isEmpty()) {
                                // Return formula type 3 is a percentage
                                if (customField.returnFormulaType == 3) {
                                    itemView.edtNumber.setText("")
                                    itemView.edtNumber.hint = "0%"
                                } else {
                                    itemView.edtNumber.setText("")
                                    itemView.edtNumber.hint = itemView.context.getString(R.string.enter_number)
                                }
                            } else {
                                // With a stored value of "12" and returnFormulaType 3, the box
                                // shows "12%". Any other return type shows "12" unchanged. An
                                // empty string falls back to the matching hint.
                                if (customField.returnFormulaType == 3) {
                                    if (customField.filterValue.isNullOrEmpty()) {
                                        itemView.edtNumber.setText("")
                                        itemView.edtNumber.hint = "0%"
                                    } else {
                                        itemView.edtNumber.setText(customField.filterValue + "%")
                                    }
                                } else {
                                    if (customField.filterValue.isNullOrEmpty()) {
                                        itemView.edtNumber.setText("")
                                        itemView.edtNumber.hint = itemView.context.getString(R.string.enter_number)
                                    } else {
                                        itemView.edtNumber.setText(customField.filterValue)
                                    }
                                }
                            }
                        }
                        EnumCustomFieldDataType.DECIMAL.value -> {
                            itemView.edtNumber.visible()
                            itemView.lnConditions.visible()
                            if (customField.condition == null) {
                                customField.condition = EnumFilterCondition.BIGGER
                            }
                            itemView.tvConditions.text = itemView.context.getString(customField.condition?.value
                                    ?: EnumFilterCondition.BIGGER.value)
                            if (customField.filterValue.isNullOrEmpty()) {
                                itemView.edtNumber.setText("")
                                itemView.edtNumber.hint = itemView.context.getString(R.string.enter_number)
                            } else {
                                itemView.edtNumber.setText(customField.filterValue)
                            }
                        }
                        // List values are chosen through lnSelectValue rather than typed, and the
                        // condition defaults to EQUAL. With no value, the hint comes from
                        // R.string.empty.
                        EnumCustomFieldDataType.LIST.value -> {
                            itemView.lnSelectValue.visible()
                            itemView.lnConditions.visible()
                            if (customField.condition == null) {
                                customField.condition = EnumFilterCondition.EQUAL
                            }
                            itemView.tvConditions.text = itemView.context.getString(customField.condition?.value
                                    ?: EnumFilterCondition.EQUAL.value)
                            if (customField.filterValue.isNullOrEmpty()) {
                                itemView.tvSelectValue.text = ""
                                itemView.tvSelectValue.hint = itemView.context.getString(R.string.empty)
                            } else {
                                itemView.tvSelectValue.text = customField.filterValue
                            }
                        }
                        // Unlike a percentage formula, a stored percent value is shown without an
                        // added "%" sign. Only the hint carries it.
                        EnumCustomFieldDataType.PERCENT.value -> {
                            itemView.edtNumber.visible()
                            itemView.lnConditions.visible()
                            if (customField.condition == null) {
                                customField.condition = EnumFilterCondition.BIGGER
                            }
                            itemView.tvConditions.text = itemView.context.getString(customField.condition?.value
                                    ?: EnumFilterCondition.BIGGER.value)
                            if (customField.filterValue.isNullOrEmpty()) {
                                itemView.edtNumber.setText("")
                                itemView.edtNumber.hint = "0%"
                            } else {
                                itemView.edtNumber.setText(customField.filterValue)
                            }
                        }

                        // Works like the list branch, with an EQUAL default and a tap-to-pick
                        // value, but uses the select_unit hint.
                        EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> {
                            itemView.lnSelectValue.visible()
                            itemView.lnConditions.visible()
                            if (customField.condition == null) {
                                customField.condition = EnumFilterCondition.EQUAL
                            }
                            itemView.tvConditions.text = itemView.context.getString(customField.condition?.value
                                    ?: EnumFilterCondition.EQUAL.value)
                            if (customField.filterValue.isNullOrEmpty()) {
                                itemView.tvSelectValue.text = ""
                                itemView.tvSelectValue.hint = itemView.context.getString(R.string.select_unit)
                            } else {
                                itemView.tvSelectValue.text = customField.filterValue
                            }
                        }
                        else -> {
                            // Execution continues after this branch, so focus listeners and
                            // watchers are still attached to the hidden boxes.
                            itemView.lnFilter.gone()
                        }
                    }
                } else {
                    // Returning here skips the focus listeners and watchers, so an unselected row
                    // has none attached. The ViewHolder fields keep pointing at the watchers
                    // removed at the top. Removing them again on the next bind is a no-op, because
                    // TextView ignores a watcher it does not hold.
                    itemView.lnFilter.gone()
                    return
                }
                // Both boxes send only the gained or lost flag to the same consumerFocusChange, so
                // the callback cannot tell which box or item changed focus.
                itemView.edtText.setOnFocusChangeListener { _, b ->
                    consumerFocusChange?.invoke(b)
                }
                itemView.edtNumber.setOnFocusChangeListener { _, b ->
                    consumerFocusChange?.invoke(b)
                }
                // Attached last so the setText calls above are not seen as edits. Both watchers
                // are stored for removal on the next bind, and both are added even when only one
                // box is visible for the current type.
                itemView.edtText.addTextChangedListener(
                        TextFilterWatcher(customField).also { textWatcher = it })
                itemView.edtNumber.addTextChangedListener(
                        NumberFilterWatcher(customField, itemView).also { numberWatcher = it })
            } catch (e: Exception) {
                // Any exception thrown while binding is passed to MISACommon.handleException
                // instead of propagating, which can leave this row only partly bound.
                MISACommon.handleException(e)
            }
        }

    }
}
