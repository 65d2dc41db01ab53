/*
 * Shows the document filter screen as a bottom sheet by hosting DocumentFilterFragment in its own
 * child container, passing it the project and current filters that newInstance stores on the new
 * instance. When the hosted fragment reports back, confirmed selections go to consumer and the
 * sheet then closes itself.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.filter.document.DocumentFilterObject
import vn.com.cyretro.tms.entity.project.Project

class DocumentFilterBottomSheet : BottomSheetDialogFragment() {
    var project: Project? = null
    /**
     * Callback that receives the chosen filters; when it is null, results are simply dropped.
     */
    var consumer: ((ArrayList<DocumentFilterObject>?) -> Unit)? = null
    var filterDocument: ArrayList<DocumentFilterObject>? = null
    companion object {
        fun newInstance(
            project: Project? = null,
            consumer: ((ArrayList<DocumentFilterObject>?) -> Unit)? = null,
            filterDocument: ArrayList<DocumentFilterObject>?
        ): DocumentFilterBottomSheet {
            return DocumentFilterBottomSheet().apply {
                this.project = project
                this.consumer = consumer
                this.filterDocument = filterDocument
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, for the BottomSheetDialog
        // theme to apply.
        setStyle(
            BottomSheetDialogFragment.STYLE_NORMAL, R.style.BottomSheetDialog
        );
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This layout must contain frmContainer, the view replaceFragment puts the filter fragment
        // into.
        return inflater.inflate(R.layout.fragment_filter_kanban_bottom_sheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun replaceFragment(baseFragment: BaseFragment<*>, tag: String?) {
        try {
            // commitAllowingStateLoss lets the swap go ahead even after state has been saved, and
            // any exception is passed to MISACommon.handleException rather than thrown.
            childFragmentManager.beginTransaction()
                .replace(R.id.frmContainer, baseFragment, tag).commitAllowingStateLoss()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            replaceFragment(
                DocumentFilterFragment.newInstance(project, { isConfirm: Boolean, it: ArrayList<DocumentFilterObject>? ->
                    // Only pass the selected filters back when the user confirmed
                    if (isConfirm) {
                        consumer?.invoke(it)
                    }
                    // Runs for both confirm and cancel, so the sheet always closes once the
                    // fragment answers.
                    dismissAllowingStateLoss()
                }, filterDocument),
                DocumentFilterFragment::class.java.simpleName
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
