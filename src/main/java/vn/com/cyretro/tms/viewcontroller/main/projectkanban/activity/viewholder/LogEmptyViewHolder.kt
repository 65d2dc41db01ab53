/*
 * Placeholder holder whose bind does nothing, so the row shows only its inflated layout as it is.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.view.View
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem

class LogEmptyViewHolder(itemView: View) : BaseViewHolder<PageLogDataItem>(itemView) {
    override fun findViewByID(itemView: View) {
    }

    override fun binData(entity: PageLogDataItem, position: Int) {

    }
}
