package vn.com.cyretro.tms.customview

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import java.util.Calendar
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.utils.DateTimeUtil

/**
 * Custom view để hiển thị thanh tiến độ công việc dự án
 */
class ViewTaskProgress : ConstraintLayout {

    /**
     * Bound once by initView from the inflated layout; each is lateinit, so reading one before a
     * constructor has run initView throws.
     */
    lateinit var vTotalTask: View
    lateinit var vCurrentTaskFinish: View
    lateinit var vStart: View
    lateinit var vEnd: View
    lateinit var vPoint: View
    lateinit var clTaskProgress: ConstraintLayout
    lateinit var tvToday: TextView
    lateinit var tvEnd: TextView
    lateinit var vPointLeft: View
    lateinit var vPointRight: View

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        // The layout is attached to this view (attachToRoot true), so the returned view is this
        // layout and the lookups below search its children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_task_progress, this, true)
        vTotalTask = view.findViewById(R.id.vTotalTask)
        vCurrentTaskFinish = view.findViewById(R.id.vCurrentTaskFinish)
        vStart = view.findViewById(R.id.vStart)
        vEnd = view.findViewById(R.id.vEnd)
        vPoint = view.findViewById(R.id.vPoint)
        clTaskProgress = view.findViewById(R.id.clTaskProgress)
        tvToday = view.findViewById(R.id.tvToday)
        tvEnd = view.findViewById(R.id.tvEnd)
        vPointLeft = view.findViewById(R.id.vPointLeft)
        vPointRight = view.findViewById(R.id.vPointRight)
    }

    /**
     * Colors the start and end markers, splits the bar by finished versus remaining tasks, then
     * places the today marker by elapsed days between startDate and endDate.
     */
    fun setDataDisPlay(
        totalTask: Int,
        finishTask: Int,
        startDate: String,
        endDate: String? = null
    ) {
        // A zero total never counts as complete, so the end marker stays in the uncompleted color
        // even when finishTask is also 0.
        if (totalTask > 0 && totalTask == finishTask) {
            vEnd.background.setColorFilter(
                ContextCompat.getColor(context, R.color.statusCompletedOnTime),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            vEnd.background.setColorFilter(
                ContextCompat.getColor(context, R.color.statusViewUncompleted),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        // The start marker turns completed as soon as at least one task is finished.
        if (finishTask == 0) {
            vStart.background.setColorFilter(
                ContextCompat.getColor(context, R.color.statusViewUncompleted),
                PorterDuff.Mode.SRC_ATOP
            )
        } else {
            vStart.background.setColorFilter(
                ContextCompat.getColor(context, R.color.statusCompletedOnTime),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        (vCurrentTaskFinish.layoutParams as LinearLayout.LayoutParams).let {
            // The two bar segments share a LinearLayout parent, so weights split its width; for
            // example, 10 tasks with 4 finished gives 4:6, about 40% filled.
            it.weight = finishTask.toFloat()
            vCurrentTaskFinish.layoutParams = it
        }
        (vTotalTask.layoutParams as LinearLayout.LayoutParams).let {
            it.weight = totalTask.toFloat() - finishTask.toFloat()
            vTotalTask.layoutParams = it
        }
        (vPoint.layoutParams as? ConstraintLayout.LayoutParams).let { layoutParamsPoint ->
            val layoutParamsPointLeft =
                (vPointLeft.layoutParams as ConstraintLayout.LayoutParams).let {
                    it
                }
            val layoutParamsPointRight =
                (vPointRight.layoutParams as ConstraintLayout.LayoutParams).let {
                    it
                }
            // Offset and visibility are reset on every call because a previous call may have
            // shifted or hidden the marker.
            vPoint.translationX = 0f
            vPoint.visibility = View.VISIBLE
            tvToday.visibility = View.VISIBLE
            if (endDate != null) {
                var today = Calendar.getInstance().apply {
                    MISACommon.resetTimeInDayToStart(this)
                }
                val startDateCal =
                    (DateTimeUtil.convertStringToCalendar(startDate) ?: Calendar.getInstance()).apply {
                        MISACommon.resetTimeInDayToStart(this)
                    }
                val endDateCal = (DateTimeUtil.convertStringToCalendar(endDate)
                    ?: Calendar.getInstance()).apply {
                        MISACommon.resetTimeInDayToStart(this)
                    }
                // Dividing millisecond differences by 86400000 (one day) with Long division gives
                // whole days; for example, start on the 1st, end on the 11th and today on the 4th
                // give totalDate 10 and pastDate 3.
                var totalDate = ((endDateCal.time.time - startDateCal.time.time) / 86400000)
                var pastDate =
                    ((today.time.time - startDateCal.time.time) / 86400000)
                // Clamping keeps the weights non-negative when the end precedes the start or today
                // precedes the start.
                if (totalDate < 0)
                    totalDate = 0
                if (pastDate < 0)
                    pastDate = 0
                // Once today is past the end date, the left spacer takes all the space and the
                // marker and its label are hidden.
                if (pastDate > totalDate) {
                    layoutParamsPointLeft.apply {
                        horizontalWeight = pastDate.toFloat()
                    }
                    layoutParamsPointRight.apply {
                        horizontalWeight = 0f
                    }
                    vPoint.translationX = resources.getDimensionPixelSize(R.dimen.padding_layout).toFloat()
                    vPoint.visibility = View.GONE
                    tvToday.visibility = View.GONE
                } else {
                    layoutParamsPointLeft.apply {
                        horizontalWeight = if (pastDate > 0) pastDate.toFloat() else 0f
                    }
                    layoutParamsPointRight.apply {
                        // In the earlier example, the weights become 3 and 7, so the marker sits
                        // 30% along; a zero-day span gives 0 to both sides.
                        horizontalWeight = if (totalDate > 0) (totalDate.toFloat() - pastDate.toFloat()) else 0f
                    }
                }
            } else {
                // With no end date, the whole weight goes to the left spacer, pushing the marker
                // to the end of the bar.
                layoutParamsPointLeft.apply {
                    horizontalWeight = 1f
                }
                layoutParamsPointRight.apply {
                    horizontalWeight = 0f
                }
            }
            // Assigning the params back makes the changed weights take effect in the next layout
            // pass.
            vPoint.layoutParams = layoutParamsPoint
            vPointLeft.layoutParams = layoutParamsPointLeft
            vPointRight.layoutParams = layoutParamsPointRight
        }
        // The container is made visible only once all values above have been applied.
        clTaskProgress.visibility = View.VISIBLE
    }
}
