/*
 * Applies a date range picked in a popup, where either end may be null: it sets the fragment
 * header, asks the fragment's presenter for child-department reports for that range, and then
 * stores the range on the fragment.
 */
package vn.com.cyretro.tms.viewcontroller.department.tabdepartment

import java.util.Calendar

class DateRangePopupCallback(private val fragment: TabDepartmentFragment) : (Calendar?, Calendar?) -> Unit {

    override fun invoke(fromDate: Calendar?, toDate: Calendar?) {
        onDateRangeSelected(fromDate, toDate)
    }

    /**
     * Ngày lựa chọn
     */
    fun onDateRangeSelected(fromDate: Calendar?, toDate: Calendar?) {

        fragment.setHeaderText(fromDate?.time, toDate?.time)
        // When the fragment has no department entity or ID, no report is requested, but the header
        // and the stored range still change.
        fragment.dataDepartmentEntity?.departmentID?.let {
            fragment.mPresenter.getReportChildDepartment(fragment.mEnumTimeFilter, it.toInt(), fromDate, toDate,null
                )
        }
        fragment.mChooseFromDate = fromDate
        fragment.mChooseToDate = toDate
    }

}
