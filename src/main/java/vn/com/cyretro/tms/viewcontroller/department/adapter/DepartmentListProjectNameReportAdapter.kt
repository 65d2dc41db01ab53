/*
 * Shows each Project in mData as a row with its name and a circular icon, and hands the tapped
 * Project to the optional consumer callback. onCreateViewHolder inflates the row layout and
 * onBindViewHolder fills it through the layout's synthetic view references, so the ViewHolder's
 * own hooks are left empty. Any exception while binding a row is caught and passed to
 * MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.department.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.item_department_list_project_name.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.onClick

class DepartmentListProjectNameReportAdapter(context: Context, var consumer: ((Project) -> Unit)? = null) : BaseListAdapter<Project, DepartmentListProjectNameReportAdapter.ViewHolder>(context) {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        try {
            val item = mData[position]

            holder.itemView.tvProjectName.text = item.projectName

            // The red circle drawable becomes the icon background, and iconColor takes precedence
            // over projectIconColor; when both are null the drawable keeps its own colour. If
            // Color.parseColor rejects a string it throws, so the catch below skips the icon and
            // click setup for that row.
            val drawable: Drawable? =
                ContextCompat.getDrawable(holder.itemView.context, R.drawable.circle_red)

            if (item.iconColor != null) {
                drawable?.setColorFilter(Color.parseColor(item.iconColor), PorterDuff.Mode.SRC_ATOP)
            } else if (item.projectIconColor != null) {
                drawable?.setColorFilter(Color.parseColor(item.projectIconColor), PorterDuff.Mode.SRC_ATOP)
            }
            holder.itemView.ivProjectIcon.background = drawable

            // icon takes precedence over projectIcon; when both are null, Glide receives a null
            // model.
            if (item.icon == null) {
                Glide.with(holder.itemView.context)
                    .load(item.projectIcon?.let { MISACommon.getLinkIcon(it) })
                    .into(holder.itemView.ivProjectIcon)
            } else {
                Glide.with(holder.itemView.context)
                    .load(item.icon?.let { MISACommon.getLinkIcon(it) })
                    .into(holder.itemView.ivProjectIcon)
            }
            // Tints the image white while the coloured circle stays as its background.
            holder.itemView.ivProjectIcon.setColorFilter(ContextCompat.getColor(holder.itemView.context, R.color.white))

            // The listener is set again on every bind so it captures this row's item; with no
            // consumer the tap does nothing.
            holder.itemView.onClick {
                consumer?.invoke(item)
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        var view = LayoutInflater.from(context).inflate(R.layout.item_department_list_project_name, viewGroup, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : BaseViewHolder<Project>(itemView) {
        override fun findViewByID(itemView: View) {

        }

        override fun binData(entity: Project, position: Int) {

        }
    }

    override fun getFilter(): Filter {
        TODO("Not yet implemented")
    }
}
