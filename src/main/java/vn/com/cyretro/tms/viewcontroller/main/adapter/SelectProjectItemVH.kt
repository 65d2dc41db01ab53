/*
 * Binds one project row: the project name in black, a check mark shown only for selected projects,
 * and the project icon loaded through Glide. Behind the icon it sets a circle background tinted
 * with the project's color, then tints the icon itself white.
 */
package vn.com.cyretro.tms.viewcontroller.main.adapter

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

class SelectProjectItemVH(itemView: View) : ExtRecyclerViewHolder(itemView) {
    fun bindData(entity: Project) {
        // A null project name shows as empty text.
        itemView.findViewById<TextView>(R.id.tvName).text = entity.projectName ?: ""
        itemView.findViewById<TextView>(R.id.tvName).setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.textBlack
            )
        )
        // isSelected is nullable, so both null and false hide the check mark, and GONE also frees
        // its space.
        itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visibility =
            if (entity.isSelected == true) View.VISIBLE else View.GONE
        // A null icon is passed on as an empty string, and the project drawable is shown while
        // loading and again if loading fails.
        Glide.with(itemView.context).load(MISACommon.getLinkIcon(entity.icon ?: ""))
            .error(R.drawable.ic_project_24)
            .placeholder(R.drawable.ic_project_24)
            .into(itemView.findViewById<AppCompatImageView>(R.id.ivIcon))
        val drawable =
            ContextCompat.getDrawable(itemView.context, R.drawable.bg_circle_project)
        // The background is assigned only if the color step does not throw, so on failure the view
        // keeps its previous background and the exception goes to handleException.
        try {
            if (drawable != null)
                drawable.setColorFilter(
                    MISACommon.parseColor(entity.iconColor),
                    PorterDuff.Mode.SRC
                )
            itemView.findViewById<AppCompatImageView>(R.id.ivIcon).background = drawable
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        // SRC_ATOP recolors only the image drawable's opaque pixels, leaving the tinted circle
        // background untouched.
        itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
            .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
    }
}
