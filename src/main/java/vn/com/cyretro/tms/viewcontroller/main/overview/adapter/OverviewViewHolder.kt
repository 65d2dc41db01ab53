/*
 * Base type for the overview list's holders: subclasses look up their views in findViewByID and
 * fill them from an OverviewItemEntity in binData.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity

abstract class OverviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun binData(entity: OverviewItemEntity, position: Int)
    abstract fun findViewByID(itemView: View)
}
