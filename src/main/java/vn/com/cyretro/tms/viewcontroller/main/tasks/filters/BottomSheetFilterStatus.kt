/*
 * Shows a bottom sheet with three task status rows (all, completed, incomplete), highlights the
 * status it was given, and reports the user's choice back through consumer. onViewCreated first
 * paints the incoming eStatusTask through selectItem, then wires each row to store its status in
 * that same field and dismiss the sheet. The callback is not called from the click handlers but
 * from onDestroyView, so the field carries state from construction through the tap to teardown. A
 * sheet closed without a tap therefore still passes back its starting status if that was non-null,
 * and passes nothing if it started as null.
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
 * Bottom Sheet filter status
 */
class BottomSheetFilterStatus(
    var eStatusTask: EStatusTask? = null,
    var consumer: (EStatusTask) -> Unit = {}
) : BottomSheetDialogFragment() {

    // setStyle only takes effect before the dialog is created, so it has to stay in onCreate
    // rather than move to a later callback.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog host attaches the returned view itself.
        return LayoutInflater.from(context)
            .inflate(R.layout.bottom_sheet_filter_status, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The current status is painted before the listeners are attached; a null status
            // leaves the rows as the layout draws them.
            selectItem(eStatusTask)
            // Each row only records its status and closes the sheet, and the caller sees the value
            // later from onDestroyView; dismissAllowingStateLoss avoids the IllegalStateException
            // that dismiss throws once state has been saved.
            requireView().findViewById<RelativeLayout>(R.id.rlAll).onClick {
                eStatusTask =
                    EStatusTask.ALL
                dismissAllowingStateLoss()
            }
            requireView().findViewById<RelativeLayout>(R.id.rlCompleted).onClick {
                eStatusTask =
                    EStatusTask.COMPLETED
                dismissAllowingStateLoss()
            }
            requireView().findViewById<RelativeLayout>(R.id.rlInComplete).onClick {
                eStatusTask =
                    EStatusTask.INCOMPLETE
                dismissAllowingStateLoss()
            }

        } catch (e: Exception) {
            // Any exception thrown while painting or wiring the rows, such as from requireView,
            // goes to MISACommon.handleException instead of crashing the sheet.
            MISACommon.handleException(e)
        }
    }

    /**
     * Của View thay đổi khi chọn item
     */
    private fun selectItem(eStatusTask: EStatusTask?) {

        // Each branch colors its own label textBlue and the other two textBlack, and shows only
        // its own check icon, so exactly one row looks selected after any non-null call.
        when (eStatusTask) {
            EStatusTask.ALL -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvCompleted).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.tvInComplete).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )

                requireView().findViewById<AppCompatTextView>(R.id.tvAll).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlue
                    )
                )

                requireView().findViewById<AppCompatImageView>(R.id.ivCheckCompleted).gone()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckIncomplete).gone()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckAll).visible()
            }
            EStatusTask.INCOMPLETE -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvInComplete).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlue
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.tvCompleted).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )

                requireView().findViewById<AppCompatTextView>(R.id.tvAll).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckIncomplete).visible()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckCompleted).gone()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckAll).gone()
            }
            EStatusTask.COMPLETED -> {
                requireView().findViewById<AppCompatTextView>(R.id.tvCompleted).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlue
                    )
                )
                requireView().findViewById<AppCompatTextView>(R.id.tvInComplete).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )

                requireView().findViewById<AppCompatTextView>(R.id.tvAll).setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.textBlack
                    )
                )

                requireView().findViewById<AppCompatImageView>(R.id.ivCheckCompleted).visible()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckIncomplete).gone()
                requireView().findViewById<AppCompatImageView>(R.id.ivCheckAll).gone()
            }
            // Null is the constructor default and changes nothing here.
            null -> {}
        }

    }

    /**
     * Delivers the chosen status, if any, once the sheet is closed
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // eStatusTask still holds the value passed in unless a row was tapped. For example, a
        // sheet opened with COMPLETED and closed by back or swipe calls consumer with COMPLETED.
        // Because onDestroyView also runs when the view is recreated on a configuration change,
        // consumer can fire then too.
        eStatusTask?.let { consumer.invoke(it) }
    }
}
