/*
 * Shows a Project as a grid cell for a MultiType ItemViewBinder. onCreateViewHolder inflates the
 * grid layout, and onBindViewHolder fills the name and icon and wires up taps. A tap on the
 * favorite icon goes to favoriteConsumer and a tap on the cell goes to consumer. Archived projects
 * get a fixed archive icon on a gray circle. Other projects load their own icon onto a red circle
 * tinted with iconColor. Any exception thrown during binding goes to MISACommon.handleException
 * instead of propagating.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_project_grid.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

class ProjectFavoriteGridDelegate(
    var consumer: (Project) -> Unit,
    var favoriteConsumer: ((Project) -> Unit)? = null
) : ItemViewBinder<Project, ProjectFavoriteGridDelegate.Holder>() {
    /**
     * The holder adds nothing to ViewHolder; the cell's views are reached through synthetic
     * accessors on itemView.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        /**
         * attachToRoot is false because RecyclerView attaches the view itself.
         */
        val view = inflater.inflate(R.layout.item_project_grid, parent, false)
        return Holder(view)

    }

    override fun onBindViewHolder(holder: Holder, item: Project) {
        try {
            holder.itemView.let {

                // The name wraps onto at most two lines and ends with an ellipsis if longer.
                it.tvName.isSingleLine = false
                it.tvName.maxLines = 2
                it.tvName.ellipsize = TextUtils.TruncateAt.END
                it.ivFavorite.visible()

                // Listeners are set again on every bind, so a recycled holder reports the item it
                // now shows.
                it.ivFavorite.onClick {
                    favoriteConsumer?.invoke(item)
                }
                it.tvName.text = item.projectName ?: ""
                    // This drawable is tinted only when iconColor is non-null; otherwise it stays
                    // untinted as the icon background.
                    val draw = ContextCompat.getDrawable(it.context, R.drawable.circle_red)

                    if (item.iconColor != null && draw != null) {
                        val colorCode: String? =
                            item.iconColor
                        // parseColor throws on a malformed string, which jumps to the catch and
                        // skips the rest of this bind.
                        draw.setColorFilter(
                            Color.parseColor(colorCode),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }


                // Archived projects ignore both icon and iconColor.
                if (item.isProjectArchive()) {
                    Glide.with(it.context).load(
                        R.drawable.ic_luutru_danhsach
                    ).into(it.ivIcon)
                    it.ivIcon.background =
                        ContextCompat.getDrawable(it.context, R.drawable.circle_gray)
                } else {
                    Glide.with(it.context)
                        .load(
                            if (item.icon == null) null else MISACommon.getLinkIcon(item.icon!!)
                        )
                        .placeholder(R.drawable.ic_project_24).into(it.ivIcon)
                    it.ivIcon.background = draw
                }


                // The white tint covers the image itself, while the circle behind it keeps its own
                // color.
                it.ivIcon.setColorFilter(ContextCompat.getColor(it.context, R.color.white))

                holder.itemView.setOnClickListener { v ->
                    MISACommon.disableView(v)
                    consumer(item)
                }
                holder.itemView.tvName.setTextColor(
                    ContextCompat.getColor(
                        it.context, R.color.textBlack
                    )
                )
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
