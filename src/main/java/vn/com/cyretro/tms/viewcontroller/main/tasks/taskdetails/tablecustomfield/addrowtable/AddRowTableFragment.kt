/*
 * Shows a form for adding a new row to a table custom field or editing an existing one, and saves
 * it through AddRowTablePresenter. The mode is set once: a null or empty listFormLayout means add,
 * and a non-empty one means edit. initView styles the cancel or delete button and, in edit mode,
 * seeds mPresenter.editCustomFields before it builds the list and the click handlers. The list
 * shows the table's header fields, and its delegate callback opens pickers, recomputes formula
 * fields and records changed fields in mPresenter.cloneCustomFields. Saving collects the list
 * items and hands them to the presenter, whose success callback calls onSuccess and leaves the
 * screen.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import java.util.Date
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.CustomFieldListDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.delegate.RowTableDelegate

/**
 * Mô tả: Màn hình threm hành và sửa hành
 *
 */
class AddRowTableFragment : BaseFragment<AddRowTablePresenter>(), IAddRowTableContact.IAddRowTableView {
    // -------------------------------------------------------------------------------------------------------------
    // region properties
    // -------------------------------------------------------------------------------------------------------------

    /**
     * biến new instance
     */
    companion object {
        /**
         * State codes for the state argument of processAddRow and the presenter; the tvAdd handler
         * in this class picks only ADD or EDIT.
         */
        const val ADD = 1
        const val EDIT = 2
        const val DELETE = 3
        /**
         * Sets plain properties on the new instance; a null or empty listFormLayout opens the
         * screen in add mode, and a non-empty one opens it in edit mode with the row's current
         * values.
         */
        fun newInstance(
            listFormLayout: ArrayList<CustomField>?,
            customField: CustomField?,
            lastNumberRandomValue: String? = null,
            countRow: Int,
            taskID: Int?,
            onSuccess: ((Int?) -> Unit)?
        ): AddRowTableFragment {
            val addRowTableFragment = AddRowTableFragment()
            addRowTableFragment.listFormLayout = listFormLayout
            addRowTableFragment.customField = customField
            addRowTableFragment.countRow = countRow
            addRowTableFragment.taskID = taskID
            addRowTableFragment.lastNumberRandomValue = lastNumberRandomValue
            addRowTableFragment.onSuccess = onSuccess
            return addRowTableFragment
        }
    }

    /**
     * adapter hiển thị
     */
    val adapter = MultiTypeAdapter()
    /**
     * Passed unchanged to the presenter's save call.
     */
    var taskID: Int? = null

    /**
     * trường của từng hành
     * Sử dụng: add row
     */
    var customField: CustomField? = null

    /**
     * dữ tài thứ tự của hành cũ
     * Sử dụng:add row
     */
    var countRow: Int? = null

    /**
     * danh sách trường ( có dữ liệu)
     * Sử dụng: edit row
     */
    var listFormLayout: ArrayList<CustomField>? = null

    /**
     * Dữ liệu tự tăng của trường tự tăng, truyền xuống delegate
     */
    var lastNumberRandomValue: String? = null

    /**
     * hàm lắng nghe sự kiện khi sửa hài thành công
     */
    var onSuccess: ((Int?) -> Unit)? = null

    // endregion

    // -------------------------------------------------------------------------------------------------------------
    // region method


    /**
     * Mô tả: lắng nghe sự kiện cho giao diện
     *
     */
    private fun initListener() {
        // In add mode this button only closes the screen; in edit mode it asks for confirmation
        // first and hands the follow-up to AddRowClickLambda.
        requireView().findViewById<TextView>(R.id.tvCancelOrDelete).onClick {
            // huỷ thêm hành
            if (listFormLayout.isNullOrEmpty()) {
                mActivity.onBackPressed()
                return@onClick
            }
            // xoá dòng
            DialogConfimrMessage.newInstance(
                null,
                this.getString(R.string.confirm_delete_row),
                null,
                null,
                AddRowClickLambda(this),
            ).show(this.parentFragmentManager)
        }
        // One save button serves both modes; the mode is chosen again here from listFormLayout, so
        // it matches initView.
        requireView().findViewById<TextView>(R.id.tvAdd).onClick {
            // kiểm tra xem đang thêm hoặc sửa
            processAddRow(if (listFormLayout.isNullOrEmpty()) ADD else EDIT)
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivBack).onClick {
            // Decrements the row count on back unless it is already 0, so 3 becomes 2; a null
            // countRow stays null because of the safe call.
            if (countRow != 0) {
                countRow = countRow?.minus(1)
            }
            mActivity.onBackPressed()
        }

    }

