/*
 * Shows projects as selectable rows and reports the user's single choice to an optional consumer.
 * Each tap toggles the tapped project, reports it or null, clears the selection of every project
 * with a different ID, then redraws the whole list.
 */
package vn.com.cyretro.tms.viewcontroller.main.adapter

import android.content.Context
import android.view.View

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.project.Project

class ChooseProjectAdapter(
    context: Context,
    private val selectProjectConsumer: ((Project?) -> Unit)? = null
) :
    ExtRecyclerViewAdapter<Project, SelectProjectItemVH>(context) {

    /**
     * ! Bind data
     *
     * @param holder SelectProjectItemVH
     * @param data Project?
     * @param position Int
     */
    override fun onBindContentViewHolder(
        holder: SelectProjectItemVH,
        data: Project?,
        position: Int
    ) {
        // A null item is left unbound and gets no click listener.
        if (data == null) {
            return
        }
        try {
            holder.bindData(data)
            holder.itemView.setOnClickListener {
                // Selected becomes deselected and reports null; unselected or null state becomes
                // selected and reports the project.
                if (data.isSelected == true) {
                    data.isSelected = !(data.isSelected ?: false)
                    selectProjectConsumer?.invoke(null)
                } else {
                    data.isSelected = !(data.isSelected ?: false)
                    selectProjectConsumer?.invoke(data)
                }
                // Only items whose projectID differs are cleared, so any duplicate of the tapped
                // ID keeps its state.
                items?.forEach {
                    if (data.projectID != it?.projectID) {
                        it?.isSelected = false
                    }
                }
                // Full refresh, so rows cleared above also redraw.
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            // Only errors raised while binding land here; the click lambda runs later, outside
            // this try.
            MISACommon.handleException(e)
        }
    }

    /**
     * ! View holder for adapter
     *
     * @param view View
     * @param viewType Int
     * @return SelectProjectItemVH
     */
    override fun onCreateContentViewHolder(view: View, viewType: Int): SelectProjectItemVH {
        return SelectProjectItemVH(view)
    }

    /**
     * ! Layout id
     *
     * @return Int
     */
    override fun getLayoutContentId(): Int {
        return R.layout.item_project
    }
}
