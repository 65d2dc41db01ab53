/*
 * Shows a bottom sheet listing the project filter choices and hands the tapped choice to the
 * consumer given at construction. onViewCreated sets the title and fills a RecyclerView through a
 * MultiTypeAdapter. The adapter's FilterProjectDelegate forwards each row tap straight to that
 * consumer. The back icon dismisses the sheet. Tapping an item here only calls the consumer and
 * does not dismiss the sheet.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.filterproject

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.extension.onClick

class FilterProjectBottomSheet(val consumer: (EFilterProject) -> Unit) :
    BottomSheetDialogFragment() {

    /**
     * This list sets the on-screen row order; it is written out by hand, so a new EFilterProject
     * value shows up only if it is added here.
     */
    private fun getData(): ArrayList<EFilterProject> {
        return arrayListOf(
            EFilterProject.PROJECT_TEAM,
            EFilterProject.STATUS_PROJECT,
        )
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reuses the task-type chooser layout, so the ids looked up below must exist in that
        // layout.
        return inflater.inflate(R.layout.bottom_sheet_choose_type_task, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A failure here, such as a missing view id, goes to MISACommon.handleException instead of
        // crashing, which can leave the sheet partly set up.
        try {
            requireView().findViewById<TextView>(R.id.tvTitle).text  = getString(R.string.filter_project)
            requireView().findViewById<RecyclerView>(R.id.rcvTypeTask).layoutManager = LinearLayoutManager(context)
            val adapter = MultiTypeAdapter()
            adapter.register(EFilterProject::class.java, FilterProjectDelegate { filterProject ->
                consumer.invoke(filterProject)
            })
            adapter.items = getData()
            requireView().findViewById<RecyclerView>(R.id.rcvTypeTask).adapter = adapter
            requireView().findViewById<AppCompatImageView>(R.id.ivBackDialog).onClick {
                // dismissAllowingStateLoss avoids the exception that plain dismiss throws once the
                // host's state has been saved.
                dismissAllowingStateLoss()
            }

        } catch (ex : java.lang.Exception){
            MISACommon.handleException(ex)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
