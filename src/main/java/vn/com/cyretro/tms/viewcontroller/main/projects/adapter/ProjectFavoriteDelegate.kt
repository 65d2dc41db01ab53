/*
 * Binds a favorite Project into an item_project row through a multitype ItemViewBinder. The star
 * is always shown in yellow. Tapping the row passes the project to consumer, and tapping the star
 * passes it to favoriteConsumer, which may be null. The icon comes from one of two sources: an
 * archived project gets a local archive image on a gray circle, and any other project gets its
 * icon link loaded by Glide, with a placeholder, over a red circle tinted with the project's
 * iconColor. In both cases the icon image is tinted white, and any exception thrown while binding
 * goes to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_project.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

class ProjectFavoriteDelegate(
    var consumer: (project: Project) -> Unit,
    var favoriteConsumer: ((project: Project) -> Unit)? = null
) :

    ItemViewBinder<Project, ProjectFavoriteDelegate.Holder>() {
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
    override fun onBindViewHolder(holder: Holder, b: Project) {

        try {
            holder.apply {
                itemView.apply {
                    ivFavorite.visible()
                    ivFavorite.setImageResource(R.drawable.ic_star_yellow)
                    tvName.setTextColor(ContextCompat.getColor(context, R.color.textBlack))
                    tvName.text = b.projectName ?: ""
                    // Only the non-archived branch uses this circle. SRC_ATOP repaints it in the
                    // project's color, and parseColor throws on a malformed string, which stops
                    // the bind inside the catch.
                    val drawable = ContextCompat.getDrawable(context, R.drawable.circle_red)
                    b.iconColor?.let { colorHex ->
                        drawable?.setColorFilter(
                            Color.parseColor(colorHex),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    }
                    onClick {
                        consumer.invoke(b)
                    }
                    ivFavorite.onClick {
                        favoriteConsumer?.invoke(b)
                    }
                    // Archived projects ignore the project's own icon and color.
                    if (b.isProjectArchive()) {
                        Glide.with(context).load(
                            R.drawable.ic_luutru_danhsach
                        ).into(ivIcon)
                        ivIcon.background =
                            ContextCompat.getDrawable(context, R.drawable.circle_gray)
                    } else {
                        // A project without an icon hands Glide a null model instead of a link.
                        Glide.with(context).load(
                            b.icon?.let { MISACommon.getLinkIcon(it) }
                        )
                            .placeholder(R.drawable.ic_project_24)
                            .into(ivIcon)
                        ivIcon.background = drawable
                    }
                    // Applied after both branches, so the archive image and the loaded icon are
                    // both drawn in white over their circle background.
                    ivIcon.setColorFilter(
                        ContextCompat.getColor(context, R.color.white)
                    )
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        val view = inflater.inflate(R.layout.item_project, parent, false)
        return Holder(view)
    }
}
