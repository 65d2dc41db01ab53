/*
 * Hosts the sort settings screen, a vertical RecyclerView of SettingSortAdapter rows that the user
 * reorders by dragging. initView wires the Cancel and Done buttons, then builds the list. initRcv
 * assigns adapter.touchHelper, which pressing any row's handle depends on. Cancel pops this
 * fragment; Done only disables its own button.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.utils.SwipeAndDragHelper

class SettingSortFragment : BaseFragment<SettingSortPresenter>(), ISettingSort.ISettingSortView {
    private var adapter: SettingSortAdapter? = null

    override fun initView(view: View) {
        try {
            initEvents()
            initRcv()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Backing strings for the outer list, passed to the adapter through a cast to ArrayList<Any>.
     */
    private var mListData: ArrayList<String> = arrayListOf()

    private fun initRcv() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvSortData).layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = SettingSortAdapter(mActivity)
            // The adapter is both the list source and the helper's move listener, so drags come
            // back to its onViewMoved.
            val swipeAndDragHelper = SwipeAndDragHelper(adapter!!, false, true)
            val touchHelper = ItemTouchHelper(swipeAndDragHelper)
            // The adapter starts with an empty list when attached; the rows arrive later through
            // setNewData.
            adapter?.setData(arrayListOf())
            requireView().findViewById<RecyclerView>(R.id.rcvSortData).adapter = adapter
            adapter?.touchHelper = touchHelper
            touchHelper.attachToRecyclerView(requireView().findViewById<RecyclerView>(R.id.rcvSortData))
            mListData.add("1")
            mListData.add("2")
            mListData.add("1")
            mListData.add("2")
            adapter?.setNewData(mListData as ArrayList<Any>)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initEvents() {
        try {
            requireView().findViewById<TextView>(R.id.tvSortCancel)
                .setOnClickListener {
                    disableView(it)
                    mActivity.mNavigator.popFragment()
                }
            requireView().findViewById<TextView>(R.id.tvSortDone).setOnClickListener {
                disableView(it)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Each call creates a new presenter with its own CompositeDisposable.
     */
    override fun getPresenter(): SettingSortPresenter {
        return SettingSortPresenter(this, CompositeDisposable())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_sort
    }
}
