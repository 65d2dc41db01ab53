/*
 * Shows a list of projects as expandable rows, each with the project's name, department and icon,
 * and a nested list of that project's tasks. On each bind, onBindViewHolder sets either an archive
 * picture or a loaded icon on a tinted circle. It then builds a new AssignListTaskToMeAdapter for
 * the project's tasks and passes that adapter's task callbacks on to consumer. Whether a row is
 * open is kept in each Project's isExpand flag, so the state survives when views are recycled;
 * tapping a row flips the flag and updates the nested list, divider and caret at once.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.adapters

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.item_assign_to_me.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.SubTaskActionEnum
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

/**
 * consumer receives every task callback from each nested task adapter unchanged, so the caller
 * handles task actions for all projects in one place.
 */
class AssignToMeAdapter(
    val context: Context,
    var mListProject: ArrayList<Project>,
    val consumer: (data: TaskDetailEntity?, type: SubTaskActionEnum) -> Unit,
) : RecyclerView.Adapter<AssignToMeAdapter.ViewHolder>() {

    override fun getItemCount(): Int = mListProject.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = mListProject[position]
            holder.itemView.tvProjectName.text = item?.projectName
            holder.itemView.tvDepartmentName.text = item?.departmentName

            // setImageResource(0) clears any icon left on a recycled view before the archive
            // background is shown.
            if (item?.isProjectArchive() == true) {
                holder.itemView.ivProjectImage.setImageResource(0)
                holder.itemView.ivProjectImage.setBackgroundResource(R.drawable.ic_luutru_chitiet)
            } else {
                // chưa có logo thì lấy logo mặc định và đổ màu lên
                Glide.with(holder.itemView.context).load(MISACommon.getLinkIcon(item?.icon.orEmpty()))
                    .error(R.drawable.ic_project_24).placeholder(R.drawable.ic_project_24)
                    .into(holder.itemView.ivProjectImage)
                val drawable: Drawable? = ContextCompat.getDrawable(
                    holder.itemView.context,
                    R.drawable.bg_circle_project
                )
                // This inner try keeps a failure while tinting from stopping the row's binding; in
                // that case the circle background is not set and binding goes on.
                try {
                    drawable?.setColorFilter(
                        MISACommon.parseColor(item?.iconColor),
                        PorterDuff.Mode.SRC
                    )
                    holder.itemView.ivProjectImage.background = drawable
                } catch (ex: Exception) {
                    MISACommon.handleException(ex)
                }

                // SRC_ATOP paints only the icon's non-transparent pixels, turning the icon white
                // over the coloured circle.
                holder.itemView.ivProjectImage.setColorFilter(
                    Color.WHITE,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            // Ẩn khi thu gọn hoặc khi danh sách công việc rỗng
            holder.itemView.rcvListTask.isVisible = item?.isExpand == true && item?.tasks?.isEmpty() != true
            holder.itemView.vLineDepartment.isVisible = item?.isExpand == true
            holder.itemView.rcvListTask.layoutManager = LinearLayoutManager(
                holder.itemView.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            // A fresh adapter is built on every bind, so the nested list always matches the
            // current project even when the row view is reused.
            holder.itemView.rcvListTask.adapter = AssignListTaskToMeAdapter(
                holder.itemView.context, item?.tasks ?: arrayListOf()
            ) { detail, type ->
                consumer.invoke(detail, type)
            }
            holder.itemView.rcvListTask.adapter?.notifyDataSetChanged()
            // The listener captures this bind's item and writes isExpand back to it, so later
            // binds restore the same open or closed state.
            holder.itemView.setOnClickListener {
                // Cập nhật trạng thái sau khi nhấn chuột
                if (item?.isExpand == true) {
                    item.isExpand = false
                    // Ẩn RecyclerView
                    holder.itemView.rcvListTask.visibility = View.GONE
                    holder.itemView.vLineDepartment.visibility = View.GONE
                } else {
                    item?.isExpand = true
                    // Hiển thị RecyclerView
                    holder.itemView.rcvListTask.visibility = View.VISIBLE
                    holder.itemView.vLineDepartment.visibility = View.VISIBLE
                }

                // Cập nhật biểu tượng caret
                holder.itemView.ivCollapse.setImageResource(
                    if (item?.isExpand == true) R.drawable.ic_nav_up else R.drawable.ic_nav_down
                )
            }
            // The caret is set on every bind because a recycled view may still show the caret of
            // the project it held before.
            holder.itemView.ivCollapse.setImageResource(
                if (item?.isExpand == true) R.drawable.ic_nav_up else R.drawable.ic_nav_down
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The row is inflated with attachToRoot false because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_assign_to_me, parent, false)
        )
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
