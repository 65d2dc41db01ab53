/*
 * Shows one employee's task report as tabs backed by a ViewPager. initView decodes the fragment
 * arguments, hides the time label, wires the back button and builds the pager. Each step catches
 * its own exceptions and passes them to MISACommon.handleException. The arguments arrive from
 * newBundle as two JSON strings, decoded into an enum value and an entity. The enum's list
 * supplies the tab states and the entity's assigneeID the user for the pages.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseEmptyPresenter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeEntity
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.reportemployee.adapter.ReportEmployeePagerAdapter

class ReportEmployeeFragment : BaseFragment<BaseEmptyPresenter>() {
    companion object {
        const val TYPE_TAB = "TYPE_TAB"
        const val EMPLOYEE = "EMPLOYEE"
        /**
         * Both values must be JSON text, because getDataBundle decodes them with
         * convertJsonToObject rather than reading plain strings.
         */
        fun newBundle(eTaskEmployee: String, employee: String): Bundle {
            return bundleOf(
                TYPE_TAB to eTaskEmployee,
                EMPLOYEE to employee
            )
        }
    }

    override fun getPresenter(): BaseEmptyPresenter =
        BaseEmptyPresenter(this, compositeDisposable)

    override fun getLayoutId(): Int =
        R.layout.fragment_list_task_report

    /**
     * Starts as ALL_TASK_BY_USER, but getDataBundle overwrites it with null when TYPE_TAB is
     * missing; a null then yields an empty tab list.
     */
    var eTaskEmployee: EReportEmployeeOverview? = EReportEmployeeOverview.ALL_TASK_BY_USER
    var adapter: ReportEmployeePagerAdapter? = null
    var employee: ReportEmployeeEntity? = null

    private fun getDataBundle() {
        try {
            eTaskEmployee = arguments?.getString(TYPE_TAB)?.let {
                MISACommon.convertJsonToObject(it, EReportEmployeeOverview::class.java)
            }
            employee = arguments?.getString(EMPLOYEE)?.let {
                MISACommon.convertJsonToObject(it, ReportEmployeeEntity::class.java)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivBackTaskReport).onClick {
                mActivity.onBackPressed()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initViewPager() {
        try {
            // Clears tabs left from an earlier view before setupWithViewPager builds tabs from the
            // new adapter.
            requireView().findViewById<TabLayout>(R.id.tabStateTaskReport).removeAllTabs()
            // childFragmentManager makes the page fragments children of this fragment.
            adapter = ReportEmployeePagerAdapter(childFragmentManager)
            adapter?.userId = employee?.assigneeID
            adapter?.mListState = eTaskEmployee?.list ?: arrayListOf()
            requireView().findViewById<ViewPager>(R.id.vpListTaskReport).adapter = adapter
            requireView().findViewById<TabLayout>(R.id.tabStateTaskReport)
                .setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vpListTaskReport))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.WHITE
            // Must run before initViewPager, which reads the decoded employee and eTaskEmployee.
            getDataBundle()
            requireView().findViewById<TextView>(R.id.tvTimeTaskReport).gone()
            initListener()
            initViewPager()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
