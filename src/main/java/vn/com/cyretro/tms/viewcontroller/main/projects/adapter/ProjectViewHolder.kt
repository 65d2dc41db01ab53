/*
 * Binds one department entry into a list row: its title, a nested list of its child departments
 * and active projects, and a click that opens the department screen. bindData stores the entity,
 * builds the combined list, picks a row or grid adapter, then calls setExpand. setExpand reads the
 * stored entity to show or hide the nested list, so it relies on bindData having set it first.
 * Exceptions in either method go to MISACommon.handleException instead of propagating.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.adapter

import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment

class ProjectViewHolder(itemView: View) : ExtRecyclerViewHolder(itemView) {
    /**
     * Set only by bindData; before the first bind, setExpand leaves the nested list untouched.
     */
    private var item: DataDepartmentEntity? = null
    private fun setExpand() {
        try {
            val itemView = itemView
            if (this.item != null) {
                // The check uses the raw listProject size, before filtering and before child
                // departments are added. For example, an expanded department with no projects but
                // two child departments stays hidden.
                if (item?.isExpanded == true && (item?.listProject?.size?:0) > 0) itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                else itemView.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    fun bindData(
        entity: DataDepartmentEntity,
        consumer: ((Project) -> Unit)?,
        favoriteConsumer: ((Project) -> Unit)?,
        position: Int,
        expandListener: (Int) -> Unit,
        isSearch: Boolean = false
    ) {
        try {
            val context = itemView.context
            val itemView = itemView
            this.item = entity
            itemView.findViewById<AppCompatTextView>(R.id.tvTitle).text = entity.departmentName ?: ""
            if (isSearch) {
                itemView.findViewById<AppCompatTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(context, R.color.textBlack))
            }
            itemView.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(LinearLayoutManager(context))
            // Keeps only non-null projects whose isArchiveDelete is exactly false, so null flags
            // are dropped too. A null listProject falls through to a fresh empty list.
            val list = entity.listProject
                ?.filterNotNull()
                ?.filter { it.isArchiveDelete == false } as? ArrayList<Project> ?: ArrayList()
            // Child departments are shown as rows above the projects
            val listDepartment: MutableList<Project> = java.util.ArrayList()
            // Each child department becomes a Project holding only its id and name, with the
            // source entity attached.
            entity.listDepartments?.forEach {
                listDepartment.add(
                    Project(
                        departmentID = it.departmentID,
                        departmentName = it.departmentName
                    ).apply { this.departmentEntity = it }
                )
            }
            // Inserting at index 0 puts departments ahead of projects in their own order: 2
            // departments and 3 projects give departments at 0–1 and projects at 2–4.
            list.addAll(0, listDepartment)
            // The last row, whether project or department, is flagged isLast. The size guard
            // avoids index -1 on an empty list.
            if (list.size > 0) {
                list[list.size - 1].isLast = true
            }
            val adapter: ExtRecyclerViewAdapter<Project, *> =
                when {
                    // Search mode always gets the row adapter, even when the cached grid flag is
                    // set.
                    isSearch -> {
                        ProjectItemAdapter(
                            context, isSearch, consumer, favoriteConsumer
                        ).setItems(
                            list
                        )
                    }

                    MISACache.getInstance().getBoolean("SHOW_GRID_PROJECT") -> {
                        ProjectItemGridAdapter(
                            context, isSearch, consumer, favoriteConsumer
                        ).setItems(
                            list
                        )
                    }

                    else -> {
                        ProjectItemAdapter(
                            context, isSearch, consumer, favoriteConsumer
                        ).setItems(
                            list
                        )
                    }
                }
            itemView.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            // Runs after item and the adapter are set, so visibility reflects this entity.
            setExpand()
            itemView.findViewById<LinearLayout>(R.id.lnSection).setOnClickListener {
                // The clicked view is passed to disableView before DepartmentFragment is started
                // with a bundle built from this entity.
                MISACommon.disableView(it)
                AloneFragmentActivity
                    .with(context)
                    .parameters(
                        DepartmentFragment.newBundle(
                            entity
                        )
                    )
                    .start(DepartmentFragment::class.java)
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

}
