/*
 * Shows the widget groups in a list so the user can reorder them, and passes the result to
 * WidgetSortPresenter. The fragment must be built with newInstance, because that is what fills
 * mListData and mCallback, which initView and onSortSuccess read. Each reorder in the adapter
 * calls the presenter's sortWidget, which records the pending layout. The Done button asks the
 * presenter to save that layout. The presenter answers with onSortSuccess or onSortWithNoChange,
 * and both close the screen by popping the back stack.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import butterknife.OnClick

import de.greenrobot.event.EventBus

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_widget_sort.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.login.MobileWidget
import vn.com.cyretro.tms.entity.overview.WidgetChangeEvent
import vn.com.cyretro.tms.entity.overview.WidgetDisplaySortEntity
import vn.com.cyretro.tms.entity.overview.WidgetSortItem
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.WidgetSortAdapter

class WidgetSortFragment : BaseFragment<IWidgetSortContract.IWidgetSortPresenter>(), IWidgetSortContract.IWidgetSortView {

    override fun getLayoutId(): Int = R.layout.fragment_widget_sort
    /**
     * Holds the groups built by convertList in newInstance; the same list instance is handed to
     * the presenter on every reorder.
     */
    lateinit var mListData :ArrayList<WidgetSortItem>
    lateinit var adapter: WidgetSortAdapter
    lateinit var mCallback: IDoneCallback
    override fun initView(view: View) {
        try {
            initRcv()
            // initRcv attaches the adapter with an empty list, so the grouped data is loaded here
            // once the adapter exists.
            adapter.setData(mListData)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRcv() {
        try {
            rcvData.layoutManager = LinearLayoutManager(context)
            adapter = WidgetSortAdapter(mActivity, object : WidgetSortAdapter.ISortItemCallback {
                override fun OnSort(list: ArrayList<WidgetDisplaySortEntity>) {
                    // The presenter receives the full group list plus the adapter's mListSort,
                    // which holds the reordered children of the block that was just moved; the
                    // callback's own list argument is not passed on.
                    mPresenter.sortWidget(mListData, adapter.mListSort)
                }
            })
            adapter.setData(arrayListOf())
            rcvData.adapter = adapter
        }catch (e : Exception){
            MISACommon.handleException(e)
        }
    }

    @OnClick(R.id.tvCancel)
    fun cancel() {
        mActivity.finish()
    }

    @OnClick(R.id.tvDone)
    fun done() {
        try {
            // The result arrives later through onSortSuccess or onSortWithNoChange, and the
            // presenter shows and hides the loading dialog.
            mPresenter.callServiceSortItem()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPresenter(): IWidgetSortContract.IWidgetSortPresenter {
        return WidgetSortPresenter(this, compositeDisposable)
    }

    override fun onSortSuccess(mobileWidget: MobileWidget) {
        try {
            val eventBus : EventBus = EventBus.getDefault()
            val widgetChangeEvent =  WidgetChangeEvent()
            // Posting WidgetChangeEvent on the default bus lets any subscriber refresh its widgets
            // before the caller receives the saved MobileWidget.
            eventBus.post(widgetChangeEvent)
            mCallback.onDone(mobileWidget)
            MISACommon.disableView(tvCancel)
            parentFragmentManager.popBackStack()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * This path runs when Done is pressed before any reorder; nothing is sent to the server or
     * reported to mCallback, and the screen only closes.
     */
    override fun onSortWithNoChange() {
        try {
            MISACommon.disableView(tvCancel)
            parentFragmentManager.popBackStack()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    companion object {
        /**
         * Turns the flat entity list into groups: a title entity opens a new WidgetSortItem, and
         * the non-title entities after it are appended to that item, because the item holds the
         * same child list that listChildItem points to. Example: [title A, x, y, title B, z] gives
         * A:[x, y] and B:[z]. Entities before the first title are dropped, and an exception
         * returns the groups built so far.
         */
        private fun convertList(listData: ArrayList<WidgetDisplaySortEntity>): ArrayList<WidgetSortItem> {
            var list = arrayListOf<WidgetSortItem>()
            try {
                var listChildItem: ArrayList<WidgetDisplaySortEntity>? = null
                listData.forEach {
                    if (it.widgetID != null && it.widgetID == -1) {
                        // widget khong hien thi thi ghi ra gi ca
                        return@forEach
                    }
                    // The names are compared with localized strings from the application instance,
                    // so a name matches only when it equals the current-locale text of personal or
                    // To_do_list_today.
                    if (it.widgetID == null && ((it.widgetName.equals(TMSApplication.mInstance.getString(R.string.personal))
                            || it.widgetName.equals(TMSApplication.mInstance.getString(R.string.To_do_list_today))))
                    ) {
                        // handle only display task present for personal
                        return@forEach
                    }
                    if (it.isTitle) {
                        listChildItem = arrayListOf()
                        list.add(WidgetSortItem(it.widgetName ?: "", listChildItem!!))
                    } else {
                        if (listChildItem == null) {
                            return@forEach
                        }
                        listChildItem!!.add(it)
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
            return list
        }
        /**
         * Only this factory sets the lateinit fields; if the fragment is created any other way,
         * initView throws on mListData and handleException catches it.
         */
        fun newInstance(
            listData: ArrayList<WidgetDisplaySortEntity>,
            callback: IDoneCallback
        ): WidgetSortFragment {
            var fragment = WidgetSortFragment()
            fragment.mListData = convertList(listData)
            fragment.mCallback = callback
            return fragment
        }
    }

    interface IDoneCallback {
        fun onDone(mobileWidget: MobileWidget)
    }
}
