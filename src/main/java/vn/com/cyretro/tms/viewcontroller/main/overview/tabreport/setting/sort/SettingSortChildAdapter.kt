/*
 * Provides the nested list inside each sort row, reordered by dragging. Pressing a row's handle
 * starts a drag through touchHelper, which the owning parent holder assigns. SwipeAndDragHelper
 * then calls onViewMoved, which reorders mData, notifies the RecyclerView and hands the whole list
 * to callback. Swipes are ignored.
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
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.utils.SwipeAndDragHelper

class SettingSortChildAdapter(context: Context, val callback: IItemChangePositionSortCallback) :
    BaseListAdapter<Any, SettingSortChildAdapter.ViewHolder>(context),
    SwipeAndDragHelper.IActionListener {
    override fun onBindViewHolder(k: ViewHolder, i: Int) {
        try {
            k.binData(mData[i], i)
            // Start dragging as soon as the drag handle is pressed
            k.ivDragChild.setOnTouchListener { v, event ->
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

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SettingSortChildAdapter.ViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_setting_sort_child, viewGroup, false)
        return ViewHolder(view)
    }

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }

    override fun onViewSwiped(position: Int) {
    }

    /**
     * Example: in [1, 2, 333], moving from 2 to 0 gives [333, 1, 2].
     */
    override fun onViewMoved(oldPosition: Int, newPosition: Int) {
        try {
            val target: Any = getItem(oldPosition)
            mData.remove(target)
            mData.add(newPosition, target)
            notifyItemMoved(oldPosition, newPosition)
            // The cast does not copy, so the receiver gets this adapter's own list, and later
            // moves keep changing what it holds.
            callback.onChangePosition(mData as ArrayList<Any>)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Set by the parent ViewHolder in binData before data is loaded; it must be set before a
     * handle is pressed.
     */
    lateinit var touchHelper: ItemTouchHelper
    class ViewHolder(itemView: View) : BaseViewHolder<Any>(itemView) {
        lateinit var ivDragChild: ImageView
        /**
         * Leaves the view untouched, so no entity value reaches the row's layout.
         */
        override fun binData(entity: Any, position: Int) {
        }

        override fun findViewByID(itemView: View) {
            try {
                ivDragChild = itemView.findViewById(R.id.ivDragChild)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

    }

    /**
     * Called after every move with the complete reordered list.
     */
    interface IItemChangePositionSortCallback {
        fun onChangePosition(list: ArrayList<Any>)
    }
}
