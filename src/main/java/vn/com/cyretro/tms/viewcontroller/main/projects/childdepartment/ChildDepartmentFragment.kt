/*
 * Shows one department's contents, its child departments followed by its non-archived projects, in
 * one list that is a grid or a linear list depending on a cached flag. The department arrives as a
 * JSON string in the arguments bundle and is parsed at the start of initView. The parsed value
 * then sets the title, the empty state, whether the create button shows, and the list rows. Rows
 * with a null projectID open another instance of this fragment, and other rows open the kanban
 * screen. While attached, the fragment listens on EventBus for deletions and removes matching
 * rows, popping itself once the list is empty.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.childdepartment

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.enums.DepartmentPermissionEnum
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.viewcontroller.department.DeleteDepartmentEntity
import vn.com.cyretro.tms.viewcontroller.department.DeleteProjectEntity
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.bottomsheet.AddNewBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.adapter.ProjectItemAdapter
import vn.com.cyretro.tms.viewcontroller.main.projects.adapter.ProjectItemGridAdapter
import vn.com.cyretro.tms.viewcontroller.main.projects.adapter.ProjectItemViewHolder

class ChildDepartmentFragment : BaseFragment<ChildDepartmentPresenter>(),
    IChildDepartmentContact.IChildDepartmentView {

    /**
     * Parsed from the arguments in getDataBundle; it stays null if the key is absent or parsing
     * throws, so every reader uses safe calls.
     */
    var department : DataDepartmentEntity? = null

    /**
     * Set in initRecyclerView to either the grid or the linear adapter; the EventBus handlers
     * below change its items in place.
     */
    var adapter : ExtRecyclerViewAdapter <Project,ProjectItemViewHolder>? = null


    override fun getPresenter(): ChildDepartmentPresenter {
       return ChildDepartmentPresenter(this,compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_child_department
    }

    override fun initView(view: View) {
        try {
            // Has to run first, because every later step reads department.
            getDataBundle()
            requireView().findViewById<RelativeLayout>(R.id.rlNoData).gone()
            // The empty view replaces the list only when both the child departments and the
            // projects are null or empty.
            if(department?.listDepartments.isNullOrEmpty() && department?.listProject.isNullOrEmpty()){
                requireView().findViewById<RelativeLayout>(R.id.rlNoData).visible()
                requireView().findViewById<RecyclerView>(R.id.rvData).gone()
            }
            requireView().findViewById<AppCompatTextView>(R.id.tvTitleToolbar).text =
                department?.departmentName
            // The create button shows only if the user has AddProject permission. The third
            // argument is the part of departmentCode before the first "/", so "A/B/C" gives "A".
            requireView().findViewById<RelativeLayout>(R.id.rlCreateProject).visibility =
                if (!MISACommon.hasDepartmentPermissionV2(
                        department?.departmentID,
                        arrayOf(DepartmentPermissionEnum.AddProject),
                        department?.departmentCode.toString().split("/").firstOrNull()
                    )
                ) View.GONE
                else View.VISIBLE
            initListener()
            initRecyclerView()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    private fun getDataBundle() {
        try {
            // A missing key leaves department null instead of throwing.
            department = arguments?.getString(KEY_DEPARTMENT)?.let {
                MISACommon.convertJsonToObject(it, DataDepartmentEntity::class.java)
            }
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initListener() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivBack).onClick {
                mActivity.onBackPressed()
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivViewReport).onClick {
                // The report screen gets the current department, or a fresh empty entity when none
                // was parsed.
                AloneFragmentActivity.with(mActivity)
                    .parameters(DepartmentFragment.newBundle(department ?: DataDepartmentEntity()))
                    .start(DepartmentFragment::class.java)
            }
            requireView().findViewById<RelativeLayout>(R.id.rlCreateProject).onClick {
                openAddProjectBottomSheet()
            }
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun initRecyclerView(){
        try {

            // Keeps only projects whose isArchiveDelete is exactly false, so null flags are
            // dropped too. The cast keeps the list mutable for the addAll below, and a null
            // department gives an empty list.
            var listProject = department?.listProject?.filter {
                it?.isArchiveDelete == false
            } as? ArrayList<Project> ?: ArrayList()

            // Each child department becomes a Project row carrying its ID, its name and the entity
            // itself, so the click handler can pass that entity on.
            val tmp = ArrayList<Project>()
            department?.listDepartments?.forEach {
                val project = Project(departmentID = it.departmentID, projectName = it.departmentName)
                project.departmentEntity = it
                tmp.add(project)
            }
            // Inserting at index 0 puts departments before projects and keeps their order:
            // departments [D1, D2] and projects [P1] give [D1, D2, P1].
            listProject.addAll(0,tmp)

            if (listProject.size > 0) {
                // Only the final row is flagged, which is P1 in the example above.
                listProject[listProject.size - 1].isLast = true
            }

        // When the cached boolean is true, the list uses a two-column grid with no background;
        // otherwise it is a linear list on a rounded white background.
        if (MISACache.getInstance().getBoolean("SHOW_GRID_PROJECT"))
        {
            requireView().findViewById<RecyclerView>(R.id.rvData).setBackgroundResource(0)
            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = GridLayoutManager(context, 2)
            adapter = ProjectItemGridAdapter(mActivity,false,{
                // A row with a null projectID opens this fragment again with the row's
                // departmentEntity serialized to JSON; any other row opens the kanban screen for
                // that project.
                if (it.projectID == null)
                    AloneFragmentActivity.with(mActivity)
                        .parameters(newBundle(it.departmentEntity?.toJson() ?: ""))
                        .start(ChildDepartmentFragment::class.java)
                else AloneFragmentActivity.with(mActivity).parameters(
                    ProjectKanBanFragment.newBundle(
                        it
                    )
                ).start(ProjectKanBanFragment::class.java)
            },{
                // The second callback toggles the favourite state of the tapped row.
                processFavorite(it)
            }).setItems(listProject)
        }
        else
        {
            requireView().findViewById<RecyclerView>(R.id.rvData).setBackgroundResource(R.drawable.bg_white_radius_medium)
            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager = LinearLayoutManager(context)
            adapter = ProjectItemAdapter(mActivity,false,{
                if (it.projectID == null)
                    AloneFragmentActivity.with(mActivity)
                        .parameters(newBundle(it.departmentEntity?.toJson() ?: ""))
                        .start(ChildDepartmentFragment::class.java)
                else AloneFragmentActivity.with(mActivity).parameters(
                    ProjectKanBanFragment.newBundle(
                        it
                    )
                ).start(ProjectKanBanFragment::class.java)
            },{
                processFavorite(it)
            }).setItems(listProject)
        }
        // Assigned once, after whichever branch built the adapter.
        requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapter
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    private fun openAddProjectBottomSheet() {
        try {
            // The bottom sheet opens in department mode and gets the current department.
            AddNewBottomSheet(
                isScreenDepartment = true,
                department = department
            ).show(
                parentFragmentManager
            )
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun processFavorite(item: Project?) {
        try {
            // isFavorite may hold 1, 1.0 or true, and any of these counts as a favourite. The
            // local flag flips before the presenter call, so the redraw below shows the new state
            // at once.
            if (item?.isFavorite == 1 || item?.isFavorite == 1.0||item?.isFavorite==true) {
                item.isFavorite = 0
                mPresenter.deleteFavorite(item)
            } else {
                item?.isFavorite = 1
                mPresenter.addFavorite(item)
            }
            // Redraws the whole list, because the changed row's position is not tracked.
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    companion object {
        const val KEY_DEPARTMENT = "KEY_DEPARTMENT"
        /**
         * Expects the department as a JSON string, which getDataBundle parses back under the same
         * key.
         */
        fun newBundle(department: String) = bundleOf(
            KEY_DEPARTMENT to department
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered here and unregistered in onDetach, so deletion events reach this fragment
        // only while it is attached.
        EventBus.getDefault().register(this)
    }

    @Subscribe
    fun onDeleteDepartment(event: DeleteDepartmentEntity) {
        Log.e("screen", event.departmentId.toString())
        try {
            event.let {
                // Removes every row, department or project, whose departmentID equals the deleted
                // one.
                adapter?.items?.removeIf { item -> item?.departmentID == it.departmentId }
                // The list redraws only while rows remain; an emptied list pops this fragment
                // instead.
                if ((adapter?.items?.size?:0) > 0) {
                    adapter?.notifyDataSetChanged()
                } else {
                    //UI rong thì huỷ fragment khi xoá phòng ban
                    mActivity.getMNavigator().popFragment()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
    @Subscribe
    fun onDeleteProject(event : DeleteProjectEntity){
        try {
            event.let {
                // Removes rows whose projectID matches; department rows whose projectID is null do
                // not match a non-null ID.
                adapter?.items?.removeIf { item -> item?.projectID == it.projectId }
                if ((adapter?.items?.size?:0) > 0) {
                    adapter?.notifyDataSetChanged()
                } else {
                    //UI rong thì huỷ fragment khi xoá project
                    mActivity.getMNavigator().popFragment()
                }
            }
        }
        catch (ex: Exception){
            MISACommon.handleException(ex)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Pairs with the registration in onAttach.
        EventBus.getDefault().unregister(this)
    }
}
