/*
 * Grid adapter on ExtRecyclerViewAdapter that shows Project items in item_project_grid cells held
 * by ProjectItemViewHolder. getLayoutContentId supplies the layout, and onCreateContentViewHolder
 * wraps each inflated view. Binding sets a two-line name, hands the content to holder.bindData,
 * and sends favorite and cell taps to the optional consumers. isSearch is stored but not read
 * here.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.item_project_grid.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.onClick

class ProjectItemGridAdapter(
    context: Context,
    val isSearch : Boolean = false,
    private val selectProjectConsumer: ((Project) -> Unit)? = null,
    var favoriteConsumer: ((Project) -> Unit)? = null
) :
    ExtRecyclerViewAdapter<Project, ProjectItemViewHolder>(context) {
    override fun onBindContentViewHolder(
        holder: ProjectItemViewHolder,
        data: Project?,
        position: Int
    ) {
        try {
            holder.itemView.tvName.isSingleLine = false
            holder.itemView.tvName.maxLines = 2
            holder.itemView.tvName.ellipsize = TextUtils.TruncateAt.END
            // This listener is attached even when data is null, in which case a tap does nothing.
            holder.itemView.ivFavorite.onClick {
                if (data != null) {
                    favoriteConsumer?.invoke(data)
                }
            }
            // With null data, bindData, the cell click listener and the text color are all
            // skipped.
            if (data != null) {
                holder.bindData(data)

                holder.itemView.setOnClickListener { v ->
                    MISACommon.disableView(v)
                    selectProjectConsumer?.invoke(data)
                }
                holder.itemView.tvName.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.textBlack
                    )
                )
            }
        } catch (e: Exception) {
            // Failures from bindData or the view setup are passed to handleException rather than
            // thrown to RecyclerView.
            MISACommon.handleException(e)
        }
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ProjectItemViewHolder {
        return ProjectItemViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_project_grid
    }
}
