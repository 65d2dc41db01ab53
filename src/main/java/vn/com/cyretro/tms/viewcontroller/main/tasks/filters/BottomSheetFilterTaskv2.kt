/*
 * Shows a bottom sheet listing fixed time ranges, marks the one in the caller's filter and reports
 * a pick back through the consumer. Callers chain setCurrentFilter and setConsumer before showing
 * it, since initView reads the filter once when it builds the list. The chosen range is written
 * into that same TaskGetParam object, not a copy, and then passed to the consumer. Choosing CUSTOM
 * first opens a date-range dialog and reports only once both dates come back.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.bottom_sheet_task_filter_v2.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseBottomSheetDialogFragment
import vn.com.cyretro.tms.entity.ExtKeyPair
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.entity.tasks.TaskGetParam
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate

class BottomSheetFilterTaskv2 : BaseBottomSheetDialogFragment() {

    /**
     * Receives the updated filter; it is not called when the sheet is closed with ivClose.
     */
    private var consumer: ((filter: TaskGetParam?) -> Unit)? = null

    private var currentFilter: TaskGetParam? = null

    override fun getLayoutId(): Int {
        return R.layout.bottom_sheet_task_filter_v2
    }

    override fun initView(rootView: View) {

        val filterOptions = arrayListOf(
            EnumTimeFilter.LAST_7_DAYS,
            EnumTimeFilter.LAST_30_DAYS,
            EnumTimeFilter.THIS_WEEK,
            EnumTimeFilter.THIS_MONTH,
            EnumTimeFilter.THIS_YEAR,
            EnumTimeFilter.CUSTOM
        ).map {
            ExtKeyPair(
                key = it.name,
                // A selected custom range shows its dates instead of the option title
                textValue = if (it != EnumTimeFilter.CUSTOM) getString(it.title) else
                    if (currentFilter?.timeFilterEnum == it) getString(
                        R.string.template_from_to_date,
                        DateTimeUtil.convertDateToString(
                            currentFilter?.fromDate?.time,
                            "dd/MM/yyyy"
                        ),
                        DateTimeUtil.convertDateToString(
                            currentFilter?.toDate?.time,
                            "dd/MM/yyyy"
                        ),
                    ) else getString(it.title),
                isSelected = currentFilter?.timeFilterEnum == it
            )
        } as ArrayList<ExtKeyPair>

        // setHasFixedSize fits here because the list always holds the same six options.
        rvData.layoutManager = LinearLayoutManager(context)
        rvData.setHasFixedSize(true)
        rvData.adapter =
            DateOptionFilterAdapter(
                context = mActivity,
                items = filterOptions,
                consumer = { option ->
                    option?.isSelected = true
                    option?.key?.let {
                        // The key holds the enum name, so valueOf maps the row back to its
                        // EnumTimeFilter; with no current filter set, the ?. chain has nothing to
                        // update and the consumer later gets null.
                        this.currentFilter?.timeFilterEnum = EnumTimeFilter.valueOf(it)
                    }
                    if (this.currentFilter?.timeFilterEnum == EnumTimeFilter.CUSTOM) {
                        DialogChooseFromAndEndDate()
                            .setFromDate(currentFilter?.fromDate)
                            .setToDate(currentFilter?.toDate)
                            .setConsumer { start, end ->
                                if (start == null || end == null) return@setConsumer
                                // A cancelled dialog or a missing date returns above, leaving the
                                // sheet open and the dates unchanged, though timeFilterEnum is
                                // already CUSTOM by then.
                                this.currentFilter?.fromDate = start
                                this.currentFilter?.toDate = end
                                this.consumer?.invoke(currentFilter)
                                dismissAllowingStateLoss()
                            }
                            .show(parentFragmentManager)
                    } else {
                        // Preset ranges need no further input, so the pick is reported and the
                        // sheet closes at once.
                        this.consumer?.invoke(currentFilter)
                        dismissAllowingStateLoss()
                    }
                }
            )

        ivClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

    }

    fun setConsumer(consumer: ((filter: TaskGetParam?) -> Unit)?): BottomSheetFilterTaskv2 {
        this.consumer = consumer
        return this
    }

    fun setCurrentFilter(currentFilter: TaskGetParam?): BottomSheetFilterTaskv2 {
        this.currentFilter = currentFilter
        return this
    }


}
