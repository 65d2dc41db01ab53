/*
 * Builds a scrollable grid for one table-type custom field of a task: a header row, one row per
 * stored row of values, and an optional totals row, all added as horizontal LinearLayouts into
 * lnTable. initView resolves the field's customFieldTaskDetailID from the task's customFieldValue
 * JSON, then getData clears the grid, draws the header (or first fetches the header columns
 * through the presenter) and requests every cell value. onSuccessPagingTable stores the values,
 * rebuilds the rows with addValueInTable, and only then calls addRowSum, because the per-column
 * totals are summed while the rows are drawn. Adding, editing and deleting rows go through
 * AddRowTableFragment or the presenter, and each path ends by calling getData again to redraw the
 * whole grid.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.text.Html
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.DecimalFormat
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.entity.tasks.CustomSetting
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.hide
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tablecustomfield.addrowtable.AddRowTableFragment

class TableCustomFieldFragment : BaseFragment<TableCustomFieldPresenter>(), ITableCustomFieldContact.ITableCustomFieldView {

    /**
     * The table field being shown; its listHeader holds one CustomField per column, in display
     * order, and its customFieldTaskDetailID keys the query in getData.
     */
    var customField: CustomField? = null
    var taskResponse: TaskDetailResponse? = null
    /**
     * Pixel width of every cell, set by initHeader from widthScreen and the column count; cells
     * fall back to widthScreen, then 0, while it is null.
     */
    var widthItemTable: Int? = null
    var widthScreen: Int? = null

    /**
     * Highest orderID among the loaded values; addValueInTable draws rows 0 through countRow
     * inclusive. An empty result in onSuccessPagingTable returns early and leaves it unchanged.
     */
    var countRow: Int = 0

    /**
     * Flat list of every cell value across all rows; a value's orderID gives its row and its
     * customFieldID gives its column.
     */
    val listValue: ArrayList<CustomField> = arrayListOf()

    /**
     * Holds the same header objects as customField.listHeader, so index i here is column i and
     * totalColumn accumulates that column's sum.
     */
    val listColumnSum: ArrayList<CustomField> = arrayListOf()

    /**
     * Taken from the last NUMBER_RANDOM value in listValue before the add or edit screen opens,
     * and passed on to it.
     */
    var lastNumberRandomValue: String? = null

    companion object {
        /**
         * Sets the field and task straight on the new instance rather than in fragment arguments;
         * initView and the permission checks read them from there.
         */
        fun newInstance(
            customField: CustomField?,
            taskResponse: TaskDetailResponse?
        ): TableCustomFieldFragment {
            val table = TableCustomFieldFragment()
            table.customField = customField
            table.taskResponse = taskResponse
            return table
        }
    }

    /**
     * Appends the totals row after the data rows, with one cell per column in listColumnSum, whose
     * totalColumn values addValueInTable has already summed. Cells of columns without a
     * TotalGridTable setting, or with a null total, stay blank. The trailing option block is added
     * after the last column so the row has the same shape as the data rows.
     */
    private fun addRowSum() {
        try {
            // Only the columns that have a total are kept; this list is used just to decide
            // whether a totals row is drawn at all.
            val listColumSum = listColumnSum.filter {
                it.customSetting?.contains("TotalGridTable") == true
            }
            // No totals row is drawn when no column has a total setting or when the table has no
            // values.
            if (listColumnSum.isEmpty() || listColumSum.isEmpty() || listValue.isEmpty()) return
            // Add row dong cho tong
            val lnRowSum = LinearLayout(context)
            lnRowSum.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lnRowSum.orientation = LinearLayout.HORIZONTAL
            // layout row
            listColumnSum.forEachIndexed { index, customField ->
                // layout item
                val rootView: ViewGroup? = null
                val viewRow: View =
                    LayoutInflater.from(context).inflate(R.layout.layout_row_sum, rootView)
                val lnValue = viewRow.findViewById(R.id.lnSumValue) as LinearLayout
                // Same width rule as the header and data cells, which keeps the totals under their
                // columns.
                lnValue.layoutParams.width = widthItemTable ?: widthScreen ?: 0
                val haveTotalCustomSetting =
                    customField.customSetting?.contains("TotalGridTable") == true
                // Only the first cell shows the sum title. It gets a trailing colon only when that
                // first column is not NUMBER_RANDOM and has its own total, because then a value is
                // shown beside the title.
                when (index) {
                    0 -> {
                        // cot dau tien la Tong
                        val tvSumTitle = viewRow.findViewById<TextView>(R.id.tvSumTitle)
                        tvSumTitle.visible()
                    val dataType = customField.dataType
                        if (dataType != EnumCustomFieldDataType.NUMBER_RANDOM.value) {
                        if (haveTotalCustomSetting){
                            tvSumTitle.text = getString(R.string.title_sum) + ":"
                        }else{
                            tvSumTitle.text = getString(R.string.title_sum)
                        }
                    } else {
                            tvSumTitle.text = getString(R.string.title_sum)
                        }
                    }
                    else -> {
                        val tvSumTitle = viewRow.findViewById<TextView>(R.id.tvSumTitle)
                        tvSumTitle.gone()
                    }
                }
                // add sum value
                val sumValue = customField.totalColumn
                if (sumValue == null) {
                    val tvSumValue = viewRow.findViewById<TextView>(R.id.tvSumValue)
                    tvSumValue.text = ""
                }else{
                    // In every branch, any comma in DecimalFormat's output becomes a dot, so
                    // grouping is shown with dots.
                    if (haveTotalCustomSetting){
                        val tvSumValue = viewRow.findViewById<TextView>(R.id.tvSumValue)
                        var value = ""
                        val dataType = customField.dataType
                        when {
                            dataType == EnumCustomFieldDataType.FORMULA.value -> {
                                val returnFormulaType = customField.returnFormulaType
                                // returnFormulaType 3: ket qua dang phan tram
                                value = if (returnFormulaType == 3){
                                    // returnFormulaType 3 adds a percent sign; otherwise the
                                    // number is shown with at most two decimals.
                                    DecimalFormat("#,###.##").format(sumValue)
                                        .replace(",", ".") + " %"
                                }else{
                                    DecimalFormat("#,###.##").format(sumValue).replace(",", ".")
                                }
                            }
                            dataType == EnumCustomFieldDataType.PERCENT.value -> {
                                value =
                                    DecimalFormat("#,###.##").format(sumValue)
                                        .replace(",", ".") + " %"
                            }
                            // The integer part is grouped with dots and the decimals are joined
                            // with a comma, truncated rather than rounded. Example with precision
                            // unset: a total of 1234.5678 gives "1234" and "5678", so the result
                            // is "1.234,56" in a locale whose grouping separator is a comma.
                            dataType == EnumCustomFieldDataType.DECIMAL.value -> {
                                val numberFormat = DecimalFormat("#,###")
                                val listSplit = sumValue.toString().split(".")
                                // The precision comes from the value of the first DECIMAL column
                                // in the header, used for every DECIMAL total; when it is absent
                                // or not an integer, 2 is used.
                                val precision = this@TableCustomFieldFragment.customField?.listHeader?.firstOrNull {
                                    it.dataType == EnumCustomFieldDataType.DECIMAL.value
                                }?.value?.toIntOrNull()

                                // A Double's toString normally has a dot, so a whole total such as
                                // 12.0 splits into "12" and "0" and is caught by the "0" check
                                // below, giving "12". A total whose toString uses exponent
                                // notation can also take this path.
                                if (listSplit.size > 1) {
                                    val firstPart = listSplit[0]
                                    val formattedFirstPart =
                                        numberFormat.format(if (firstPart.isEmpty()) "0".toDouble() else firstPart.toDouble())
                                            .replace(",", ".")

                                    // Xử lý phần thứ hai (sau dấu chấm)
                                    val secondPart = listSplit[1]
                                    val limitedSecondPart = if (secondPart.length >= (precision ?: 2)) {
                                        // Nếu phần sau dấu chấm có nhiều hơn precision -> lấy theo precision
                                        secondPart.substring(0, precision ?: 2)
                                    } else {
                                        // Nếu phần sau dấu chấm có ít hơn precision -> lấy bao nhiêu lấy bấy nhiêu
                                        secondPart.substring(0, secondPart.length)
                                    }

                                    // When the decimal part is a bare "0", only the integer part
                                    // is shown.
                                    value =
                                        if (limitedSecondPart == "0") formattedFirstPart else "$formattedFirstPart,$limitedSecondPart"
                                } else {
                                    // This path runs only when toString yields no dot.
                                    value = DecimalFormat("#,###.##").format(sumValue)
                                        .replace(",", ".")
                                }
                            }
                        }
                        tvSumValue.text = value
                    }else{
                        val tvSumValue = viewRow.findViewById<TextView>(R.id.tvSumValue)
                        tvSumValue.text = ""
                    }
                }
                lnRowSum.addView(viewRow)

                // After the last header column, the same edit_and_delete_layout used by the data
                // rows is appended. Here its options are hidden with hide() when the user may
                // edit, and removed along with the divider otherwise.
                if (index == this@TableCustomFieldFragment.customField?.listHeader?.size?.minus(1)) {
                    val viewRootOption = LayoutInflater.from(context)
                        .inflate(R.layout.edit_and_delete_layout, rootView)

                    if (MISACommon.checkPerEditCustomFieldInTask(
                            this@TableCustomFieldFragment.customField ?: CustomField(),
                            taskResponse
                        )
                    ) {
                        val lnOption =
                            viewRootOption.findViewById(R.id.lnOption) as LinearLayout
                        lnOption.hide()

                        val line = viewRootOption.findViewById(R.id.line) as View
                        line.visible()
                    } else {
                        val lnOption =
                            viewRootOption.findViewById(R.id.lnOption) as LinearLayout
                        lnOption.gone()

                        val line = viewRootOption.findViewById(R.id.line) as View
                        line.gone()
                    }
                    lnRowSum.addView(viewRootOption)
                }
            }

            // The totals row is added to lnTable last, so it follows the data rows that
            // onSuccessPagingTable added just before.
            val lnTable = view?.findViewById<LinearLayout>(R.id.lnTable)
            lnTable?.addView(lnRowSum)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    /**
     * Draws one row per orderID from 0 to countRow and one cell per header column. A cell with no
     * stored value stays blank. While drawing, it adds the numeric cells of TotalGridTable columns
     * into listColumnSum. A parse error in any cell jumps to the catch block and stops all rows
     * that come after it.
     */
    private fun addValueInTable(customValues: ArrayList<CustomField>) {
        try {
            // countRow is set from orderIDs and never decremented, so this return only triggers if
            // a negative orderID was loaded.
            if (countRow < 0) return
            var rs = 0
            // do-while means row 0 is always drawn, even when countRow is 0, and the loop stops
            // after drawing the row whose index equals countRow. If countRow is 2, rows 0, 1 and 2
            // are drawn.
            do {
                val pos = rs
                // Add row dong
                val lnRow = LinearLayout(context)
                lnRow.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                lnRow.orientation = LinearLayout.HORIZONTAL
                // layout row
                val listCol = arrayListOf<CustomField>()
                // Gathers this row's cells. A row index with no values still produces a row of
                // empty cells.
                customValues.forEach {
                    if (it.orderID == pos){
                        listCol.add(it)
                    }
                }
                // Inside this loop, customField is the column header; the table field is reached
                // through this@TableCustomFieldFragment.
                customField?.listHeader?.forEachIndexed { indexCol, customField ->
                    var customField2 = listCol.firstOrNull {
                        it.customFieldID == customField.customFieldID
                    }
                    val dataType = customField2?.currentDataType
                    // layout item
                    val rootView: ViewGroup? = null
                    val viewRow: View =
                        LayoutInflater.from(context).inflate(R.layout.layout_row_table, rootView)
                  // Normalises the raw value. removeSuffix(".0") writes back into the shared
                  // object in listValue, so "5.0" is stored as "5" from then on. FORMULA markers
                  // notdisplay, error and notenough, in any case, become empty. NUMBER_RANDOM is
                  // wrapped in the prefix and suffix from the column's customSetting JSON.
                  var taskValue = when {
                        customField2 != null && dataType == EnumCustomFieldDataType.FORMULA.value -> {
                            customField2.taskValue =
                                customField2.taskValue?.removeSuffix(".0")
                            if (customField2.taskValue?.lowercase() == "notdisplay" || customField2.taskValue?.lowercase() == "error" || customField2.taskValue?.lowercase() == "notenough") "" else customField2.taskValue ?: ""
                        }
                        customField2 != null && dataType == EnumCustomFieldDataType.NUMBER_RANDOM.value -> {
                            customField2.taskValue =
                                customField2.taskValue?.removeSuffix(".0")
                            // The prefix and suffix come from the column header's customSetting,
                            // not the cell's.
                            val setting = Gson().fromJson(
                                customField.customSetting,
                                CustomSetting::class.java
                            )
                            setting?.let {
                                val prefix = setting.prefix ?: ""
                                val suffix = setting.suffix ?: ""

                                val newValue = StringBuilder()
                                if (prefix.isNotEmpty()) {
                                    newValue.append(prefix)
                                }
                                newValue.append(customField2.taskValue ?: "")
                                if (suffix.isNotEmpty()) {
                                    newValue.append(suffix)
                                }
                                newValue.toString()
                            } ?: "${customField2.taskValue ?: ""}"
                        }
                        // An empty result here counts as 0 both in the display and in the column
                        // total below.
                        customField2 != null && (dataType == EnumCustomFieldDataType.DECIMAL.value || dataType == EnumCustomFieldDataType.PERCENT.value) ->{
                            customField2.taskValue =
                                customField2.taskValue?.removeSuffix(".0")
                            customField2.taskValue ?: ""
                        } else -> customField2?.taskValue ?: ""
                  }

                    val tvText = viewRow.findViewById(R.id.tvText) as TextView
                    // Builds the displayed text. Numbers have commas swapped for dots, and
                    // PERCENT, plus FORMULA when returnFormulaType is 3, get " %". Every other
                    // type is run through Html.fromHtml to strip markup, with line breaks removed.
                    var text = when {
                        customField2 != null && dataType == EnumCustomFieldDataType.PERCENT.value -> {
                            val number = DecimalFormat("#,###.##").format(if (taskValue.isEmpty()) "0".toDouble() else taskValue.toDouble()).replace(",", ".")
                            "$number %"
                        }
                        customField2 != null && dataType == EnumCustomFieldDataType.FORMULA.value -> {
                            val returnFormulaType = customField.returnFormulaType
                            val number = DecimalFormat("#,###.##").format(if (taskValue.isEmpty()) "0".toDouble() else taskValue.toDouble()).replace(",", ".")
                            // returnFormulaType 3: ket qua dang phan tram
                            if (returnFormulaType == 3){
                                "$number %"
                            }else{
                                number
                            }
                        }
                        // The decimal part is truncated to the precision of the first DECIMAL
                        // header column, default 2, and joined with a comma. "1234.5" gives
                        // "1.234,5" in a locale whose grouping separator is a comma. Since ".0"
                        // was already stripped, "7.0" has no dot and takes the else branch.
                        customField2 != null && dataType == EnumCustomFieldDataType.DECIMAL.value -> {
                            val listSplit = customField2.taskValue?.split(".")
                            val precision = this@TableCustomFieldFragment.customField?.listHeader?.firstOrNull {
                                it.dataType == EnumCustomFieldDataType.DECIMAL.value
                            }?.value?.toIntOrNull()
                            if (listSplit?.size ?: 0 > 1){
                                val firstPart = listSplit?.get(0)
                                val formattedFirstPart =
                                    DecimalFormat("#,###").format( firstPart?.ifEmpty { "0" }?.toDouble()).replace(",", ".")

                                // Xử lý phần thứ hai (sau dấu chấm)
                                val secondPart = listSplit?.get(1)
                                val limitedSecondPart =
                                    if ((secondPart?.length ?: 0) >= (precision ?: 2)) {
                                        secondPart?.substring(0, precision ?: 2) ?: ""
                                    } else {
                                        secondPart?.substring(0, secondPart.length) ?: ""
                                    }

                                "$formattedFirstPart,${limitedSecondPart}"
                            }else{
                                DecimalFormat("#,###.##").format(if (taskValue.isEmpty()) "0".toDouble() else taskValue.toDouble()).replace(",", ".")
                            }
                        }
                        else -> Html.fromHtml(taskValue, Html.FROM_HTML_MODE_LEGACY).toString()
                            .replace("\n", "")
                    }
                    // format for row table float
                    tvText.text = text

                    // Only FORMULA, PERCENT and DECIMAL cells are summed, judged by the cell's
                    // currentDataType. A missing cell has a null type and adds nothing, and a
                    // blank value adds 0.
                    if (customField.customSetting?.contains("TotalGridTable") == true) {
                        // Get pos columns
                        var countValue = listColumnSum.get(indexCol).totalColumn
                        if (listOf(
                                EnumCustomFieldDataType.FORMULA.value,
                                EnumCustomFieldDataType.PERCENT.value,
                                EnumCustomFieldDataType.DECIMAL.value
                            ).contains(dataType)
                        ) {
                           val value = if (taskValue.isEmpty()) "0".toDouble() else taskValue.toDouble()
                            countValue = countValue?.plus(value)
                        }
                        // listColumnSum shares objects with listHeader, so this writes the running
                        // total onto the header column itself.
                        listColumnSum[indexCol].totalColumn = countValue
                    }

                    val lnValue = viewRow.findViewById(R.id.lnValue) as LinearLayout
                    lnValue.layoutParams.width = widthItemTable ?: widthScreen ?: 0
                    // Tapping any cell opens the editor for the row, captured as pos;
                    // navigateEditScreen does nothing without edit permission.
                    viewRow.onClick {
                        navigateEditScreen(pos)
                    }

                    lnRow.addView(viewRow)
                    // The last column is followed by that row's edit and delete buttons, both
                    // bound to the same row index. They are shown only when
                    // checkPerEditCustomFieldInTask allows editing.
                    if (indexCol == this@TableCustomFieldFragment.customField?.listHeader?.size?.minus(1)) {
                        val viewRootOption = LayoutInflater.from(context)
                            .inflate(R.layout.edit_and_delete_layout, rootView)

                        val cardViewEdit = viewRootOption.findViewById<CardView>(R.id.cardViewEdit)
                        cardViewEdit.onClick {
                            navigateEditScreen(pos)
                        }

                        val cardViewDelete =
                            viewRootOption.findViewById<CardView>(R.id.cardViewDelete)
                        cardViewDelete.onClick {
                            deleteRow(pos)
                        }

                        if (MISACommon.checkPerEditCustomFieldInTask(
                                this@TableCustomFieldFragment.customField ?: CustomField(),
                                taskResponse
                            )
                        ) {
                            val lnOption =
                                viewRootOption.findViewById(R.id.lnOption) as LinearLayout
                            lnOption.visible()

                            val line = viewRootOption.findViewById(R.id.line) as View
                            line.visible()
                        } else {
                            val lnOption =
                                viewRootOption.findViewById(R.id.lnOption) as LinearLayout
                            lnOption.gone()

                            val line = viewRootOption.findViewById(R.id.line) as View
                            line.gone()
                        }

                        lnRow.addView(viewRootOption)
                    }
                }

                // Rows are added in orderID order after the header that getData drew.
                val lnTable = view?.findViewById<LinearLayout>(R.id.lnTable)
                lnTable?.addView(lnRow)
                rs++
            } while (pos != countRow)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Asks for confirmation and then hands the whole listValue and the row index to the presenter
     * with action 3, which the code marks as deleting a row. Without edit permission, nothing
     * happens.
     */
    private fun deleteRow(rowPosition: Int) {
        if (MISACommon.checkPerEditCustomFieldInTask(
                customField ?: CustomField(),
                taskResponse
            )
        ) {
            // When the presenter reports success through onSuccessSaveListCustomFieldToTable, the
            // new detail ID is stored and the grid reloads.
            val dialog = DialogConfimrMessage.newInstance(
                title = null, message = getString(R.string.confirm_delete_row), acceptConsumer = {
                    // action 3: xoa dong
                    mPresenter.saveListCustomFieldToTable(
                        listValue,
                        rowPosition,
                        3,
                        taskResponse?.taskData?.taskID,
                        customField
                    )
                }
            )
            dialog.show(parentFragmentManager)
        }
    }

    /**
     * Redraws from scratch, and every add, edit, delete or save callback ends here. The table is
     * emptied, the header is drawn when columns are known, and then all values are requested.
     */
    fun getData() {
        // Clearing first stops repeated calls from stacking duplicate rows.
        view?.findViewById<LinearLayout>(R.id.lnTable)?.removeAllViews()

        // Without columns, their definitions are fetched first; onSuccessCustomFieldDetail then
        // stores them and calls getData again, which draws the header and requests the values
        // again.
        if (customField?.listHeader == null) {
            val id = customField?.customFieldID
            var filter = CustomField(customFieldID = id)
            mPresenter.getCustomFieldDetail(filter)
        } else {
            initHeader()
        }

        val valueTable = Any()
        // The filter is a JSON expression matching TaskID and ParentID, Base64 encoded.
        // Base64.DEFAULT inserts line breaks, which are stripped here. A null taskID or detail ID
        // is embedded as the text null.
        val keyCustomFieldTaskDetailId = "${
            Base64.encodeToString(
                """[[["TaskID", "=" , "${taskResponse?.taskData?.taskID}"]],"and",[["ParentID", "=" , "${customField?.customFieldTaskDetailID}"]]]""".toByteArray(
                    Charsets.UTF_8
                ), Base64.DEFAULT
            )
        }".replace(
            "\n",
            ""
        )
        // sorted is passed as a fixed, already encoded string, while the filter is built above.
        val params = BaseParams(
            numberItemOnPage = -1,
            filter = keyCustomFieldTaskDetailId,
            sorted = "W3sic2VsZWN0b3IiOiJPcmRlcklEIiwiZGVzYyI6ZmFsc2V9XQ==",
            pageIndex = -1,
            keySearch = "",
            countParentColumn = valueTable
        )
        mPresenter.getPagingTable(params)
    }

    /**
     * Sets widthItemTable from the column count and draws the bold header row. A full-width cell
     * is used for one column, halves for two, and thirds otherwise, including zero columns. With
     * widthScreen 1080 and four columns, each cell is 360 wide and the row scrolls past the
     * screen.
     */
    private fun initHeader() {
        try {
            // 1 cot thi full width, 2 cot chia doi, con lai chia 3
            val lengthHeader = customField?.listHeader?.size
            widthItemTable = when (lengthHeader) {
                1 -> {
                    widthScreen
                }
                2 -> {
                    ((widthScreen ?: 0) / 2)
                }
                else -> {
                    (widthScreen ?: 0) / 3
                }
            }

            // add row Header
            val lnRowHeader = LinearLayout(context)
            lnRowHeader.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lnRowHeader.orientation = LinearLayout.HORIZONTAL
            // layout row
            customField?.listHeader?.forEachIndexed { index, customField ->
                /* Row Header Table*/
                // layout item
                val rootView: ViewGroup? = null
                val viewTitle: View =
                    LayoutInflater.from(context).inflate(R.layout.layout_title_table, rootView)
                val tvText = viewTitle.findViewById(R.id.tvText) as TextView
                tvText.setTextAppearance(R.style.TextNormalBold)
                tvText.text = Html.fromHtml("<b>${customField.customFieldName}</b>", Html.FROM_HTML_MODE_LEGACY)
                val lnValue = viewTitle.findViewById(R.id.lnTitle) as LinearLayout
                lnValue.layoutParams.width = widthItemTable ?: widthScreen ?: 0
                lnRowHeader.addView(viewTitle)

                val listOption = this@TableCustomFieldFragment.customField?.listHeader
                if (index == listOption?.size?.minus(1)) {
                    val viewRootOption = LayoutInflater.from(context)
                        .inflate(R.layout.edit_and_delete_layout, rootView)

                    // The header gets the same trailing option block as the data rows; its options
                    // are hidden with hide() when editing is allowed and removed with gone()
                    // otherwise.
                    if (MISACommon.checkPerEditCustomFieldInTask(
                            this@TableCustomFieldFragment.customField ?: CustomField(),
                            taskResponse
                        )
                    ) {
                        val lnOption =
                            viewRootOption.findViewById(R.id.lnOption) as LinearLayout
                        lnOption.hide()

                        val line = viewRootOption.findViewById(R.id.line) as View
                        line.visible()
                    } else {
                        val lnOption =
                            viewRootOption.findViewById(R.id.lnOption) as LinearLayout
                        lnOption.gone()

                        val line = viewRootOption.findViewById(R.id.line) as View
                        line.gone()
                    }
                    lnRowHeader.addView(viewRootOption)
                }
            }
            val lnTable = view?.findViewById<LinearLayout>(R.id.lnTable)
            lnTable?.addView(lnRowHeader)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Wires the back button and the add-row button. This runs again on every initView, including
     * after a configuration change.
     */
    private fun initListener() {
        val flRoot = view?.findViewById<LinearLayout>(R.id.flRoot)
        // consume clicks on the root view
        flRoot?.onClick { }

        val ivBack = view?.findViewById<AppCompatImageView>(R.id.ivBack)
        ivBack?.onClick {
            mActivity.onBackPressed()
        }

        val lnAddRow = view?.findViewById<LinearLayout>(R.id.lnAddRow)
        // The add-row button exists only for users who may edit this field.
        lnAddRow?.visibility =
            if (MISACommon.checkPerEditCustomFieldInTask(
                    customField ?: CustomField(),
                    taskResponse
                )
            ) View.VISIBLE else View.GONE
        lnAddRow?.onClick {
            // Locks portrait before opening the row editor; onResume restores free rotation when
            // this screen is shown again.
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if (customField?.dataType == EnumCustomFieldDataType.TABLE.value) {
                lastNumberRandomValue =
                    listValue.findLast { it.currentDataType == EnumCustomFieldDataType.NUMBER_RANDOM.value }?.taskValue
            }
            // The new row's index is countRow + 1 when values are loaded, otherwise countRow as it
            // stands. The callback stores the returned detail ID and redraws.
            addFragment(
                AddRowTableFragment.newInstance(
                    null,
                    customField,
                    lastNumberRandomValue,
                    if (listValue.isNotEmpty()) countRow + 1 else countRow,
                    taskResponse?.taskData?.taskID
                ) { customFieldTaskDetailID ->
                    customField?.customFieldTaskDetailID = customFieldTaskDetailID
                    getData()
                }
            )
        }
    }

    /**
     * Opens AddRowTableFragment with copies of the cells whose orderID equals rowPosition,
     * pre-filled, together with countRow. Nothing opens without edit permission.
     */
    private fun navigateEditScreen(rowPosition: Int) {
        if (MISACommon.checkPerEditCustomFieldInTask(
                customField ?: CustomField(),
                taskResponse
            )
        ) {
            mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if (customField?.dataType == EnumCustomFieldDataType.TABLE.value) {
                lastNumberRandomValue =
                    listValue.findLast { it.currentDataType == EnumCustomFieldDataType.NUMBER_RANDOM.value }?.taskValue
            }
            // Builds a new list of the same objects; the cell objects themselves are shared with
            // listValue.
            val customValue = ArrayList(listValue.filter {
                it.orderID == rowPosition
            })
            addFragment(
                AddRowTableFragment.newInstance(
                    customValue,
                    customField,
                    lastNumberRandomValue,
                    countRow,
                    taskResponse?.taskData?.taskID
                ) {
                    customField?.customFieldTaskDetailID = it
                    getData()
                }
            )
        }
    }

    /**
     * Shows the given fragment on top of this one in frmContainer with slide animations, so back
     * returns here.
     */
    fun addFragment(f: Fragment) {
        val transaction = parentFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.slide_right_in,
            R.anim.slide_left_out,
            R.anim.slide_left_in,
            R.anim.slide_right_out
        )

        // commitAllowingStateLoss does not throw after the activity's state is saved, but the
        // transaction may then be lost.
        transaction
            .add(R.id.frmContainer, f)
            .addToBackStack(TableCustomFieldFragment::class.java.simpleName)
            .commitAllowingStateLoss()
    }

    /**
     * Reads the screen width, shows the field name, and copies this field's
     * customFieldTaskDetailID from the task's stored JSON before getData uses it in the filter. It
     * also runs again on each configuration change.
     */
    override fun initView(view: View) {
        try {
            // Widths are computed from this value, so rerunning after rotation resizes every cell.
            widthScreen = MISACommon.getScreenWidth(mActivity)
            val tvTitle = this.view?.findViewById<TextView>(R.id.tvTitle)
            tvTitle?.text = customField?.customFieldName

            // Only an entry whose customFieldID matches overwrites the stored detail ID; with no
            // match, the existing value is kept.
            if (taskResponse?.taskData?.customFieldValue != null && taskResponse?.taskData?.customFieldValue?.length != 0) {
                val typeToken = object : TypeToken<ArrayList<CustomFieldUpdate>>() {}.type
                val taskDetailToObject: ArrayList<CustomFieldUpdate>? =
                    MISACommon.convertJsonToList(taskResponse?.taskData?.customFieldValue ?: "", typeToken)
                val model = taskDetailToObject?.firstOrNull {
                    it.customFieldID == customField?.customFieldID
                }
                val customFieldTaskDetailID = model?.customFieldTaskDetailID
                if (model != null) {
                    customField?.customFieldTaskDetailID = customFieldTaskDetailID
                }
            }


            initListener()
            getData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * onResume allows rotation, and on a change the whole view is rebuilt so cell widths follow
     * the new screen width.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        initView(view = requireView())
    }

    /**
     * Leaving the screen restores portrait for whatever is shown next.
     */
    override fun onDestroy() {
        super.onDestroy()
        mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Only this table screen lets the user rotate; the editors and onDestroy put portrait back.
     */
    override fun onResume() {
        super.onResume()
        mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
    }

    /**
     * Stores the fetched columns and reloads, this time drawing the header.
     */
    override fun onSuccessCustomFieldDetail(responses: ArrayList<CustomField>?) {
        customField?.listHeader = responses
        getData()
    }

    /**
     * Replaces listValue with the loaded cells, resets each column total to 0.0, then draws the
     * rows followed by the totals row. Rows must come first because addValueInTable fills in the
     * totals.
     */
    override fun onSuccessPagingTable(customFields: ArrayList<CustomField>?) {
        try {
            listValue.clear()
            // A null result returns here as well; either way listValue is already cleared, so only
            // the header remains.
            if (customFields?.isEmpty() ?: return) return
            listValue.addAll(customFields)
            // findLast { true } is the last element, so countRow is the orderID of the last item.
            // This relies on the list arriving ordered by orderID.
            countRow = customFields.findLast {
                true
            }?.orderID ?: 0
            // Totals are reset on the header objects before listColumnSum refers to them again, so
            // a reload doesn't add onto old sums.
            listColumnSum.clear()
            customField?.listHeader?.forEach {
                it.totalColumn = 0.0
            }
            listColumnSum.addAll(customField?.listHeader ?: arrayListOf())
            addValueInTable(customFields)
            addRowSum()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Keeps the detail ID returned by the save, which the filter in getData needs, then redraws.
     */
    override fun onSuccessSaveListCustomFieldToTable(customFieldTaskDetailID: Int?) {
        customField?.customFieldTaskDetailID = customFieldTaskDetailID
        getData()
    }

    /**
     * Passes the fragment's compositeDisposable, which the presenter is handed for its requests.
     */
    override fun getPresenter(): TableCustomFieldPresenter {
        return TableCustomFieldPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_table_custom_field
    }
}
