/*
 * Shows a bottom sheet with three filter kinds (time, status, task status), marks the one held in
 * eFilterTask, and reports the tapped kind through consumer. Unlike the status sheet, the callback
 * runs straight from the click handler before dismissal, so closing the sheet without a tap
 * reports nothing. eFilterTask is only read, to choose the highlight, and is never updated when a
 * row is tapped. selectItem treats every value other than TIME and TASK_STATUS, null included, as
 * STATUS.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

/**
 * UI Bottom Sheet lọc Filter
 */
class BottomSheetFilterTask(
    var eFilterTask: EFilterTask? = null,
    var consumer: (EFilterTask) -> Unit = {}
) : BottomSheetDialogFragment() {

    // setStyle must run before the dialog is created, which is why it sits in onCreate.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is not attached to container here; the dialog host adds it.
        return LayoutInflater.from(context)
            .inflate(R.layout.bottom_sheet_task_filter_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The highlight is painted before listeners exist; even a null eFilterTask highlights
            // the Status row, through the else branch.
            selectItem()
            requireView().findViewById<RelativeLayout>(R.id.rlTime).onClick {
                // consumer receives the choice while the sheet is still showing, and only then is
                // it dismissed; eFilterTask keeps its old value, so reopening this same instance
                // highlights the previous filter, not the tapped one.
                consumer.invoke(
                    EFilterTask.TIME
                )
                dismissAllowingStateLoss()
            }
            requireView().findViewById<RelativeLayout>(R.id.rlStatus).onClick {
                consumer.invoke(
                    EFilterTask.STATUS
                )
                dismissAllowingStateLoss()
            }
            requireView().findViewById<RelativeLayout>(R.id.rlTaskStatus).onClick {
                consumer.invoke(
                    EFilterTask.TASK_STATUS
                )
                dismissAllowingStateLoss()
            }
        } catch (e: Exception) {
            // Any exception from painting or wiring the rows is handed to
            // MISACommon.handleException rather than crashing the sheet.
            MISACommon.handleException(e)
        }
    }

    /**
     * Của View thay đổi khi chọn item
     */
    private fun selectItem() {
        // Every branch sets all three label colors and all three check icons, so only one row ends
        // up blue with its check visible, whatever was shown before.
        when (eFilterTask) {
            EFilterTask.TIME -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvTime).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlue
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.tvStatus).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )

                requireView().findViewById<AppCompatTextView>(R.id.tvTaskStatus).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )

                requireView().findViewById<AppCompatImageView>(R.id.ivCheckTime).visible()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckStatus).gone()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckTaskStatus).gone()
            }

            EFilterTask.TASK_STATUS -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvTaskStatus).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlue
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.tvTime).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )

                requireView().findViewById<AppCompatTextView>(R.id.tvStatus).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckTaskStatus).visible()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckTime).gone()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckStatus).gone()
            }

            else -> {
                // Reached for STATUS, for null (the constructor default) and for any other
                // EFilterTask constant, so Status is the fallback highlight.
                requireView().findViewById<AppCompatTextView>(R.id.tvStatus).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlue
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.tvTime).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )

                requireView().findViewById<AppCompatTextView>(R.id.tvTaskStatus).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckStatus).visible()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckTime).gone()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckTaskStatus).gone()
            }
        }

    }

    // Only calls super; no result is delivered here because the click handlers have already
    // invoked consumer.
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
