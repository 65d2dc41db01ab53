/*
 * Receives a chosen date and writes it into fragment.repeatEntity as the end date when isEnd is
 * true, otherwise as the start date. Each branch stores the Calendar in timeRange (skipped when
 * timeRange is null), stores a string form from the default convertDateToString, and shows the
 * date as dd/MM/yyyy in the matching TextView. Must run only while the fragment's view exists,
 * since view is forced non-null.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates

import android.widget.TextView
import java.util.Calendar
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * Gán ngày được chọn vào ngày bắt đầu hoặc ngày kết thúc của cấu hình lặp lại
 * và hiển thị lại lên giao diện.
 */
class DateRangeSetter(
    private val isEnd: Boolean,
    private val fragment: TaskRepeateFragment,
) : (Calendar) -> Unit {
    override fun invoke(it: Calendar) {
        if (isEnd) {
            fragment.repeatEntity.timeRange?.endDate = it
            fragment.repeatEntity.endDate = DateTimeUtil.convertDateToString(it.time)
            // The shown text is read back from timeRange, not taken from it directly.
            fragment.view!!.findViewById<TextView>(R.id.tvEndDate)
                .setText(
                    DateTimeUtil.convertDateToString(
                        fragment.repeatEntity.timeRange?.endDate?.time,
                        "dd/MM/yyyy"
                    )
                )
        } else {
            fragment.repeatEntity.timeRange?.startDate = it
            fragment.repeatEntity.startDate = DateTimeUtil.convertDateToString(it.time)
            fragment.view!!.findViewById<TextView>(R.id.tvStartDate)
                .setText(
                    DateTimeUtil.convertDateToString(
                        fragment.repeatEntity.timeRange?.startDate?.time,
                        "dd/MM/yyyy"
                    )
                )
        }
    }
}
