/*
 * Shows a screen where the user picks custom fields to filter a project kanban and sets a
 * condition and value for each. The fragment is built by newInstance and gets the full field list,
 * the previous selection and a result callback. When the view is created, initView restores
 * earlier choices onto the field list, drops location and table fields, and builds the adapter.
 * The adapter's callbacks open a condition sheet or a value picker that fits the field's data
 * type. Apply sends the selected fields that have a value back through the callback, and back
 * sends a null list with a true flag.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.Date

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomFieldFilter
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.keyboard.KeyboardVisibilityEvent
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.ConditionBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.filter.customfield.condition.EnumFilterCondition
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.CustomFieldListDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit.ProcessChooseOrganizationFragment

class CustomFieldFragment : BaseFragment<ICustomFieldContact.ICustomFieldPresenter>(),
    ICustomFieldContact.ICustomFieldView {

    override var isHideKeyBroadWhenTouchOutSiteEditext: Boolean = true
    /**
     * Holds the rows the recycler shows. initRecyclerView edits its items in place and removes the
     * types it does not support, and Apply reads isSelect and filterValue straight from it.
     */
    private var listCustomField: ArrayList<CustomFieldFilter>? = ArrayList()
    /**
     * Holds the earlier selection, which is only used to restore state by matching customFieldID.
     */
    private var listCustomFieldSelected: ArrayList<CustomFieldFilter>? = ArrayList()

    private var projectId: Int = 0
    /**
     * Gets (filtered list, false) on Apply and (null, true) on back, so the caller can tell an
     * apply from a cancel.
     */
    private var consumer: ((ArrayList<CustomFieldFilter>?, Boolean) -> Unit)? = null
    lateinit var adapter: CustomFieldSelectAdapter

    /**
     * Written by the adapter's focus callback but not read anywhere in this class.
     */
    private var isFocus: Boolean? = null

    private fun initListener() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivBack)
                .setOnClickListener { view ->
                    MISACommon.disableView(view)
                    // Passing null with true lets the caller keep its existing filter unchanged.
                    consumer?.invoke(null, true)
                    parentFragmentManager.popBackStack()
                }

            // Any click listener makes the layout clickable, so taps on empty background are
            // consumed here and do not reach views underneath.
            requireView().findViewById<LinearLayout>(R.id.lnBackground).setOnClickListener {

            }

            requireView().findViewById<TextView>(R.id.tvApply).setOnClickListener { view ->
                run {
                    // Only selected fields that have a value are applied
                    consumer?.invoke(
                        ArrayList<CustomFieldFilter>().apply {
                            // For example, of three fields where A is selected with value "5", B
                            // is selected with an empty value and C is not selected, only A is
                            // sent.
                            addAll(listCustomField?.filter { x -> x?.isSelect == true && !x.filterValue.isNullOrEmpty() }!!)
                        },
                        false
                    )
                    parentFragmentManager.popBackStack()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRecyclerView() {
        try {
            // Restore the state of fields that were already selected
            listCustomField?.forEach { itemCheck ->
                val customFieldSelect =
                    listCustomFieldSelected?.firstOrNull { x -> itemCheck?.customFieldID == x?.customFieldID }
                // Each field takes all its filter data from the matching entry, or gets null for
                // all of it when there is no match. For example, a field with id 5 found in the
                // selection becomes selected with that condition and value, while a field with id
                // 7 not found is cleared even if it held old values.
                itemCheck?.isSelect = customFieldSelect != null
                itemCheck?.condition = customFieldSelect?.condition
                itemCheck?.filterValue = customFieldSelect?.filterValue
                itemCheck?.organizationList = customFieldSelect?.organizationList
                itemCheck?.listID = customFieldSelect?.listID
                itemCheck?.fromDate = customFieldSelect?.fromDate
                itemCheck?.toDate = customFieldSelect?.toDate
            }
            // Removal runs after restoring, so location and table fields never reach the adapter
            // and can never be part of what Apply sends.
            listCustomField?.removeIf { x ->
                x?.dataType == EnumCustomFieldDataType.LOCATION.value || x?.dataType == EnumCustomFieldDataType.TABLE.value
            }
            // The adapter takes four callbacks in order: toggle selection, choose condition,
            // choose value, and focus change.
            adapter = context?.let {
                CustomFieldSelectAdapter(
                    mActivity,
                    it,
                    listCustomField ?: arrayListOf(),
                    { it, _ ->
                        it?.isSelect = it?.isSelect != true
                        adapter.notifyItemChanged(it)
                    }, { item ->
                        val conditionBottomSheet = ConditionBottomSheet().apply {
                            this.customField = item
                            this.callBackCondition = ConditionSelectHandler(this@CustomFieldFragment)
                            // Gives the sheet a default when the field has no condition yet. For
                            // example, a DECIMAL field with a null condition opens on BIGGER.
                            // Types not listed here leave the sheet's condition unset.
                            when (item?.dataType) {
                                EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> this.condition =
                                    item.condition ?: EnumFilterCondition.EQUAL

                                EnumCustomFieldDataType.DATE.value -> {
                                    // Opening the condition sheet for a date field always clears
                                    // its stored value, because chooseDate reads the condition to
                                    // decide between a single-date dialog and a range dialog.
                                    item.filterValue = ""
                                    this.condition = item.condition ?: EnumFilterCondition.BEFORE_DATE
                                }

                                EnumCustomFieldDataType.DECIMAL.value -> this.condition =
                                    item.condition ?: EnumFilterCondition.BIGGER

                                EnumCustomFieldDataType.PERCENT.value -> this.condition =
                                    item.condition ?: EnumFilterCondition.BIGGER

                                EnumCustomFieldDataType.LIST.value -> this.condition =
                                    item.condition ?: EnumFilterCondition.EQUAL

                                EnumCustomFieldDataType.FORMULA.value -> this.condition =
                                    item.condition ?: EnumFilterCondition.BIGGER

                                EnumCustomFieldDataType.NUMBER_RANDOM.value -> this.condition =
                                    item.condition ?: EnumFilterCondition.EQUAL

                            }
                        }
                        conditionBottomSheet.show(
                            parentFragmentManager, conditionBottomSheet.tag
                        )
                    }, { item ->
                        item?.let {
                            // Only organization, date and list fields have a picker here. The
                            // other types get their values through the adapter.
                            when (it.dataType) {
                                EnumCustomFieldDataType.ORGANIZATION_STRUCTURE.value -> {
                                    showChooseOrganization(
                                        it
                                    )
                                }

                                EnumCustomFieldDataType.DATE.value -> {
                                    chooseDate(
                                        it
                                    )
                                }

                                EnumCustomFieldDataType.LIST.value -> {
                                    showDialogChooseList(
                                        it
                                    )
                                }
                            }
                        }
                    }, { isFocus ->
                        this.isFocus = isFocus
                        // Hides the keyboard when a row's input loses focus, and only then.
                        if (isFocus == false) {
                            activity?.let { MISACommon.hideKeyboard(it) }
                        }
                    })
            }!!
            requireView().findViewById<RecyclerView>(R.id.rvCustomField).layoutManager =
                LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(R.id.rvCustomField)
                .setAdapter(adapter)
            requireView().findViewById<RecyclerView>(R.id.rvCustomField)
                .setHasFixedSize(true)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun showChooseOrganization(item: CustomFieldFilter) {
        try {
            // The listener is bound to this field, so the chosen organizations are written back to
            // the same item that opened the picker.
            val organizationsSelectedListener = OrganizationsSelectedListener(item, this)
            addFragment(
                ProcessChooseOrganizationFragment(
                    true,
                    item.organizationList ?: ArrayList(),
                    item.customFieldName,
                    organizationsSelectedListener
                ), true, CustomFieldFragment::class.java.simpleName
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Adds the fragment on top of frmContainer instead of replacing, so this screen stays
     * underneath. When b is true, back pops only the new fragment, and s is its tag.
     */
    private fun addFragment(fragment: BaseFragment<*>, b: Boolean, s: String) {
        try {
            val transaction = parentFragmentManager.beginTransaction()
            transaction.add(R.id.frmContainer, fragment, s)
            transaction.setCustomAnimations(
                R.anim.slide_right_in,
                R.anim.slide_left_out,
                R.anim.slide_left_in,
                R.anim.slide_right_out
            )
            if (b) {
                transaction.addToBackStack(null)
            }
            transaction.commit()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun getPresenter(): CustomFieldPresenter
        = CustomFieldPresenter(this, compositeDisposable)
    override fun getLayoutId(): Int =
        R.layout.custom_field_fragment

    override fun initView(view: View) {
        try {
            // The keyboard listener only logs whether the keyboard opened or closed.
            KeyboardVisibilityEvent.setEventListener(
                activity
            ) { isOpen -> Log.e("devlog-keyboard", isOpen.toString()) }
            requireView().findViewById<TextView>(R.id.tvTitleFilter)
                .setText(getString(R.string.custom_field))
            initRecyclerView()
            initListener()
        } catch (e: java.lang.Exception) {
            MISACommon.handleException(e)
        }
    }

    fun chooseDate(customField: CustomFieldFilter) {
        try {
            // A null condition is treated as BEFORE_DATE, the same default the condition sheet
            // uses for date fields.
            val condition = customField.condition ?: EnumFilterCondition.BEFORE_DATE

            // The range dialog is prefilled from the stored fromDate and toDate, parsed as
            // ISO-style timestamps with an offset.
            if (condition == EnumFilterCondition.FROM_TO_DATE) {
                val dateFrom = DateTimeUtil.getDateFromString(
                    customField.fromDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )
                val dateTo = DateTimeUtil.getDateFromString(
                    customField.toDate,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )

                val dialogChooseFromAndEndDate =
                    DialogChooseFromAndEndDate().setFromDate(dateFrom)
                        .setToDate(dateTo)
                        .setConsumer(
                            DateRangeSelectedListener(customField, this)
                        )
                dialogChooseFromAndEndDate.show(
                    childFragmentManager
                )
            } else {
                // Any stored range bound clears the single value. With fromDate empty and toDate
                // set, the first branch clears it. With fromDate set, the second branch clears it
                // whatever toDate holds. Only when both are empty is filterValue kept.
                if (customField.fromDate.isNullOrEmpty() && !customField.toDate.isNullOrEmpty()) {
                    customField.filterValue = ""
                } else if (!customField.fromDate.isNullOrEmpty()) {
                    customField.filterValue = ""
                }
                val dialogChooseSingleDate = DialogChooseSingleDate()

                // Opens on today when there is no value. Otherwise it reformats and parses the
                // stored timestamp, and passes null if formatting fails.
                dialogChooseSingleDate.setCurrentDate(
                    if (customField.filterValue.isNullOrEmpty()) Date()
                    else DateTimeUtil.formatDateString(
                        customField.filterValue,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    )?.let { DateTimeUtil.convertStringToDate(it) })

                dialogChooseSingleDate.setConsumer(DateSelectedListener(customField, this))
                dialogChooseSingleDate.show(parentFragmentManager)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    fun showDialogChooseList(customField: CustomFieldFilter?) {
        context?.let {
            // The list options are parsed from the field's JSON value, and a null value is parsed
            // as an empty string.
            val listOption = MISACommon.convertJsonToList<CustomFieldItemInList>(
                customField?.value ?: "",
                CustomFieldItemListTypeToken().type
            )

            // Marks as checked each option whose ID equals the field's stored listID, so the
            // dialog shows the current choice.
            listOption?.forEach { item ->
                item?.isCheck = item?.ID == customField?.listID
            }

            val dialog = CustomFieldListDialog(
                it, listOption,
                customField?.customFieldName ?: "",
                ItemSelectedListener(customField, this)
            )
            dialog.show(parentFragmentManager)
        }
    }

    companion object {
        fun newInstance(
            projectId: Int,
            listCustomField: ArrayList<CustomFieldFilter>?,
            listCustomFieldSelected: ArrayList<CustomFieldFilter>?,
            consumer: ((ArrayList<CustomFieldFilter>?, Boolean) -> Unit)? = null
        ): CustomFieldFragment {
            val fragment = CustomFieldFragment()
            // addAll copies the element references and not the objects, so the state restored in
            // initRecyclerView and the values picked later are written into the caller's
            // CustomFieldFilter instances.
            fragment.listCustomField?.addAll(listCustomField ?: ArrayList())
            fragment.listCustomFieldSelected?.addAll(listCustomFieldSelected ?: ArrayList())
            fragment.projectId = projectId
            fragment.consumer = consumer
            return fragment
        }
    }
}
