/*
 * Shows a popup list of ObjectPopup entries and passes the tapped entry on to this popup's own
 * onClickItem listener. onViewCreated looks up the RecyclerView and gives it a vertical
 * LinearLayoutManager. setData then creates, fills and attaches a new ActivityPopupAdapter, so it
 * must run after onViewCreated because rvPopupList is lateinit.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.popup

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.ml.tms.R
import vn.com.cyretro.tms.base.BasePopupWindow
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter.ActivityPopupAdapter

class FilterActivityPopup(context: Context) : BasePopupWindow(context) {
    lateinit var rvPopupList: RecyclerView
    // region variable
    lateinit var onClickItem: OnClickItem
    // endregion

    // region interface
    interface OnClickItem {
        fun onClickItem(entity: ObjectPopup)
    }
    // endregion

    override fun getLayout(): Int {
        return vn.com.cyretro.tms.R.layout.popup_list_select
    }

    override fun initView(rootView: View) {

    }

    override fun onCreate() {

    }

    override fun onViewCreated(rootView: View) {
        try {
            rvPopupList = rootView.findViewById(R.id.rvPopupList)
            rvPopupList.layoutManager = LinearLayoutManager(context)
            rvPopupList.setHasFixedSize(true)
        } catch (e: Exception) {
            // Lookup or setup failures go to MISACommon.handleException, which leaves rvPopupList
            // unassigned if the lookup itself failed.
            MISACommon.handleException(e)
        }
    }
    /**
     * Each call replaces the adapter. onClickItem must be set before a row is tapped, because the
     * forwarding callback runs later, outside this try block.
     */
    fun setData(list: ArrayList<ObjectPopup>) {
        try {
            val adapter = ActivityPopupAdapter(context)
            adapter.items = (list)
            rvPopupList.adapter = adapter
            adapter.onClickItem = (object : ActivityPopupAdapter.OnClickItem {
                override fun onClickItem(entity: ObjectPopup) {
                    this@FilterActivityPopup.onClickItem.onClickItem(entity)
                }
            })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
