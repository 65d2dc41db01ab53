/*
 * Binds one Project into a list row, with two layouts chosen by whether projectID is set. Project
 * rows show the name, a Glide-loaded icon over a circular background and a yellow or gray star.
 * The background is tinted with iconColor, or is gray with a fixed image when the project is
 * archived. Department rows hide the star, show the forward arrow and use a fixed background with
 * no image. Any exception while binding goes to MISACommon.handleException instead of propagating.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible

class ProjectItemViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView) {
    fun bindData(entity: Project) {
        try {
            val context = itemView.context

            if (entity.projectID != null) {
                itemView.findViewById<TextView>(R.id.tvName).text = entity.projectName ?: ""

                val drawable = ContextCompat.getDrawable(context, R.drawable.circle_red)

                // Color.parseColor throws on an unrecognised string, so the outer catch stops
                // binding here and the rest of the row keeps its earlier values.
                if (entity.iconColor != null) {
                    drawable?.setColorFilter(Color.parseColor(entity.iconColor), PorterDuff.Mode.SRC_ATOP)
                }
                // Rows are recycled, and the department branch makes this arrow visible, so
                // project rows hide it again.
                itemView.findViewById<AppCompatImageView>(R.id.ivForward).gone()
                if (entity.isProjectArchive() == true) {
                    Glide.with(context)
                        .load(R.drawable.ic_luutru_danhsach)
                        .into(itemView.findViewById<AppCompatImageView>(R.id.ivIcon))
                    itemView.findViewById<AppCompatImageView>(R.id.ivIcon).background =
                        ContextCompat.getDrawable(context, R.drawable.circle_gray)
                } else {
                    Glide.with(context)
                        .load(entity.icon?.let { MISACommon.getLinkIcon(it) })
                        .placeholder(R.drawable.ic_project_24)
                        .into(itemView.findViewById<AppCompatImageView>(R.id.ivIcon))
                    itemView.findViewById<AppCompatImageView>(R.id.ivIcon).background = drawable
                }
                // The white tint applies to the image only, so the colored circle behind it stays
                // visible.
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                    .setColorFilter(ContextCompat.getColor(context, R.color.white))

                // Boolean, Int or Double values all count: for example, 1.0 from a JSON number
                // gives the yellow star, and null or 0 give the gray one.
                if (entity.isFavorite == true || entity.isFavorite == 1 || entity.isFavorite == 1.0
                    ) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivFavorite).setImageResource(R.drawable.ic_star_yellow)
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.ivFavorite).setImageResource(R.drawable.ic_star_gray)
                }
            } else {
                // Rows without a project ID represent child departments
                itemView.findViewById<AppCompatImageView>(R.id.ivFavorite).gone()
                itemView.findViewById<AppCompatImageView>(R.id.ivForward).visible()
                itemView.findViewById<TextView>(R.id.tvName).text = entity.departmentName
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setBackgroundResource(R.drawable.ic_child_department)
                // Resource 0 clears any image left in the view from an earlier project row.
                itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setImageResource(0)
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

}
