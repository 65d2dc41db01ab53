/*
 * Provides a drag-to-reorder list in which each row holds its own nested list that can also be
 * reordered. The fragment wraps this adapter in SwipeAndDragHelper and an ItemTouchHelper, and the
 * helper reports moves back through onViewMoved, which reorders mData and notifies the
 * RecyclerView. Each ViewHolder builds its own SettingSortChildAdapter and nested ItemTouchHelper.
 * The child adapter's callback writes its new order into mListChildSort, which is a single field
 * shared by every row.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.utils.SwipeAndDragHelper

class SettingSortAdapter(context: Context) : BaseListAdapter<Any, SettingSortAdapter.ViewHolder>(context),
    SwipeAndDragHelper.IActionListener {
    /**
     * Holds the order last reported by any row's child list. Each move in any row replaces it, so
     * it reflects only the child list that moved most recently.
     */
    var mListChildSort = arrayListOf<Any>()
    override fun onBindViewHolder(k: ViewHolder, i: Int) {
        try {
            k.binData(mData[i], i)
            // Start dragging as soon as the drag handle is pressed
            k.ivDragSort.setOnTouchListener { v, event ->
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        touchHelper.startDrag(k)
                    }
                }
                false
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SettingSortAdapter.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_setting_sort, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    override fun onViewSwiped(position: Int) {
    }

    /**
     * Example: moving from 0 to 2 in [a, b, c] removes a, leaving [b, c], then inserts it at index
     * 2, giving [b, c, a].
     */
    override fun onViewMoved(oldPosition: Int, newPosition: Int) {
        try {
            val target: Any = getItem(oldPosition)
            mData.remove(target)
            mData.add(newPosition, target)
            notifyItemMoved(oldPosition, newPosition)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Assigned by the fragment. Because it is lateinit, it must be set before any drag handle is
     * pressed; the touch listener reads it outside the try block.
     */
    lateinit var touchHelper: ItemTouchHelper
    inner class ViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
        lateinit var rcvData: RecyclerView
        lateinit var ivDragSort: ImageView
        var adapter = SettingSortChildAdapter(context, object :
            SettingSortChildAdapter.IItemChangePositionSortCallback {
            override fun onChangePosition(list: ArrayList<Any>) {
                mListChildSort = list
            }
        })

        private val swipeAndDragHelper = SwipeAndDragHelper(adapter, false, true)
        /**
         * Inside the holder, this private field shadows the adapter's touchHelper and drives drags
         * only within the nested list. The outer onBindViewHolder still uses the adapter's helper.
         */
        private val touchHelper = ItemTouchHelper(swipeAndDragHelper)

        /**
         * Empties the child adapter, attaches it and the nested helper to rcvData, then loads
         * three fixed strings; entity is not used. Every bind repeats these steps, so a rebound
         * row loses any order the user dragged into it.
         */
        override fun binData(entity: Any, position: Int) {
            try {
                adapter.setData(arrayListOf())
                rcvData.adapter = adapter
                adapter.touchHelper = touchHelper
                touchHelper.attachToRecyclerView(rcvData)
                val list: ArrayList<Any> = arrayListOf()
                list.add("1")
                list.add("2")
                list.add("333")
                adapter.setNewData(list)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        /**
         * rcvData and ivDragSort are lateinit, so this has to run before binData or
         * onBindViewHolder touch them.
         */
        override fun findViewByID(itemView: View) {
            try {
                rcvData = itemView.findViewById(R.id.rcvSortChildData)
                rcvData.layoutManager = LinearLayoutManager(context)
                ivDragSort = itemView.findViewById(R.id.ivDragSort)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }
}
