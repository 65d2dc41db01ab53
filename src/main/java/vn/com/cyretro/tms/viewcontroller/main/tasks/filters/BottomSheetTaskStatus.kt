/*
 * Shows a bottom sheet for picking a task status filter: all, active or archived. When the view is
 * created, the sheet highlights the status it was given. Tapping a row stores that status and
 * dismisses the sheet. The result reaches the caller only through consumer in onDestroy, so the
 * caller always gets the stored value, which is the unchanged initial one if no row was tapped.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.bottom_sheet_task_status.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

/**
 * eTaskStatus is both the starting selection and the value handed back; with a null consumer the
 * choice is dropped.
 */
class BottomSheetTaskStatus(
    var eTaskStatus: ETaskStatus = ETaskStatus.ALL,
    var consumer: ((ETaskStatus) -> Unit)? = null
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is built, hence its place in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(context)
            .inflate(R.layout.bottom_sheet_task_status, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after any click handler has updated eTaskStatus, so it reports the final choice.
        consumer?.invoke(eTaskStatus)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Failures while highlighting or wiring clicks go to MISACommon.handleException instead of
        // escaping onViewCreated.
        try {
            this.selectItem(eTaskStatus)
            this.rlAll.onClick {
                eTaskStatus = ETaskStatus.ALL
                // Unlike plain dismiss, this does not throw if the host's state is already saved.
                dismissAllowingStateLoss()
            }
            this.rlArchive.onClick {
                eTaskStatus = ETaskStatus.ARCHIVE
                dismissAllowingStateLoss()
            }
            this.rlActive.onClick {
                eTaskStatus = ETaskStatus.ACTIVE
                dismissAllowingStateLoss()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Colours the chosen label blue and shows its check icon; a null status changes nothing.
     */
    private fun selectItem(eTaskStatus: ETaskStatus?) {
        when (eTaskStatus) {
            ETaskStatus.ACTIVE -> {
                tvActive.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlue))
                tvArchive.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack))
                tvAll.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack))
                ivCheckActive.visible()
                ivCheckArchive.gone()
                ivCheckAll.gone()
            }
            ETaskStatus.ARCHIVE -> {
                tvArchive.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlue))
                tvActive.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack))
                tvAll.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack))
                ivCheckArchive.visible()
                ivCheckActive.gone()
                ivCheckAll.gone()
            }
            ETaskStatus.ALL -> {
                tvActive.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack))
                tvActive.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlack))
                tvAll.setTextColor(ContextCompat.getColor(requireContext(), R.color.textBlue))
                ivCheckActive.gone()
                ivCheckArchive.gone()
                ivCheckAll.visible()
            }
            else -> {
            }
        }
    }

}
