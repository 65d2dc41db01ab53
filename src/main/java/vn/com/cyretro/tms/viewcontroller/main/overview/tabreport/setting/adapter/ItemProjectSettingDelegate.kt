/*
 * Binds a Project to a reused project-list row for the report-settings list and reshapes the row
 * for selection: a two-line ellipsized black name, a white background, and hidden favorite and
 * forward icons. Archived projects show an archive picture on a gray circle. Other projects show
 * their own icon, loaded through Glide, over a circle tinted with the project's color. Any failure
 * during binding is handled without crashing the list.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.gone

class ItemProjectSettingDelegate : ItemViewBinder<Project, ItemProjectSettingDelegate.Holder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val root = inflater.inflate(R.layout.item_project, parent, false)
        return Holder(root)
    }

    override fun onBindViewHolder(holder: Holder, item: Project) {
        try {
            // Every row property is set on each bind because holders are recycled; a row left over
            // from another item would otherwise keep stale settings.
            holder.itemView.findViewById<TextView>(R.id.tvName).setSingleLine(false)
            holder.itemView.findViewById<TextView>(R.id.tvName).maxLines = 2
            holder.itemView.findViewById<TextView>(R.id.tvName).ellipsize = TextUtils.TruncateAt.END
            holder.itemView.findViewById<TextView>(R.id.tvName).setTextColor(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.textBlack
                )
            )

            holder.itemView.findViewById<AppCompatImageView>(R.id.ivFavorite).gone()
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivForward).gone()
            holder.itemView.setBackgroundColor(Color.WHITE)

            holder.itemView.findViewById<TextView>(R.id.tvName).text = item.projectName.orEmpty()
            val drawable =
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.circle_red)
            // Without an icon color the red circle stays as is; a malformed color string makes
            // parseColor throw, which the catch below absorbs, leaving the row partly bound.
            item.iconColor?.let {
                drawable?.setColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_ATOP)
            }
            if (item.isProjectArchive()) {
                Glide.with(holder.itemView.context)
                    .load(R.drawable.ic_luutru_danhsach)
                    .into(holder.itemView.findViewById<AppCompatImageView>(R.id.ivIcon))

                holder.itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                    .background = ContextCompat.getDrawable(
                    holder.itemView.context, R.drawable.circle_gray
                )

            } else {
                // A missing icon loads null, so Glide falls back to the placeholder.
                Glide.with(holder.itemView.context)
                    .load(item.icon?.let { MISACommon.getLinkIcon(it) })
                    .placeholder(R.drawable.ic_project_24)
                    .into(holder.itemView.findViewById<AppCompatImageView>(R.id.ivIcon))

                holder.itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                    .background = drawable
            }
            // The white tint applies in both branches, so the archive and project icons draw as
            // white over their circle.
            holder.itemView.findViewById<AppCompatImageView>(R.id.ivIcon).setColorFilter(
                ContextCompat.getColor(
                    holder.itemView.context,
                    R.color.white
                )
            );


        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