    /**
     * Mô tả: khởi tạo rv hiển thị giao diện
     *
     */
    private fun initRecyclerView() {
        try {
            // These are the header objects of customField itself, not copies, so the changes below
            // alter customField's headers in place; a null header list gives an empty form.
            val listHeader = customField?.listHeader ?: arrayListOf()
            // nếu là sửa hành
            if (!listFormLayout.isNullOrEmpty()) {
                // Edit mode copies the value, detail ID and order ID from the row field with the
                // same customFieldID; a header with no match gets null for all three.
                listHeader.forEach { item ->
                    item.taskValue = listFormLayout?.firstOrNull { it.customFieldID == item.customFieldID }?.taskValue
                    item.customFieldTaskDetailID =
                        listFormLayout?.firstOrNull { it.customFieldID == item.customFieldID }?.customFieldTaskDetailID
                    item.orderID =
                        listFormLayout?.firstOrNull { it.customFieldID == item.customFieldID }?.orderID
                }
            } else {
                // nếu là thêm hành thì sẽ clear hết value và cộng dữ liệu tự tăng
                listHeader.forEach { item ->
                    if (item.dataType == EnumCustomFieldDataType.NUMBER_RANDOM.value) {
                        // Add mode seeds the auto-increment field with the last value plus one, so
                        // "7" becomes "8" and null becomes "1"; a non-numeric string throws and
                        // jumps to the catch, which skips the rest of the setup.
                        item.taskValue = ((lastNumberRandomValue?.toInt() ?: 0) + 1).toString()
                    } else {
                        item.taskValue = null
                    }
                }
            }
            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager =
                LinearLayoutManager(
                    context
                )
            // The custom setting of the first auto-increment header, or null if there is none,
            // goes to the delegate with the last auto-increment value.
            val prior = customField?.listHeader?.firstOrNull {
                it.dataType == EnumCustomFieldDataType.NUMBER_RANDOM.value
            }?.customSetting
            // The delegate calls this lambda with a field, and the branch is chosen by the field's
            // data type.
            val rowTableDelegate = RowTableDelegate(lastNumberRandomValue, prior) { item ->
                when (item.dataType) {
                    EnumCustomFieldDataType.DATE.value -> {
                        val bottomSheetModified = DialogChooseSingleDate()
                        // An empty value opens the picker at the current time; otherwise the
                        // stored string is reformatted with the ISO-style pattern and turned into
                        // a Date, which is null if formatting returns null.
                        val newDateString = if (item.taskValue.isNullOrEmpty()) {
                            Date()
                        } else {
                            DateTimeUtil.formatDateString(
                                item.taskValue,
                                "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                            )?.let { it1 ->
                                DateTimeUtil.convertStringToDate(
                                    it1
                                )
                            }
                        }
                        bottomSheetModified.setCurrentDate(newDateString)
                        // DateSelectLambda gets the field and this fragment so that it can write
                        // the picked date back.
                        bottomSheetModified.setConsumer(DateSelectLambda(item, this))
                        bottomSheetModified.show(parentFragmentManager)
                    }

                    EnumCustomFieldDataType.LIST.value -> {
                        // The field's options are stored as JSON in value; a null value gives the
                        // dialog an empty list.
                        val list = item.value?.let {
                            MISACommon.convertJsonToList<vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList>(it, CustomFieldItemListTypeToken().type)
                        } ?: arrayListOf()
                        CustomFieldListDialog(
                            requireContext(),
                            list,
                            item.customFieldName ?: "",
                            ListItemSelectLambda(list, item, this)
                        ).show(parentFragmentManager)
                    }
                    else -> {
                        // A change to a percent or decimal field recalculates every formula field
                        // in the row, but only when at least one formula field exists.
                        if (item.dataType == EnumCustomFieldDataType.PERCENT.value || item.dataType == EnumCustomFieldDataType.DECIMAL.value) {
                            if (listHeader.any { field ->
                                    field.dataType == EnumCustomFieldDataType.FORMULA.value
                                }) {
                                val listFormula = listHeader.filter { field ->
                                    field.dataType == EnumCustomFieldDataType.FORMULA.value
                                }
                                listFormula.forEach {
                                    // This lookup matches the current formula field by its own ID,
                                    // so it yields that field's formula.
                                    val formulaValue = listHeader.firstOrNull { field ->
                                        field.dataType == EnumCustomFieldDataType.FORMULA.value && field.customFieldID == it.customFieldID
                                    }?.formula
                                    // Built again for each formula, so formula fields already
                                    // recalculated earlier in this loop go into the input of later
                                    // ones, and their order in the row matters.
                                    val sumDecimalList = listHeader.filter { field ->
                                        field.dataType in arrayListOf(
                                            EnumCustomFieldDataType.DECIMAL.value,
                                            EnumCustomFieldDataType.PERCENT.value,
                                            EnumCustomFieldDataType.FORMULA.value
                                        )
                                    }
                                    // The result is written as a plain decimal string with no
                                    // exponent notation.
                                    it.taskValue = MISACommon.formulaTable(
                                        formulaValue,
                                        sumDecimalList.toList() as ArrayList<CustomField>
                                    ).toBigDecimal().toPlainString()
                                }
                                // Redraws all rows so the new formula values are shown.
                                adapter.notifyDataSetChanged()
                            }
                        }
                        if (item.dataType != EnumCustomFieldDataType.NUMBER_RANDOM.value) {
                            // Fields from the row being edited, seeded in initView, are skipped;
                            // any other changed field except the auto-increment one is added to
                            // cloneCustomFields, which is not checked for the item itself.
                            if (mPresenter.editCustomFields.none { field -> field.customFieldID == item.customFieldID }) {
                                mPresenter.cloneCustomFields.add(item)

                            }
                        }
                    }
                }
            }
            // The single delegate is registered before items are set, so every header is drawn by
            // RowTableDelegate.
            adapter.register(rowTableDelegate)
            adapter.items = listHeader
            requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
        } catch (ex: Exception) {
            // Any failure while building the form is passed to the common handler, and the list
            // may then have no adapter.
            MISACommon.handleException(ex)
        }
    }

