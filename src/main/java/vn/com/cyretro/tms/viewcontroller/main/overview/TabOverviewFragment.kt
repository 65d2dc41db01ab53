/*
 * Hosts the overview tab, which has a view pager with a single overview page linked to a tab
 * strip, plus header icons that open quick search, the add-new sheet, dashboard settings and the
 * NPS rating sheet. initView builds the pager, wires the clicks, caches the screen width and hides
 * the rating icon until the presenter's callback shows it. Between onAttach and onDetach the
 * fragment listens on the default EventBus. Survey submit or cancel events show or hide the rating
 * icon and set a pending flag that checkShowTooltipNPS uses up once the icon is visible. Page
 * selections are passed to the consumer given to newInstance.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View

import androidx.viewpager.widget.ViewPager

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_tab_overview.*

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.eventbus.SubmitAndCancelSurveyEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.MainActivity
import vn.com.cyretro.tms.viewcontroller.main.nps.BottomSheetNPSRating
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.OverviewViewPagerAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.bottomsheet.AddNewBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.overview.setting.SettingDashboardFragment
import vn.com.cyretro.tms.viewcontroller.main.searchs.quicksearch.QuickSearchFragment

/**
 * Màn view pager tab tổng quan
 */
class TabOverviewFragment : BaseFragment<TabOverviewPresenter>(), ITabOverview.ITabOverviewView {

    /**
     * Pending tooltip flag. updateViewRatingEvent sets it, and checkShowTooltipNPS clears it only
     * when it actually shows the tooltip.
     */
    private var isNeedShowTooltipNPS: Boolean = false
    /**
     * Sheet last returned by checkShowNPS, kept so a tap does not open a second sheet while one is
     * still showing.
     */
    private var bottomSheetNPSRating: BottomSheetNPSRating? = null
    /**
     * Receives the selected page index; when null, page changes are ignored.
     */
    private var consumer: ((Int) -> Unit)? = null

    companion object {
        /**
         * The consumer is stored only in a plain field, not in the fragment's arguments, so an
         * instance built without this method has no consumer.
         */
        fun newInstance(consumer: ((index: Int) -> Unit)?): TabOverviewFragment {
            return TabOverviewFragment().apply {
                this.consumer = consumer
            }
        }
    }
    private fun initEvents() {
        try {
            ivOverviewSearch.setOnClickListener {
                MISACommon.disableView(it)
                AloneFragmentActivity.with(mActivity).start(QuickSearchFragment::class.java)
            }
            ivOverviewAddTask.setOnClickListener {
                MISACommon.disableView(it)
                AddNewBottomSheet().show(parentFragmentManager)
            }
            ivSetting.onClick {
                //Mở màn setting
                AloneFragmentActivity.with(mActivity).start(SettingDashboardFragment::class.java)
            }
            ivRating.setOnClickListener {
                // A new sheet is requested when none is stored or the stored one is not visible; a
                // visible sheet makes the tap do nothing.
                if (bottomSheetNPSRating == null || bottomSheetNPSRating?.isVisible == false) {
                    bottomSheetNPSRating = MISACommon.checkShowNPS(parentFragmentManager, false)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hàm khởi tạo viewpager
     */
    private fun initViewPager() {
        try {

            // Pages and titles are paired by index; here there is one page with the tab_overview
            // title.
            val adapter =
                OverviewViewPagerAdapter(
                    childFragmentManager,
                    arrayListOf(OverviewFragment.newInstance()),
                   arrayListOf(getString(R.string.tab_overview))
                )
            vpOverview.adapter = adapter
            // Runs after the adapter is set so the tabs are built from the adapter's titles.
            tabOverview.setupWithViewPager(vpOverview)
            vpOverview.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // With a single page, the only position this can report is 0.
                override fun onPageSelected(position: Int) {
                    consumer?.invoke(position)
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     *Kiểm tra show tooltip đánh giá NPS
     */
    fun checkShowTooltipNPS() {
        try {
            // Both conditions must hold. If the icon is hidden, the flag stays true so a later
            // call can still show the tooltip.
            if (isNeedShowTooltipNPS
                && ivRating.visibility == View.VISIBLE
            ) {
                // Cleared before showing so repeated calls do not show the tooltip again for the
                // same event.
                isNeedShowTooltipNPS = false
                activity?.let { it ->
                    MISACommon.showTooltipNPS(
                        it,
                        ivRating,
                        requireActivity().getString(R.string.ratting_again_in_hear),
                        80
                    )
                }
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(view: View) {
        try {
            initViewPager()
            initEvents()
            val screenWidth = MISACommon.getScreenWidth(mActivity)
            // Stored in AppPreferences under "CACHE_SCREEN_WIDTH" each time the view is built.
            AppPreferences.setInt("CACHE_SCREEN_WIDTH", screenWidth)
            Log.e("ScrennWidth", screenWidth.toString())
            // Hidden first; at startup, only the presenter's callback makes it visible again.
            this.ivRating.visibility = View.GONE
            mPresenter.checkShowIconRating {
                this.ivRating.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getLayoutId(): Int {
        return vn.com.cyretro.tms.R.layout.fragment_tab_overview
    }

    override fun getPresenter(): TabOverviewPresenter {
        return TabOverviewPresenter(this, CompositeDisposable())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Paired with the unregister in onDetach, so events are delivered only while the fragment
        // is attached.
        EventBus.getDefault().register(this)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    /**
     * sự kiện cập nhật view icon đánh giá sau khi đánh giá NPS xong
     */
    @Subscribe
    fun updateViewRatingEvent(event: SubmitAndCancelSurveyEvent?) {
        try {
            // A null event or one with isShow false hides the icon.
            if (event != null && event.isShow) {
                ivRating.visibility = View.VISIBLE
                // If MainActivity's current index is 0, the tooltip check runs after 500 ms.
                // Otherwise only the flag is set, and a later call to checkShowTooltipNPS shows
                // it.
                if (MainActivity.currentIndex == 0) {

                    isNeedShowTooltipNPS = true
                    Handler().postDelayed({
                        checkShowTooltipNPS()
                    }, 500L)
                } else {
                    isNeedShowTooltipNPS = true

                }
            } else {
                ivRating.visibility = View.GONE
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
