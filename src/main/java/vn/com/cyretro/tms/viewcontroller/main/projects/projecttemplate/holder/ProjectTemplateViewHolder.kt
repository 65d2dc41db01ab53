/*
 * Binds Project items to template cards in a MultiType RecyclerView and forwards taps to an
 * optional callback. onCreateViewHolder inflates item_project_template. bindData fills the card
 * from the project's name, description, icon, JSON image list and colour. onBindViewHolder
 * attaches a click listener that passes the bound item to consumer.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.projecttemplate.holder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.ImageEntity
import vn.com.cyretro.tms.entity.project.Project

class ProjectTemplateViewHolder : ItemViewBinder<Project, ProjectTemplateViewHolder.Holder>() {

    /**
     * When null, taps on a card are ignored.
     */
    var consumer: ((Project) -> Unit)? = null

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(project: Project) {
            try {
                // A null isSelected counts as not selected, so the check mark is hidden.
                if (project.isSelected == true) {
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<AppCompatImageView>(R.id.ivCheck).visibility = View.GONE
                }
                itemView.findViewById<AppCompatTextView>(R.id.tvProjectName).text = project.projectName
                itemView.findViewById<AppCompatTextView>(R.id.tvProjectDescription).text = project.decription
                itemView.findViewById<AppCompatImageView>(R.id.ivImage).visibility = if (project.image.isNullOrEmpty()) View.GONE else View.VISIBLE
                // A null image becomes an empty string, and a null parse result becomes an empty
                // list. entity is therefore never null, and firstOrNull below yields null for a
                // project without images.
                val entity: ArrayList<ImageEntity> = MISACommon.convertJsonToList(project.image
                        ?: "", ProjectTemplateImageTypeToken().type) ?: arrayListOf()
                Glide.with(itemView.context).load(MISACommon.getLinkIcon(project.icon ?: ""))
                        .placeholder(R.drawable.ic_project_24)
                        .into(itemView.findViewById<AppCompatImageView>(R.id.ivIcon))
                Glide.with(itemView.context).load(MISACommon.getLinkImage(entity.firstOrNull()?.attachmentID
                        ?: ""))
                        .placeholder(R.drawable.ic_project_24)
                        .into(itemView.findViewById<AppCompatImageView>(R.id.ivImage))
                // parseColor throws on a malformed colour string. The catch then skips the
                // description visibility step that follows, leaving that view as it was.
                itemView.findViewById<CardView>(R.id.cardBorder).setCardBackgroundColor(Color.parseColor(project.iconColor
                        ?: "#2680EB"))
                itemView.findViewById<AppCompatTextView>(R.id.tvProjectDescription).visibility = if (project.decription.isNullOrEmpty()) View.GONE else View.VISIBLE

            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        val view = inflater.inflate(R.layout.item_project_template, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, item: Project) {
        try {
            holder.bindData(item)
            // The listener is reset on every bind, so a recycled view reports the item it
            // currently shows rather than an earlier one.
            holder.itemView.setOnClickListener {
                consumer?.invoke(item)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
