package vn.com.cyretro.tms.viewcontroller.main.projectkanban.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BasePopupWindow
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.kanban.KanbansItem

class ColumnKanBanPopup(context: Context) : BasePopupWindow(context) {
    var entity : KanbansItem? = null
    override fun onCreate() {

    }

    lateinit var rvPopupList: RecyclerView
    lateinit var onClickPopup: OnClickPopup
    lateinit var adapter: ColumnKanBanAdapter

    override fun getLayout() = R.layout.popup_list_select

    override fun onViewCreated(rootView: View) {
        try {
            rvPopupList = rootView.findViewById(vn.com.cyretro.ml.tms.R.id.rvPopupList)
            rvPopupList.layoutManager = LinearLayoutManager(context)
            rvPopupList.setHasFixedSize(true)
            adapter = ColumnKanBanAdapter(context)
            adapter.onClickItem = object : ColumnKanBanAdapter.OnClickItem {
                override fun onClickItem(position: Int) {
                    onClickPopup.onClickPopup(position,entity)
                    dismiss()
                }

            }


        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun initView(rootView: View) {

    }

    fun setData(type: Int) {
        try {
            if (type == 1) adapter.setData(
                dataDummyList
            ) else adapter.setData(dataDummy)
            rvPopupList.adapter = adapter
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private val dataDummy: List<String>
        private get() {
            val list: MutableList<String> = ArrayList()
            list.add(context.getString(R.string.edit_display))
            return list
        }

    private val dataDummyList: List<String>
        private get() {
            val list: MutableList<String> = ArrayList()
            list.add(context.getString(R.string.edit_display))
            list.add(context.getString(R.string.delete_column))
            return list
        }

    interface OnClickPopup {
        fun onClickPopup(position: Int,entity : KanbansItem?)
    }

    /**
     * Listener by action: the rows of the popup are "edit display" (0) and "delete column" (1)
     */
    interface IColumnKanBanPopupListener : OnClickPopup {
        fun onClickOpen()
        fun onClickMoveLeft()
        fun onClickMoveRight()
        fun onClickDelete()

        override fun onClickPopup(position: Int, entity: KanbansItem?) {
            when (position) {
                0 -> onClickOpen()
                1 -> onClickDelete()
            }
        }
    }
}
