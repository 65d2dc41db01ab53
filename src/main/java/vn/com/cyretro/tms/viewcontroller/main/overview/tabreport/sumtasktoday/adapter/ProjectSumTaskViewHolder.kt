/*
 * Binds one project into a list row: its name, a round tinted icon, a "more" link and a nested
 * list of its tasks. Each bind builds a new layout manager and a new ListTaskTodayAdapter for the
 * inner list, and passes on the fragment manager and the item listener. isDetail switches between
 * a preview of three tasks with an optional more link and the full list without the link. Pressing
 * more hands the project to consumer and then advances its pageIndex.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.sumtasktoday.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drakeet.multitype.ItemViewBinder
import kotlinx.android.synthetic.main.item_sum_task_to_day.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.overview.adapter.ListTaskTodayAdapter

/**
 * isDetail and consumer are vars, so a caller can change the mode or the callback, and rows bound
 * afterwards use the new values.
 */
class ProjectSumTaskViewHolder(
    val parentFragmentManager: FragmentManager,
    var isDetail: Boolean = false,
    val listener: ListTaskTodayAdapter.ItemListener,
    var consumer: (Project) -> Unit,
) : ItemViewBinder<Project, ProjectSumTaskViewHolder.Holder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): Holder {
        val v = inflater.inflate(R.layout.item_sum_task_to_day, parent, false)
        return Holder(v)

    }

    /**
     * Any exception during binding, such as Color.parseColor rejecting a malformed
     * projectIconColor, is passed to MISACommon.handleException, and the row may be left partly
     * bound.
     */
    override fun onBindViewHolder(holder: Holder, item: Project) {
        try {
            holder.itemView.run {
                with(item) {
                    tvName.text = projectName ?: ""
                    tvName.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.textBlack,
                        ),
                    )
                    val drawable = ContextCompat.getDrawable(context, R.drawable.circle_red)
                    // The red circle is recoloured with the project's colour, drawn only over its
                    // own pixels (SRC_ATOP). With no colour it stays red.
                    if (item.projectIconColor != null && drawable != null) {
                        drawable.setColorFilter(
                            Color.parseColor(item.projectIconColor),
                            PorterDuff.Mode.SRC_ATOP,
                        )
                    }
                    // Archived projects show the archive icon on a gray circle instead of their
                    // own icon and colour.
                    if (isProjectArchive()) {
                        Glide.with(context)
                            .load(R.drawable.ic_luutru_danhsach)
                            .into(ivIcon)
                        ivIcon.background =
                            ContextCompat.getDrawable(context, R.drawable.circle_gray)
                    } else {
                        // MISACommon.getLinkIcon turns the icon path into a link, and
                        // ic_project_24 is the placeholder.
                        Glide.with(context)
                            .load(item.projectIcon?.let { MISACommon.getLinkIcon(it) })
                            .placeholder(R.drawable.ic_project_24)
                            .into(ivIcon)
                        ivIcon.background =
                            drawable
                    }

                    // The icon gets a white tint in both branches.
                    ivIcon.setColorFilter(
                        ContextCompat.getColor(
                            context,
                            R.color.white,
                        ),
                    )
                    ivFavorite.gone()
                    // In detail mode the link is always hidden. Otherwise isMore decides whether
                    // it shows.
                    if (isDetail) {
                        tvMore.gone()
                    } else {
                        tvMore.visibility = if (isMore) View.VISIBLE else View.GONE
                    }
                    // consumer runs before pageIndex grows, so it sees the current page. At
                    // pageIndex 1 it receives the project with 1, and the field then becomes 2.
                    tvMore.onClick {
                        consumer.invoke(item)
                        item.pageIndex++
                    }
                    // Null tasks are dropped and a null list becomes empty, so the inner adapter
                    // never receives nulls.
                    val mList = item.tasks?.filterNotNull() ?: arrayListOf()
                    rvTask.layoutManager = LinearLayoutManager(context)
                    val adapter: BaseListAdapter<TaskDetailEntity, *> =
                        ListTaskTodayAdapter(context, parentFragmentManager, listener)
                            .apply {
                                // Outside detail mode only the first three tasks show: five tasks
                                // give three rows, and two tasks give two.
                                this.setNewData(if (isDetail == false) mList.take(3) else mList)
                            }
                    rvTask.adapter = adapter
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * A plain holder. The row's views are reached through the synthetic extensions on itemView.
     */
    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
