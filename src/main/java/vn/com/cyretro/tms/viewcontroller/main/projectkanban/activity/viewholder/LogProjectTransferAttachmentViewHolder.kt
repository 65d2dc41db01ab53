package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_project_log.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.kanban.log.ProjectLogEntity

class LogProjectTransferAttachmentViewHolder :
    ItemViewBinder<ProjectLogEntity, LogProjectTransferAttachmentViewHolder.Holder>() {
    override fun onBindViewHolder(holder: Holder, item: ProjectLogEntity) = holder.bindData(item)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val itemView = inflater.inflate(R.layout.item_project_log, parent, false)
        return Holder(itemView)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindData(item: ProjectLogEntity) {
            try {
                val icon = ContextCompat.getDrawable(itemView.context, R.drawable.circle_red)
                item.iconColor?.let {
                    icon?.setColorFilter(
                        Color.parseColor(it),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
                itemView.ivIcon.background = icon
                Glide.with(itemView.context).load(item.icon?.let { MISACommon.getLinkIcon(it) }).placeholder(R.drawable.ic_project_24)
                    .into(itemView.ivIcon)
                itemView.tvProjectName.text = item.projectName
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

    }

}
