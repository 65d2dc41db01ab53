/*
 * Renders Project list rows in two forms, chosen by projectID. With a null projectID the row shows
 * a department: its name, a department icon and a forward arrow, with no check mark. With a
 * projectID the row shows the project name and a check mark and colour for isSelected, plus either
 * an archive icon or a remotely loaded icon on a circle tinted with iconColor. Every branch sets
 * visibility, image and background explicitly, because a recycled row may still hold the other
 * branch's state. A tap flips only this item's isSelected and passes the item, or null, to
 * selectProjectConsumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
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
import vn.com.cyretro.tms.extension.visible

class ProjectViewBinder(private val selectProjectConsumer: (Project?) -> Unit) :
    ItemViewBinder<Project, ProjectViewBinder.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, item: Project) {
        holder.bindData(item)
        holder.itemView.setOnClickListener {
            // A null isSelected counts as false. Such a tap sets isSelected to true and passes the
            // item, while tapping a selected project sets it to false and passes null.
            if (item.isSelected == true) {
                item.isSelected = !(item.isSelected ?: false)
                selectProjectConsumer(null)
            } else {
                item.isSelected = !(item.isSelected ?: false)
                selectProjectConsumer(item)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val itemView = inflater.inflate(R.layout.item_project, parent, false)
        return ViewHolder(itemView)
    }

    inner class ViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        fun bindData(entity: Project) {
            try {
                // The name is set here for every row and replaced with departmentName when
                // projectID is null.
                itemView.findViewById<TextView>(R.id.tvName).text = entity.projectName ?: ""
                itemView.findViewById<TextView>(R.id.tvName).maxLines = 2
                itemView.findViewById<TextView>(R.id.tvName).ellipsize = TextUtils.TruncateAt.END
                itemView.findViewById<ImageView>(R.id.ivCheck).visibility =
                    if (entity.isSelected == true) View.VISIBLE else View.GONE
                // This is the default colour. The archive branch replaces textBlack with textGray
                // for rows that are not selected.
                itemView.findViewById<TextView>(R.id.tvName)
                    .setTextColor(ContextCompat.getColor(itemView.context, if (entity.isSelected == true) R.color.textBlue else R.color.textBlack))
                // A department row hides the check mark even when isSelected is true. Clearing the
                // image leaves only the department background visible.
                if (entity.projectID == null) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck).gone()
                    itemView.findViewById<TextView>(R.id.tvName).text = entity.departmentName
                    itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                        .setBackgroundResource(R.drawable.ic_child_department)
                    itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                        .setImageResource(0)
                    itemView.findViewById<AppCompatImageView>(R.id.ivForward).visible()

                } else {
                    // The forward arrow is hidden here because a recycled department row may have
                    // made it visible.
                    itemView.findViewById<AppCompatImageView>(R.id.ivForward).gone()
                    if (entity.isProjectArchive()) {
                        // Clearing the image removes any icon Glide loaded into this recycled
                        // view, so only the archive background shows.
                        itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                            .setImageResource(0)
                        itemView.findViewById<TextView>(R.id.tvName)
                            .setTextColor(ContextCompat.getColor(itemView.context, if (entity.isSelected == true) R.color.textBlue else R.color.textGray))
                        itemView.findViewById<AppCompatImageView>(R.id.ivIcon)
                            .setBackground(ContextCompat.getDrawable(itemView.findViewById<AppCompatImageView>(R.id.ivIcon).context, R.drawable.ic_luutru_chitiet))
                    } else {
                        // A null icon is passed as an empty string to getLinkIcon. The placeholder
                        // shows while loading, and the error drawable shows if the load fails.
                        Glide.with(itemView.findViewById<AppCompatImageView>(R.id.ivIcon).context)
                            .load(MISACommon.getLinkIcon(entity.icon ?: ""))
                            .error(R.drawable.ic_project_24)
                            .placeholder(R.drawable.ic_project_24)
                            .into(itemView.findViewById<AppCompatImageView>(R.id.ivIcon))
                        val drawable =
                            ContextCompat.getDrawable(itemView.findViewById<AppCompatImageView>(R.id.ivIcon).context, R.drawable.bg_circle_project)
                        // The inner try means a failure in parseColor or in the tint skips only
                        // the circle background and the repeated text colour. The colour set
                        // earlier in bindData stays on the name.
                        try {
                            // In SRC mode the parsed colour is drawn in place of the circle
                            // drawable's own colours.
                            drawable?.setColorFilter(
                                MISACommon.parseColor(entity.iconColor),
                                PorterDuff.Mode.SRC
                            )
                            itemView.findViewById<TextView>(R.id.tvName)
                                .setTextColor(
                                    ContextCompat.getColor(itemView.context, if (entity.isSelected == true) R.color.textBlue else R.color.textBlack)
                                )
                            itemView.findViewById<AppCompatImageView>(R.id.ivIcon).background =
                                drawable
                        } catch (ex: Exception) {
                            MISACommon.handleException(ex)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Any other failure during binding is passed to handleException, so a row may be
                // left partly bound.
                MISACommon.handleException(ex)
            }
        }
    }
}
