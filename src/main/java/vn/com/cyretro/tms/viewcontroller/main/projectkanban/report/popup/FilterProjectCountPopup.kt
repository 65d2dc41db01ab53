/*
 * Hosts FilterProjectCountAdapter in a popup list with the title hidden, and passes a row tap on
 * to onClickFilterPopup before the popup dismisses itself. onViewCreated creates the adapter, so
 * setData must come after it. Calling setData earlier reads the unset lateinit adapter, and the
 * catch there hands the error to MISACommon.handleException. onClickFilterPopup must also be set
 * before a row is tapped.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.popup

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.android.synthetic.main.popup_list_select.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePopupWindow
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.member.ObjectPopup

class FilterProjectCountPopup(context: Context) : BasePopupWindow(context) {

    lateinit var adapter: FilterProjectCountAdapter
    lateinit var onClickFilterPopup: OnClickFilterPopup

    override fun getLayout(): Int {
        return R.layout.popup_list_select
    }

    override fun onCreate() {
        TODO("Not yet implemented")
    }

    override fun initView(rootView: View) {}

    override fun onViewCreated(rootView: View) {

        try {
            rootView.tvTitle.visibility = View.GONE
            rootView.rvPopupList.layoutManager = LinearLayoutManager(context)
            rootView.rvPopupList.setHasFixedSize(true)
            adapter = FilterProjectCountAdapter(context)
            adapter.onClickItem = object : FilterProjectCountAdapter.OnClickItem {
                // The adapter has already updated the selection before this runs, so the listener
                // receives the item with isSelected set to true.
                override fun onClickItem(entity: ObjectPopup, position: Int) {
                    onClickFilterPopup.onClickFilterPopup(entity, position)
                    dismiss()
                }
            }

            rootView.rvPopupList.adapter = adapter
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }

    }

    fun setData(list: ArrayList<ObjectPopup>) {
        try {
            adapter.setData(list)
            adapter.notifyDataSetChanged()
        }catch (ex: Exception){
            MISACommon.handleException(ex)
        }

    }

    interface OnClickFilterPopup {
        fun onClickFilterPopup(entity: ObjectPopup, position: Int)
    }
}
