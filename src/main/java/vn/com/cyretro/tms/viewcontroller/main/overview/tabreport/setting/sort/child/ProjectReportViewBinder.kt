/*
 * Binds a Project into one checklist row of a MultiType list: onCreateViewHolder inflates
 * item_child_department_v2 and onBindViewHolder fills it. Binding sets the name, checked icon,
 * indent, coloured circle avatar and icon image. Row clicks go to a ProjectSelectionClickListener
 * built from the item and this binder. Any exception during binding goes to
 * MISACommon.handleException instead of reaching the adapter.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder

import kotlinx.android.synthetic.main.item_child_department_v2.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible

/**
 * isDetailChild picks the checkbox indent; consumer is kept for the click listener, which gets
 * this binder.
 */
class ProjectReportViewBinder(
    val isDetailChild: Boolean = false,
    val consumer: (Project) -> Unit
) : ItemViewBinder<Project, ProjectReportViewBinder.ViewHolder>() {
    /**
     * Every view property is set on each bind, so a recycled row never keeps state from the item
     * it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Project) {
        try {
            with(holder.itemView) {
                lnSettingWidgetV2.onClick(
                    ProjectSelectionClickListener(
                        item,
                        this@ProjectReportViewBinder
                    )
                )
                // Projects show projectName; when it is null the row falls back to departmentName.
                tvSettingWidgetNameV2.text = item.projectName ?: item.departmentName
                ivItemCheckedV2.setImageResource(
                    if (item.isSelected == true) R.drawable.ic_checklist_checked_v2
                    else R.drawable.ic_checklist_uncheck
                )
                ivItemCheckedV2.visible()
                (ivItemCheckedV2.layoutParams as LinearLayout.LayoutParams).apply {
                    // Detail children use a 16sdp start margin; all other rows use 36sdp.
                    if (isDetailChild) {
                        marginStart = resources.getDimensionPixelOffset(R.dimen._16sdp)
                    } else marginStart = resources.getDimensionPixelOffset(R.dimen._36sdp)
                    // Assigning the params back makes the view request a new layout, so the
                    // changed margin takes effect.
                    ivItemCheckedV2.layoutParams = this
                }
                val drawable = ContextCompat.getDrawable(context, R.drawable.circle_red)
                val departmentIconColor = item.iconColor
                // iconColor wins over projectIconColor; when both are null the circle keeps its
                // drawable colour. A malformed colour string makes parseColor throw, and the catch
                // below stops the rest of the bind.
                if (departmentIconColor != null) {
                    drawable?.setColorFilter(
                        Color.parseColor(departmentIconColor),
                        PorterDuff.Mode.SRC_ATOP
                    )
                } else item.projectIconColor?.let {
                    drawable?.setColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_ATOP)
                }
                ivProjectAvatarV2.background = drawable
                // icon wins over projectIcon; when both are null, Glide is given null.
                if(item.icon == null) {
                    Glide.with(context).load(item.projectIcon?.let { MISACommon.getLinkIcon(it) })
                        .into(ivProjectAvatarV2)
                }else{
                    Glide.with(context).load(item.icon?.let { MISACommon.getLinkIcon(it) })
                        .into(ivProjectAvatarV2)
                }
                // The loaded icon is tinted white so it stands out against the coloured circle
                // background.
                ivProjectAvatarV2.setColorFilter(ContextCompat.getColor(context, R.color.white))
                ivNavForward.gone()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_child_department_v2, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
