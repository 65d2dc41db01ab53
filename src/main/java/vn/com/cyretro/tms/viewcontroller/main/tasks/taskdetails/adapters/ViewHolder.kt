/*
 * Declares an empty holder that only passes its row view to ExtRecyclerViewHolder.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.view.View
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder

class ViewHolder(view:View) : ExtRecyclerViewHolder(view) {
}
