/*
 * Shows a bottom sheet that summarises tasks per employee for one overview item. The kind of
 * report in entity.eTaskEmployee picks the legend colours and labels, and whether the third legend
 * row is shown. A list then shows entity.reportEmployee. Tapping a row opens
 * ReportEmployeeFragment in AloneFragmentActivity, passing that report and employee as JSON. All
 * view setup runs in onViewCreated, inside one try block.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.bottomsheet

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.TaskEmployeeDelegate
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.ReportEmployeeFragment

/**
 * entity comes only through the constructor. When the framework re-creates the fragment it uses
 * the no-argument constructor, so entity falls back to a fresh OverviewItemEntity.
 */
class SumTaskEmployeeBottomSheet(val entity: OverviewItemEntity = OverviewItemEntity()) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run in onCreate, before the dialog is built, so the BottomSheetDialog
        // style applies to the sheet.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bottom_sheet_sum_task_employee, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            // The third legend row starts hidden. Only the TASK_DONE_BY_USER branch shows it
            // again, so the other kinds show a two-row legend.
            requireView().findViewById<LinearLayout>(R.id.lnStatus3).gone()
            // Each branch sets the colours of the legend cards and their labels. Any other value,
            // including null, leaves the layout's defaults and a hidden third row.
            when (entity.eTaskEmployee) {
                EReportEmployeeOverview.ALL_TASK_BY_USER -> {
                    requireView().findViewById<CardView>(R.id.cardStatus1)
                        .setCardBackgroundColor(Color.parseColor("#35b345"))
                    requireView().findViewById<CardView>(R.id.cardStatus2)
                        .setCardBackgroundColor(Color.parseColor("#8da3a6"))

                    requireView().findViewById<AppCompatTextView>(R.id.tvStatus1)
                        .text = getString(R.string.finish)
                    requireView().findViewById<AppCompatTextView>(R.id.tvStatus2)
                        .text = getString(R.string.unfinish)
                }

                EReportEmployeeOverview.TASK_DONE_BY_USER -> {
                    requireView().findViewById<CardView>(R.id.cardStatus1)
                        .setCardBackgroundColor(Color.parseColor("#36c5ab"))
                    requireView().findViewById<CardView>(R.id.cardStatus2)
                        .setCardBackgroundColor(Color.parseColor("#35b345"))
                    requireView().findViewById<CardView>(R.id.cardStatus3)
                        .setCardBackgroundColor(Color.parseColor("#a4cf30"))

                    requireView().findViewById<AppCompatTextView>(R.id.tvStatus1)
                        .text = getString(R.string.status_completed_before)
                    requireView().findViewById<AppCompatTextView>(R.id.tvStatus2)
                        .text = getString(R.string.piechart_desc_1)
                    requireView().findViewById<AppCompatTextView>(R.id.tvStatus3)
                        .text = getString(R.string.piechart_desc_2)

                    // This branch is the only one that fills cardStatus3 and tvStatus3, so it is
                    // the only one that shows their row.
                    requireView().findViewById<LinearLayout>(R.id.lnStatus3).visible()
                }

                EReportEmployeeOverview.UN_DONE_TASK_BY_USER -> {
                    requireView().findViewById<CardView>(R.id.cardStatus1)
                        .setCardBackgroundColor(Color.parseColor("#8da3a6"))
                    requireView().findViewById<CardView>(R.id.cardStatus2)
                        .setCardBackgroundColor(Color.parseColor("#ff6566"))

                    requireView().findViewById<AppCompatTextView>(R.id.tvStatus1)
                        .text = getString(R.string.finish)
                    requireView().findViewById<AppCompatTextView>(R.id.tvStatus2)
                        .text = getString(R.string.piechart_desc_5)
                }

                else -> {
                }
            }

            // One delegate renders every ReportEmployeeEntity. Items of any other type have no
            // registered binder.
            val adapter = MultiTypeAdapter()
            // The delegate gets the report kind through eTaskEmployee!!. If that is null, this
            // throws and the catch below handles it, so no list is set up. Its click callback gets
            // the tapped report and employee.
            adapter.register(
                ReportEmployeeEntity::class.java,
                TaskEmployeeDelegate(entity.eTaskEmployee!!) { report, employee ->
                    this.activity?.let {
                        // This runs only while the fragment is attached to an activity. Otherwise
                        // the tap does nothing. Both objects are sent to
                        // ReportEmployeeFragment.newBundle as JSON strings.
                        AloneFragmentActivity.with(it)
                            .parameters(
                                ReportEmployeeFragment.newBundle(
                                    report.toJson(),
                                    employee.toJson()
                                )
                            )
                            .start(ReportEmployeeFragment::class.java)
                    }
                }
            )

            // The layout manager is set before the adapter, so the RecyclerView can lay out rows
            // as soon as it has items.
            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(context)
            // A null reportEmployee becomes an empty list, which shows an empty sheet instead of
            // throwing.
            adapter.items = entity.reportEmployee ?: arrayListOf()
            requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
        } catch (e: Exception) {
            // Any failure above goes here, such as an unknown view id or a null report kind. Views
            // already changed keep those changes, and the sheet still opens.
            MISACommon.handleException(e)
        }
    }

    /**
     * Adds nothing to the default teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
