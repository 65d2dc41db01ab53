/*
 * Binds department groups in a RecyclerView, where each row's nested recyclerView of projects is
 * filled by ProjectViewHolder.bindData together with the select, favorite and expand callbacks.
 * Each row's expanded state lives on its DataDepartmentEntity, and the ids of expanded departments
 * are kept as a JSON string list in AppPreferences under CACHE_EXPAND_DEPARTMENT. That list is
 * read on every bind and written back on every toggle. The nested list's layout depends on the
 * mode: search mode gives a vertical list and hides the expand bar, the SHOW_GRID_PROJECT flag in
 * MISACache gives a two-column grid, and otherwise a vertical list is used. Any exception thrown
 * while binding goes to MISACommon.handleException.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.item_project_group.view.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment

class ProjectAdapter(
    context: Context,
    val addProjectConsumer: (() -> Unit)? = null,
    val selectProjectConsumer: ((project: Project) -> Unit)? = null,
    var favoriteConsumer: ((project: Project) -> Unit)? = null,
    val expandListener: ((pos: Int) -> Unit),
    var isSearch: Boolean = false
) : ExtRecyclerViewAdapter<DataDepartmentEntity, ProjectViewHolder>(
    context) {
    /**
     * Expanded department ids as strings; every bind replaces this list with the stored copy, so
     * preferences rather than this field hold the state shared between rows.
     */
    var cacheExpandDepartment = ArrayList<String>()
    @SuppressLint("ResourceType")
    override fun onBindContentViewHolder(
        holder: ProjectViewHolder,
        data: DataDepartmentEntity?,
        position: Int
    ) {
        try {
            // Restore the ids of the expanded departments saved in preferences
            cacheExpandDepartment =
                if (AppPreferences.getString("CACHE_EXPAND_DEPARTMENT") != null) {
                    AppPreferences.getString("CACHE_EXPAND_DEPARTMENT")?.let {
                        MISACommon.convertJsonToList(
                            it,
                            object : TypeToken<ArrayList<String>>() {}.type
                        )
                    } ?: arrayListOf()
                } else {
                    arrayListOf()
                }
            holder.itemView.apply {
                data?.let {
                    // Data-driven content, including the nested project list, is bound by the
                    // holder; this adapter only adds clicks, layout choice and expand handling.
                    holder.bindData(
                        it,
                        selectProjectConsumer,
                        favoriteConsumer,
                        position,
                        expandListener,
                        isSearch
                    )
                    ivAdd.setOnClickListener { view ->
                        MISACommon.disableView(view)
                        addProjectConsumer?.invoke()
                    }

                }

            }
            // Opens DepartmentFragment inside AloneFragmentActivity with a bundle built from this
            // department; nothing happens when data is null or newBundle returns null.
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvViewReport).onClick {
                if(data != null){
                    val bundle =
                        DepartmentFragment.newBundle(data)
                    bundle?.let {
                        AloneFragmentActivity.with(context)
                            .parameters(it)
                            .start(DepartmentFragment::class.java)
                    }
                }
            }
            holder.itemView.apply {
                // In search mode the expand bar is hidden, so results cannot be collapsed or
                // expanded from the row.
                rlExpand.visibility = if (isSearch) View.GONE else View.VISIBLE
                if (isSearch) {
                    recyclerView.layoutManager =
                        LinearLayoutManager(this@ProjectAdapter.context, LinearLayoutManager.VERTICAL, false)
                    recyclerView.background = this@ProjectAdapter.context.getDrawable(R.drawable.bg_white_radius_medium)
                    val layoutParams = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                    // Margins and padding in these branches are raw pixel values, not dp, so their
                    // visual size varies with screen density.
                    layoutParams.setMargins(46, 46, 46, 46)
                    recyclerView.layoutParams = layoutParams
                    val p = 0
                    recyclerView.setPadding(p, p, p, p)
                    val layoutParamsTitle = tvTitle.layoutParams as LinearLayout.LayoutParams
                    // Only the search branch moves the title, using the _18sdp dimension as its
                    // start margin.
                    layoutParamsTitle.marginStart = this@ProjectAdapter.context.resources.getDimensionPixelOffset(R.dimen._18sdp)
                    tvTitle.layoutParams = layoutParamsTitle
                } else if (MISACache.getInstance().getBoolean("SHOW_GRID_PROJECT")) {
                    // Grid mode drops the white rounded background and margins, and spaces the
                    // cells with 23 px of padding on every side.
                    recyclerView.layoutManager = GridLayoutManager(this@ProjectAdapter.context, 2)
                    recyclerView.background = null
                    val layoutParams = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(0, 0, 0, 0)
                    recyclerView.layoutParams = layoutParams
                    recyclerView.setPadding(
                        23,
                        23,
                        23,
                        23
                    )
                } else {
                    recyclerView.layoutManager =
                        LinearLayoutManager(this@ProjectAdapter.context, LinearLayoutManager.VERTICAL, false)
                    recyclerView.background = this@ProjectAdapter.context.getDrawable(R.drawable.bg_white_radius_medium)
                    val layoutParams = recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.setMargins(46, 46, 46, 46)
                    recyclerView.layoutParams = layoutParams
                    val p = 0
                    recyclerView.setPadding(p, p, p, p)
                }

            }

            // A null data item is treated as collapsed: the nested list is hidden and the forward
            // arrow is shown.
            holder.itemView.recyclerView.visibility =
                if (data?.isExpanded == true) View.VISIBLE else View.GONE
            holder.itemView.ivExpand.setImageResource(if (data?.isExpanded == true) R.drawable.ic_nav_down else R.drawable.ic_nav_forward)
            holder.itemView.rlExpand.setOnClickListener {
                if (data != null) {
                    // The flag is flipped on the entity itself, so the new state survives later
                    // binds only while the adapter keeps this same object.
                    data.isExpanded = !data.isExpanded
                }
                if (data?.isExpanded == true) {
                    // The id goes through toInt() before becoming a string; for example, a value
                    // of 12 is stored as "12".
                    data.departmentID?.toInt()?.toString()
                        ?.let { it1 -> cacheExpandDepartment.add(it1) }


                } else {
                    if (cacheExpandDepartment.isNotEmpty()) {
                        // Removes the first matching id only; the list's remove does nothing if
                        // the id is absent.
                        cacheExpandDepartment.remove(data?.departmentID.toString())
                    }

                }
                // The whole list is serialized and saved after each toggle, so the next bind of
                // any row reads the updated set.
                AppPreferences.setString(
                    "CACHE_EXPAND_DEPARTMENT",
                    MISACommon.convertObjectToJson(cacheExpandDepartment)
                )
                // Rebinds just this row, which reruns onBindContentViewHolder and applies the new
                // visibility and arrow icon.
                notifyItemChanged(position)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }


    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ProjectViewHolder {
        return ProjectViewHolder(view)
    }

    /**
     * Inflated for every content row; its views are reached through the item_project_group
     * synthetic imports.
     */
    override fun getLayoutContentId(): Int {
        return R.layout.item_project_group
    }
}
