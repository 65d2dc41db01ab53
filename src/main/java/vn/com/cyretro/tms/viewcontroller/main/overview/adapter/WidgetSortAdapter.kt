/*
 * Shows one header row per WidgetSortItem, each with a nested vertical list of its widgets that
 * the user can reorder by dragging. Each parent ViewHolder owns its own WidgetSortChildAdapter and
 * ItemTouchHelper, so a drag stays inside one group. When a child list is reordered, that list is
 * stored in mListSort and passed on through callback.OnSort.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.overview.WidgetDisplaySortEntity
import vn.com.cyretro.tms.entity.overview.WidgetSortItem
import vn.com.cyretro.tms.utils.SwipeAndDragHelper

class WidgetSortAdapter(context: Context, val callback: ISortItemCallback):
    BaseListAdapter<WidgetSortItem, WidgetSortAdapter.ViewHolder>(context)
{
    /**
     * Holds the last list reported by any child adapter. It is replaced by reference, not merged,
     * so it reflects only the group most recently reordered, and it is empty until the first move.
     */
    var mListSort = arrayListOf<WidgetDisplaySortEntity>()

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.binData(mData[position], position)

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_widget_sort, viewGroup, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder<WidgetSortItem>(itemView) {
        lateinit var tvtitle : TextView
        lateinit var rcvData : RecyclerView

        /**
         * Created once per ViewHolder and reused across rebinds, so a recycled row bound to
         * another group keeps the same child adapter instance.
         */
        var adapter = WidgetSortChildAdapter(context, object : WidgetSortChildAdapter.IItemChangePositionCallback{
            override fun onChangePosition(list: ArrayList<WidgetDisplaySortEntity>) {
                mListSort = list
                callback.OnSort(mListSort)
            }
        })

        private val swipeAndDragHelper = SwipeAndDragHelper(adapter, false, true)

        private val touchHelper = ItemTouchHelper(swipeAndDragHelper)

        override fun findViewByID(itemView: View) {
            try {
                tvtitle = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvTitle)
                rcvData = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.rcvData)
                rcvData.layoutManager = LinearLayoutManager(context)

            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: WidgetSortItem, position: Int) {
            try {
                adapter.setData(ArrayList())
                rcvData.adapter = adapter
                // The child adapter needs touchHelper before its rows bind, because each drag
                // handle calls startDrag on it. Assigning it ahead of setNewData keeps that order.
                adapter.touchHelper = touchHelper
                touchHelper.attachToRecyclerView(rcvData)
                adapter.setNewData(entity.listData)
                // Groups whose title equals the tab_project or personal string resource show no
                // header. Any other title is shown as the header text.
                if(entity.title == context.getString(R.string.tab_project) || entity.title == context.getString(R.string.personal)){
                    tvtitle.visibility = View.GONE
                }else{
                    tvtitle.visibility = View.VISIBLE
                    tvtitle.text = entity.title
                }


            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    interface ISortItemCallback{
        fun OnSort(list: ArrayList<WidgetDisplaySortEntity>)
    }
}
