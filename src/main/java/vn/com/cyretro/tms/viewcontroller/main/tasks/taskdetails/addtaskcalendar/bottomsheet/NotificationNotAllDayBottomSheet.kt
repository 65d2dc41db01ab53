/*
 * Shows the timed, not whole-day, notification choices in a bottom sheet and returns the tapped
 * one to the caller. onCreate sets the sheet style, onCreateView inflates the same layout as the
 * whole-day sheet, and onViewCreated fills the list. Rows are drawn by
 * NotificationNotAllDayDelegate, which gets eType and a callback that first reports the choice to
 * consumer and then dismisses the sheet.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.bottom_sheet_list_notification_calendar.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar.ENotificationNotAllDay
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar.bottomsheet.delegate.NotificationNotAllDayDelegate

/**
 * eType is handed to the delegate only when the list is built, so later changes to it do not reach
 * rows already shown; with the default consumer a tap just closes the sheet.
 */
class NotificationNotAllDayBottomSheet(
    var eType: ENotificationNotAllDay? = null,
    val consumer: (ENotificationNotAllDay) -> Unit = {}
) : BottomSheetDialogFragment() {

    /**
     * Hàm khởi tạo recyclerview
     */
    private fun initRecyclerView() {
        try {
            view?.rvData?.run {
                // A LinearLayoutManager with default settings stacks the rows vertically.
                layoutManager = LinearLayoutManager(this@NotificationNotAllDayBottomSheet.context)
                val adapter = MultiTypeAdapter().apply {
                    register(
                        ENotificationNotAllDay::class.java,
                        NotificationNotAllDayDelegate(eType, object : (ENotificationNotAllDay) -> Unit {
                            override fun invoke(p1: ENotificationNotAllDay) {
                                consumer.invoke(p1)
                                dismissAllowingStateLoss()
                            }
                        })
                    )
                    // All eleven ENotificationNotAllDay constants in declaration order, so a row's
                    // position equals its type: position 5 is BEFORE_30, whose type is 5.
                    items = arrayListOf<ENotificationNotAllDay>().apply {
                        add(ENotificationNotAllDay.NONE)
                        add(ENotificationNotAllDay.START_EVENT)
                        add(ENotificationNotAllDay.BEFORE_5)
                        add(ENotificationNotAllDay.BEFORE_10)
                        add(ENotificationNotAllDay.BEFORE_15)
                        add(ENotificationNotAllDay.BEFORE_30)
                        add(ENotificationNotAllDay.BEFORE_1_HOUR)
                        add(ENotificationNotAllDay.BEFORE_2_HOUR)
                        add(ENotificationNotAllDay.BEFORE_1_DAY)
                        add(ENotificationNotAllDay.BEFORE_2_DAY)
                        add(ENotificationNotAllDay.BEFORE_1_WEEK)
                    }
                }
                this.adapter = adapter
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created for R.style.BottomSheetDialog to apply.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(R.layout.bottom_sheet_list_notification_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Errors here and inside initRecyclerView go to MISACommon.handleException instead of
        // being thrown, so a setup failure leaves the sheet open without a working list.
        try {
            initRecyclerView()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
