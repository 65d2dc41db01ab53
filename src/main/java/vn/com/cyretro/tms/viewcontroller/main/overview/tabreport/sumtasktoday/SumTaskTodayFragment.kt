/*
 * Shows a report screen with a tab strip bound to a pager of five task-state pages, opening on the
 * page named by a JSON string passed in the fragment arguments. initView sets the status bar
 * white, reads the bundle into eSumTaskToday, hides the time label, wires the back button, then
 * builds the pager. Each step catches its own exceptions and hands them to
 * MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday

import android.graphics.Color
import android.view.View
import androidx.core.os.bundleOf
import kotlinx.android.synthetic.main.fragment_list_task_report.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.overview.sumtasktoday.ESumTaskToday
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.adapter.SumTaskTodayPagerAdapter

class SumTaskTodayFragment : BaseFragment<SumTaskTodayPresenter>(),ISumTaskTodayContact.ISumTaskTodayView {
    companion object {
        const val TYPE_TAB  = "TYPE_TAB"
        /**
         * The string is stored as given under TYPE_TAB; getDataBundle later parses it as JSON into
         * ESumTaskToday, so callers must pass a JSON form of the enum.
         */
        fun newBundle(eSumTaskToday: String) = bundleOf(TYPE_TAB to eSumTaskToday)
    }
    var adapter: SumTaskTodayPagerAdapter? = null
    /**
     * If the argument is missing, getDataBundle assigns null here, replacing this default.
     */
    var eSumTaskToday: ESumTaskToday? = ESumTaskToday.TotalTaskExpire

    override fun getLayoutId(): Int {
        return R.layout.fragment_list_task_report
    }

    override fun getPresenter(): SumTaskTodayPresenter {
        return SumTaskTodayPresenter(this, getCompositeDisposable())
    }
    private fun getDataBundle() {
        try {
            eSumTaskToday = arguments?.getString(TYPE_TAB)?.let {
                MISACommon.convertJsonToObject(it, ESumTaskToday::class.java)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initListener() {
        try {
            requireView().ivBackTaskReport.onClick {
                mActivity.onBackPressed()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initViewPager() {
        try {
            // Clears any existing tabs before the pager is attached.
            requireView().tabStateTaskReport.removeAllTabs()
            adapter = SumTaskTodayPagerAdapter(childFragmentManager).apply {
                // The list order fixes page indexes 0 to 4, which the when block below relies on;
                // reordering here means updating those indexes too.
                mListState = arrayListOf(ESumTaskToday.TotalTaskExpire,
                ESumTaskToday.TotalTaskDue,
                ESumTaskToday.TotalTaskDueSoon,ESumTaskToday.TotalTaskPending,
                ESumTaskToday.TotalTaskAssign)
            }
            requireView().vpListTaskReport.adapter = adapter
            requireView().tabStateTaskReport.setupWithViewPager( requireView().vpListTaskReport)

            // Example: a bundle parsed to TotalTaskDueSoon selects index 2, its position in
            // mListState. A null value falls to else, leaving the pager's current page unchanged.
            when (eSumTaskToday) {
                ESumTaskToday.TotalTaskExpire -> {
                    requireView().vpListTaskReport.currentItem = 0
                }

                ESumTaskToday.TotalTaskDue -> {
                    requireView().vpListTaskReport.currentItem = 1
                }
                ESumTaskToday.TotalTaskDueSoon -> {
                    requireView().vpListTaskReport.currentItem = 2
                }
                ESumTaskToday.TotalTaskPending -> {
                    requireView().vpListTaskReport.currentItem = 3
                }
                ESumTaskToday.TotalTaskAssign -> {
                    requireView().vpListTaskReport.currentItem = 4
                }
                else -> {}
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.WHITE
            // Must run before initViewPager, which reads eSumTaskToday to choose the starting
            // page.
            getDataBundle()
            requireView().tvTimeTaskReport.gone()
            initListener()
            initViewPager()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


}
