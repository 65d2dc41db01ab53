/*
 * Lists widget-display settings as section titles and toggleable widget rows, each with a switch
 * showing whether the widget is visible. A row's position is stored in its tag at bind time. The
 * shared click listener reads that tag, flips the entity's isHide and rebinds the row. Moving the
 * switch also flips isHide, but only the switch path reports the change through
 * IWidgetCallback.onSwitch.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import kotlinx.android.synthetic.main.item_widget_display.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.overview.WidgetDisplaySortEntity

class WidgetDisplayAdapter(context: Context, val callback : IWidgetCallback) :
    BaseListAdapter<WidgetDisplaySortEntity, WidgetDisplayAdapter.ViewHolder>(context) {

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = mData[position]
            // The old listener is removed first because binData sets isChecked. Otherwise that
            // programmatic change would fire the previous listener and report a switch the user
            // never made.
            holder.itemView.swShowOrHide.setOnCheckedChangeListener(null)
            holder.binData(item,position)
            holder.itemView.lnWidget.setOnClickListener(showOrHideListener)
            // The switch is checked when the widget is shown, so isHide is stored as the inverse
            // of isChecked before the callback runs.
            holder.itemView.swShowOrHide.setOnCheckedChangeListener { view, isChecked ->
                item.isHide = !isChecked
                callback.onSwitch(item)
            }
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_widget_display, viewGroup, false)
        return ViewHolder(itemView)
    }

    /**
     * The tag set in binData gives the row position. After isHide is flipped, notifyItemChanged
     * rebinds the row so the switch reflects it. The callback is not invoked on this path, because
     * the switch listener is detached during the rebind.
     */
    private var showOrHideListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)

            val position = it.tag as Int
            val entity = getItem(position)
            entity.isHide = !entity.isHide
            notifyItemChanged(position)
        }catch (ex:Exception){
            MISACommon.handleException(ex)
        }
    }

    class ViewHolder(itemView: View) : BaseViewHolder<WidgetDisplaySortEntity>(itemView) {
        override fun binData(data: WidgetDisplaySortEntity, pos: Int) {
            try {
                // Title rows show only the header text. Department rows, and rows whose nullable
                // isGreeting is true, show the widget row. All other rows hide both views.
                if (data.isTitle){
                    itemView.tvTitle.visibility = View.VISIBLE
                    itemView.lnWidget.visibility = View.GONE
                    itemView.tvTitle.text = data.widgetName
                }else if (data.isDepartment || data.isGreeting == true){
                    itemView.tvTitle.visibility = View.GONE
                    itemView.lnWidget.visibility = View.VISIBLE
                    itemView.tvWidgetName.text = data.widgetName
                }else{
                    itemView.tvTitle.visibility = View.GONE
                    itemView.lnWidget.visibility = View.GONE
                }
                // The switch and tag are set even for title and hidden rows. The tag is what the
                // row click listener uses to find the item.
                itemView.swShowOrHide.isChecked = !data.isHide
                itemView.lnWidget.tag = pos
            }catch (ex:Exception){
               MISACommon.handleException(ex)
            }

        }

        override fun findViewByID(itemView: View) {
        }
    }

    /**
     * This is implemented by the adapter's owner, which is told each time a switch toggle changes
     * an entity's isHide.
     */
    interface  IWidgetCallback{
        fun onSwitch(widgetDisplaySortEntity: WidgetDisplaySortEntity)
    }
}
