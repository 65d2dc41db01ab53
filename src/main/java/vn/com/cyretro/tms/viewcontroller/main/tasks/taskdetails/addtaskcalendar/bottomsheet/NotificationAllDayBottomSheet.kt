/*
 * Shows the whole-day notification choices in a bottom sheet and hands the tapped one back to the
 * caller. onCreate sets the sheet style, onCreateView inflates the layout, and onViewCreated fills
 * the list once the view exists. Each row is drawn by NotificationAllDayDelegate, which receives
 * eType and a callback that passes the choice to consumer and then closes the sheet.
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
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar.ENotificationAllDay
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar.bottomsheet.delegate.NotificationAllDayDelegate

/**
 * eType is read only once, when the list is built, so reassigning it after onViewCreated leaves
 * the rows already shown unchanged. consumer defaults to a no-op, so a sheet made without it
 * closes on tap and reports nothing.
 */
class NotificationAllDayBottomSheet(
    var eType: ENotificationAllDay? = null,
    val consumer: (ENotificationAllDay) -> Unit = {}
) : BottomSheetDialogFragment() {

    /**
     * Hàm khởi tạo recyclerview
     */
    private fun initRecyclerView() {
        try {
            // rvData is looked up on the fragment's view; if that view is null the whole block is
            // skipped and no list appears.
            view?.rvData?.run {
                layoutManager = LinearLayoutManager(this@NotificationAllDayBottomSheet.context)
                val adapter = MultiTypeAdapter().apply {
                    register(
                        ENotificationAllDay::class.java,
                        NotificationAllDayDelegate(eType, object : (ENotificationAllDay) -> Unit {
                            override fun invoke(p1: ENotificationAllDay) {
                                consumer.invoke(p1)
                                dismissAllowingStateLoss()
                            }
                        })
                    )
                    // Five rows in this fixed order, so tapping the third row reports
                    // BEFORE_1_DAY.
                    items = arrayListOf<ENotificationAllDay>().apply {
                        add(ENotificationAllDay.NONE)
                        add(ENotificationAllDay.ON_DAY_EVENT)
                        add(ENotificationAllDay.BEFORE_1_DAY)
                        add(ENotificationAllDay.BEFORE_2_DAY)
                        add(ENotificationAllDay.BEFORE_1_WEEK)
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
        // setStyle only takes effect before the dialog is created, which is why it runs here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_list_notification_calendar, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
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
