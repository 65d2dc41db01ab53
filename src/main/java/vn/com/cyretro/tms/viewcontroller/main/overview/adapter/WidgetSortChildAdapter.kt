/*
 * Lists the widgets of one group and lets the user reorder them by pressing a drag handle. A touch
 * on ivDrag starts a drag through the touchHelper supplied by the parent adapter.
 * SwipeAndDragHelper reports each move to onViewMoved, which reorders mData and hands that same
 * list to callback. touchHelper must be assigned before any row binds.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.overview.WidgetDisplaySortEntity
import vn.com.cyretro.tms.utils.SwipeAndDragHelper

class WidgetSortChildAdapter(context: Context,  val callback: IItemChangePositionCallback):
    BaseListAdapter<WidgetDisplaySortEntity, WidgetSortChildAdapter.ViewHolder>(context),
    SwipeAndDragHelper.IActionListener
{
    lateinit var touchHelper: ItemTouchHelper

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    // Moves the item by value. For [A, B, C] moved from 0 to 2, removing A gives [B, C], and
    // inserting at 2 gives [B, C, A]. Removal takes the first element equal to the item, so with
    // equal duplicates a different entry may be shifted.
    override fun onViewMoved(oldPosition: Int, newPosition: Int) {
        try {
            val taskEntity = getItem(oldPosition)
            mData.remove(taskEntity)
            mData.add(newPosition, taskEntity)
            notifyItemMoved(oldPosition, newPosition)
            // Passes mData itself rather than a copy, so the receiver also sees later moves. If
            // mData is not an ArrayList, the cast throws after the row has already moved, and the
            // exception goes to handleException.
            callback.onChangePosition(mData as ArrayList<WidgetDisplaySortEntity>)

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            holder.binData(mData[position], position)
            // Only ACTION_DOWN triggers startDrag, so dragging begins as soon as the handle is
            // pressed. Returning false leaves the touch event unconsumed.
            holder.ivDrag.setOnTouchListener { view, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(holder)
                }
                false
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onViewSwiped(position: Int) {

    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_widget_sort_child, viewGroup, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : BaseViewHolder<WidgetDisplaySortEntity>(itemView) {
        lateinit var ivDrag : ImageView
        lateinit var tvWidgetName : TextView
        lateinit var lnWidget : LinearLayout

        override fun findViewByID(itemView: View) {
            try {
                tvWidgetName = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvWidgetName)
                ivDrag = itemView.findViewById(R.id.ivDrag)
                lnWidget = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.lnWidget)

            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        override fun binData(entity: WidgetDisplaySortEntity, position: Int) {
            try {
                // Rows not flagged isDepartment hide their content but stay in mData, so they
                // still count as positions in moves.
                if(entity.isDepartment){
                    lnWidget.visibility = View.VISIBLE
                    tvWidgetName.text = entity.widgetName
                    // Title rows without a widget cannot be dragged
                    if(entity.widgetID == null && (entity.widgetID != null || entity.isTitle)){
                        ivDrag.visibility = View.GONE
                    }else{
                        ivDrag.visibility = View.VISIBLE
                    }
                }
                else{
                    lnWidget.visibility = View.GONE
                }



            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    interface IItemChangePositionCallback{
        fun onChangePosition(list: ArrayList<WidgetDisplaySortEntity>)
    }
}
