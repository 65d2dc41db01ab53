/*
 * Binds department rows to a name text view limited to two lines with an end ellipsis. The name is
 * colored blue when listProject contains a project whose projectID equals currentProject's, and
 * black otherwise. The ViewHolder keeps no references, so views are looked up on every bind.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project

class DepartmentViewBinder(var currentProject: Project?) :
    ItemViewBinder<DataDepartmentEntity, DepartmentViewBinder.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, item: DataDepartmentEntity) {
        // projectId holds the first matching Project, or null when listProject is null or has no
        // match. With currentProject null, a null entry or one with a null projectID compares
        // equal and counts as a match.
        val projectId = item.listProject?.find { Project -> Project?.projectID == currentProject?.projectID }
        holder.itemView.findViewById<TextView>(R.id.tvDepartmentName).maxLines = 2
        holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
            .ellipsize = TextUtils.TruncateAt.END
        holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
            .text = item.departmentName
        // Both branches set a color, so a recycled row never keeps the blue from an earlier
        // department.
        if (projectId != null) {
            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
                .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.textBlue))
        } else {
            holder.itemView.findViewById<TextView>(R.id.tvDepartmentName)
                .setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.textBlack))
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            inflater.inflate(
                R.layout.item_choose_department, parent, false
            )
        )

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