    /**
     * Mô tả: lưu danh sách trường của dòng
     *
     * @param state trạng thái thêm, sửa hoặc xoá dòng
     */
    internal fun processAddRow(state: Int) {
        // Collects every CustomField shown in the list, which are the same header objects prepared
        // in initRecyclerView.
        val listResult = arrayListOf<CustomField>()
        adapter.items.forEach {
            if (it is CustomField) {
                if (it.orderID == null) {
                    // A field without an order ID takes the order ID of the first header with the
                    // same parentID; since that search covers the same objects, it can return
                    // null.
                    it.orderID = customField?.listHeader?.firstOrNull { field ->
                        field.parentID == it.parentID
                    }?.orderID
                }
                listResult.add(it)
            }
        }
        // The result comes back through onSuccessSaveListCustomFieldToTable.
        mPresenter.saveListCustomFieldToTable(
            listResult,
            countRow,
            state,
            taskID,
            customField,
        )
    }
    // endregion

    // -------------------------------------------------------------------------------------------------------------
    // region override

    /**
     * phương thức nhận id layout fragment
     */
    override fun getLayoutId(): Int = R.layout.fragment_add_table_row

    /**
     * Khởi tạo view
     */
    override fun initView(view: View) {
        // Add mode makes the first button a grey Cancel button, and edit mode makes it a red
        // Delete row button.
        if (listFormLayout.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvCancelOrDelete)
                .setBackgroundResource(R.drawable.selector_button_gray_v2)
            requireView().findViewById<TextView>(R.id.tvCancelOrDelete)
                .setTextColor(Color.parseColor("#616265"))
            requireView().findViewById<TextView>(R.id.tvCancelOrDelete)
                .text = getString(R.string.cancel_button)
        } else {
            // Must run before initRecyclerView, because the delegate callback reads
            // editCustomFields to decide what goes into cloneCustomFields.
            mPresenter.editCustomFields.addAll(listFormLayout ?: ArrayList())
            requireView().findViewById<TextView>(R.id.tvCancelOrDelete)
                .setBackgroundResource(R.drawable.bg_delete_row_table_color_red_8dp)
            requireView().findViewById<TextView>(R.id.tvCancelOrDelete)
                .setTextColor(Color.parseColor("#ffffff"))
            requireView().findViewById<TextView>(R.id.tvCancelOrDelete)
                .text = getString(R.string.delete_row)
        }
        initRecyclerView()
        initListener()
        requireView().findViewById<TextView>(R.id.tvTitle).text =
            getString(if (listFormLayout.isNullOrEmpty()) R.string.add_row else R.string.edit_row)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the activity back to the user's orientation setting when this screen is destroyed.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
    }

    /**
     * Passes the presenter's response to the caller's callback before closing the screen.
     */
    override fun onSuccessSaveListCustomFieldToTable(response: Int?) {
        onSuccess?.invoke(response)
        mActivity.onBackPressed()
    }

    /**
     * phương thức nhận presenter
     */
    override fun getPresenter(): AddRowTablePresenter {
        // The presenter gets this view and the fragment's compositeDisposable.
        return AddRowTablePresenter(this, compositeDisposable)
    }
    // endregion
}
