package vn.com.cyretro.tms.viewcontroller.department.tabproject

import java.util.Calendar
import vn.com.cyretro.tms.entity.enums.EnumProjectStatus

/**
 * Khoảng ngày tự chọn của báo cáo dự án trong phòng ban: hiện khoảng ngày và tải lại báo cáo
 */
class ChooseDateConsumer(private val fragment: TabProjectFragment) : (Calendar?, Calendar?) -> Unit {

    override fun invoke(fromDate: Calendar?, toDate: Calendar?) {
        fragment.setHeaderText(fromDate?.time, toDate?.time)
        fragment.dataDepartmentEntity?.departmentID?.toInt()?.let {
            fragment.getMPresenter().getDepartmentReport(
                fragment.mEnumTimeFilter, it, fromDate, toDate,
                EnumProjectStatus.PROJECT_STATE_ALL.statusID
            )
        }
        fromDate?.let { fragment.mChooseFromDate = it }
        toDate?.let { fragment.mChooseToDate = it }
    }
}
