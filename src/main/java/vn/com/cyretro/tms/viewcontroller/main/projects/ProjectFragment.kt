/*
 * Shows the user's departments with their projects in a list, plus a strip of favourite projects
 * above it, filtered by project status and by team scope. initView restores both filters and the
 * selected department from AppPreferences, builds the check-marked bottom-sheet items and wires
 * the recyclers and buttons. getData turns the current filters into a SearchProjectParam for the
 * presenter, which answers through getDataSuccess, getDataFailed, onSuccessListFavorite and
 * setShimmerLoading. EventBus events from other screens, and each onResume, trigger a reload. The
 * grid/list choice for favourites lives in MISACache under "SHOW_GRID_PROJECT", and
 * listProjectFavorite is the one list behind the favourites adapter.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.MainThread
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.drakeet.multitype.MultiTypeAdapter
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import kotlinx.android.synthetic.main.fragment_project.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.SearchProjectParam
import vn.com.cyretro.tms.entity.project.EProjectStatus
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.eventbus.AddDepartmentSuccess
import vn.com.cyretro.tms.eventbus.AddMemberInDepartmentEvent
import vn.com.cyretro.tms.eventbus.AddMemberInProjectEvent
import vn.com.cyretro.tms.eventbus.AddProjectSuccess
import vn.com.cyretro.tms.eventbus.AddProjectTempEvent
import vn.com.cyretro.tms.eventbus.DeleteProjectSuccess
import vn.com.cyretro.tms.eventbus.OnEditProjectEvent
import vn.com.cyretro.tms.eventbus.OnSuccessUserInfo
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.viewcontroller.department.DepartmentFragment
import vn.com.cyretro.tms.viewcontroller.department.memberindepartment.LeaveDepartmentEvent
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.adapter.ProjectAdapter
import vn.com.cyretro.tms.viewcontroller.main.projects.adapter.ProjectFavoriteDelegate
import vn.com.cyretro.tms.viewcontroller.main.projects.adapter.ProjectFavoriteGridDelegate
import vn.com.cyretro.tms.viewcontroller.main.projects.adapter.ProjectViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.AddProjectBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.ProjectStateBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.filterproject.EFilterProject
import vn.com.cyretro.tms.viewcontroller.main.projects.bottomsheet.filterproject.FilterProjectBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projects.childdepartment.ChildDepartmentFragment
import vn.com.cyretro.tms.viewcontroller.main.searchs.searchproject.SearchProjectFragment

/**
 * Acts as the view side of IProjectContract; BaseFragment obtains its presenter from getPresenter,
 * and every view callback wraps its work in try/catch and routes failures to
 * MISACommon.handleException.
 */
class ProjectFragment : BaseFragment<IProjectContract.IProjectPresenter>(), IProjectContract.IProjectView {
    /**
     * Assigned only in setupRecyclerView during initView. Any earlier access throws, and the
     * surrounding try/catch then swallows it.
     */
    private lateinit var adapter: ExtRecyclerViewAdapter<DataDepartmentEntity, ProjectViewHolder>
    /**
     * Team-scope item currently checked; it is handed to the team bottom sheet as itemSelected so
     * the sheet can mark it.
     */
    internal var filterProjectDefault: BottomSheetModel? = null

    override fun getLayoutId(): Int =
        R.layout.fragment_project
    /**
     * Status item currently checked; its title fills tvChoose, and it is handed to the status
     * bottom sheet as itemSelected.
     */
    internal var filterStateDefault: BottomSheetModel? = null
    /**
     * Int value of an EProjectStatus, sent as projectStatus in getData; it starts at ALL and is
     * overwritten from the "CACHE_FILTER_PROJECT" preference.
     */
    internal var status = EProjectStatus.ALL.value
    /**
     * Guards initializeFragmentData so the first shimmer load runs once per fragment instance.
     */
    private var initialized = false
    /**
     * Restored from cached JSON; getData reads its departmentID only when filterProject is
     * PROJECT_SEARCH.
     */
    var currentParentDepartment: DataDepartmentEntity? = null
    /**
     *description dialog chức năng của lọc project
     **/
    var dialogFilterProjectBottomSheet: FilterProjectBottomSheet? = null

    /**
     *description cờ đánh giá lọc tất cả project team hay tất cả project team của người đó tạo
     **/
    internal var filterProject = EProjectStatus.ALL_PROJECT_TEAM
    /**
     * Restores the filters first, because hideShowFilter, the bottom-sheet defaults and
     * setUpToolBar all read status and filterProject. It then builds the recyclers and attaches
     * the click and refresh listeners.
     */
    @SuppressLint("NotifyDataSetChanged", "UseCompatLoadingForDrawables")
    override fun initView(view: View) {
        try {
            // Resets the grid flag on every initView, so favourites always start in list layout
            // and the toggle icon starts as the grid icon.
            MISACache.getInstance().putBoolean("SHOW_GRID_PROJECT", false)
            val imageDrawable: Drawable?
            status = AppPreferences.getInt("CACHE_FILTER_PROJECT", status)
            // Parses only a non-empty string, so currentParentDepartment stays null when no
            // department was cached.
            if (!AppPreferences.getString("CACHE_FILTER_DEPARTMENT_PROJECT_FRAGMENT").isNullOrEmpty()) {
                currentParentDepartment = AppPreferences.getString("CACHE_FILTER_DEPARTMENT_PROJECT_FRAGMENT")?.let {
                    MISACommon.convertJsonToObject(
                        it,
                        DataDepartmentEntity::class.java
                    )
                }
            }
            // The cached value is JSON of the enum itself; without it filterProject keeps
            // ALL_PROJECT_TEAM.
            if (!AppPreferences.getString("CACHE_FILTER_PROJECT_BY_PROJECT_TEAM").isNullOrEmpty()) {
                filterProject = MISACommon.convertJsonToObject(
                    AppPreferences.getString("CACHE_FILTER_PROJECT_BY_PROJECT_TEAM") ?: "",
                    EProjectStatus::class.java
                )
            }
            hideShowFilter()
            // A cached status matching none of the three branches leaves filterStateDefault null,
            // and the toolbar then shows an empty title.
            when (status) {
                EProjectStatus.ALL.value -> {
                    filterStateDefault = BottomSheetModel(
                        EProjectStatus.ALL.getTitle(mActivity),
                        status = EProjectStatus.ALL.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code
                    )
                }

                EProjectStatus.ACTIVE.value -> {
                    filterStateDefault = BottomSheetModel(
                        EProjectStatus.ACTIVE.getTitle(mActivity),
                        status = EProjectStatus.ACTIVE.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code
                    )
                }

                EProjectStatus.STORED.value -> {
                    filterStateDefault = BottomSheetModel(
                        EProjectStatus.STORED.getTitle(mActivity),
                        status = EProjectStatus.STORED.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code
                    )
                }
            }
            // Compares enum values, so each of the four scopes yields a check-marked model with
            // its localized title; any other value leaves filterProjectDefault null.
            when (filterProject.value) {
                EProjectStatus.ALL_PROJECT_TEAM.value -> {
                    filterProjectDefault = BottomSheetModel(
                        EProjectStatus.ALL_PROJECT_TEAM.getTitle(mActivity),
                        status = EProjectStatus.ALL_PROJECT_TEAM.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code
                    )
                }

                EProjectStatus.PROJECT_MY_TEAM.value -> {
                    filterProjectDefault = BottomSheetModel(
                        EProjectStatus.PROJECT_MY_TEAM.getTitle(mActivity),
                        status = EProjectStatus.PROJECT_MY_TEAM.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code
                    )
                }

                EProjectStatus.PROJECT_CREATE.value -> {
                    filterProjectDefault = BottomSheetModel(
                        EProjectStatus.PROJECT_CREATE.getTitle(mActivity),
                        status = EProjectStatus.PROJECT_CREATE.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code
                    )
                }

                EProjectStatus.PROJECT_SEARCH.value -> {
                    filterProjectDefault = BottomSheetModel(
                        EProjectStatus.PROJECT_SEARCH.getTitle(
                            mActivity
                        ),
                        status = EProjectStatus.PROJECT_SEARCH.value,
                        type = EBottomSheetType.TEXT_WITH_CHECK.code
                    )
                }
            }
            // setupRecyclerView assigns adapter here, before any listener that uses it can fire.
            initRecyclerFavorite()
            setUpToolBar()
            setupRecyclerView()


            // Reloads the user info, stops the spinner at once and calls getData with its default
            // of no shimmer.
            swSwipeRefreshLayout.setOnRefreshListener {
                MISACommon.getServiceUserInfo()
                swSwipeRefreshLayout.isRefreshing = false
                getData()
            }
            ivAdd.setOnClickListener {
                // A user whose cached roleCode is "Restric_Task" gets an error toast instead of
                // the add-project sheet.
                if (MISACommon.getCacheUser().roleCode == "Restric_Task") {
                    context?.run {
                        MISACommon.showToastError(this, getString(R.string.no_permission), 0)
                    }
                } else {
                    val fm = mActivity.supportFragmentManager
                    // The same AddProjectBottomSheet instance is shown on every tap.
                    addProject.show(fm, addProject.javaClass.simpleName)
                }

            }
            ivSearch.onClick {
                gotoSearchView()
            }
            // Shows the list icon while grid is active and the grid icon otherwise, so the icon
            // names the layout a tap switches to.
            if (MISACache.getInstance().getBoolean("SHOW_GRID_PROJECT"))
                imageDrawable = context?.getDrawable(R.drawable.ic_layout_list_white)
            else
                imageDrawable = context?.getDrawable(R.drawable.ic_layout_grid_white)
            ivTypeList.setImageDrawable(imageDrawable)
            // Flips the cached flag, swaps the icon to match, rebuilds the favourites recycler for
            // the new layout and redraws the main list.
            ivTypeList.onClick {
                MISACache.getInstance()
                    .putBoolean("SHOW_GRID_PROJECT", !MISACache.getInstance().getBoolean("SHOW_GRID_PROJECT"))
                var image: Drawable?
                if (MISACache.getInstance().getBoolean("SHOW_GRID_PROJECT"))
                    image = context?.getDrawable(R.drawable.ic_layout_list_white)
                else
                    image = context?.getDrawable(R.drawable.ic_layout_grid_white)
                ivTypeList.setImageDrawable(image)
                initRecyclerFavorite()
                adapter.notifyDataSetChanged()
            }
            ivFilter.onClick {
                processFilterProject()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * @description xử lý Lấy tất cả phòng ban + project của những người đó tham gia
     **/
    private var listAll = ArrayList<DataDepartmentEntity>()
    private var listActive = ArrayList<DataDepartmentEntity>()
    /**
     * Holds each department that has at least one archived, not-deleted project; it is shown
     * instead of the full list when status is STORED.
     */
    private var listStored = ArrayList<DataDepartmentEntity>()
    /**
     * Applies the cached expand state, then rebuilds listAll and listStored and shows one of them.
     * Example: department 3 with two archived projects is added to listStored once, because its ID
     * goes into listDepartmentID after the first match. A department whose archived projects all
     * have isArchiveDelete true is left out.
     */
    override fun getDataSuccess(listDepartmentAndProjects: ArrayList<DataDepartmentEntity>) {
        try {
            listAll.clear()
            listStored.clear()
            // Expanded IDs are cached as strings, so departmentID is compared via toString; a
            // cached ["5"] expands the department with ID 5.
            val listEx = AppPreferences.getString("CACHE_EXPAND_DEPARTMENT")?.let {
                MISACommon.convertJsonToList<String>(
                    str = it,
                    type = ExpandedDepartmentListTypeToken().type
                )
            }
            // With no cached list, each department keeps the isExpanded value it arrived with.
            if (listEx?.isNotEmpty() == true) {
                listDepartmentAndProjects.forEach { department ->
                    department?.isExpanded = listEx.contains(department?.departmentID.toString())
                }
            }
            val listDepartmentID = ArrayList<Int>()
            listDepartmentAndProjects.forEach { item ->
                listAll.add(item)
                val listProject = item?.listProject?.filter {
                    // A null isArchiveDelete also fails this test, because null == false is false.
                    it?.isArchiveDelete == false
                }
                (listProject ?: ArrayList()).forEach a@{ project ->
                    if (!listDepartmentID.contains(item?.departmentID)) {
                        if (project?.isProjectArchive() == true) {
                            listStored.add(item !!)
                            listDepartmentID.add(item?.departmentID ?: return@a)
                        }
                    }
                }
            }
            // Any status other than STORED shows the list exactly as the presenter returned it.
            if (status == EProjectStatus.STORED.value)
                adapter.setItems(listStored)
            else {
                adapter.setItems(listDepartmentAndProjects)
            }
            // Shows the empty-state layout whenever the chosen list has no items.
            if (adapter.items.isNullOrEmpty()) {
                rlNoData.visible()
            } else {
                rlNoData.gone()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Clears the list on failure; rlNoData is left as it was.
     */
    override fun getDataFailed() {
        try {
            adapter.setItems(ArrayList())
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The presenter shares the base fragment's compositeDisposable.
     */
    override fun getPresenter(): IProjectContract.IProjectPresenter
        = ProjectPresenter(this, compositeDisposable)

    /**
     * @description gọi service lấy dữ liệu
     **/
    internal fun getData(isShowShimmer: Boolean = false) {
        try {
            hideShowFilter()
            val data = SearchProjectParam(
                "",
                filterType = filterProject.value,
                projectStatus = status
            )
            // Only the PROJECT_SEARCH scope sends a department, using 0 when none is cached.
            if (filterProject == EProjectStatus.PROJECT_SEARCH) data.departmentID = currentParentDepartment?.departmentID ?: 0
            mPresenter.getAllDepartmentAndProjectOfThose(isShowShimmer = isShowShimmer, data)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * @description chuyển trang search
     **/
    private fun gotoSearchView() {
        // Does nothing when the fragment has no context; otherwise it passes the current status to
        // the search screen.
        context?.run {
            AloneFragmentActivity.with(this)
                .parameters(SearchProjectFragment.newBundle(status))
                .start(SearchProjectFragment::class.java)
        }
    }

    /**
     * @description Ẩn hiện filter
     **/
    private fun hideShowFilter() {
        try {
            // The filter card is hidden only while both filters are at their defaults; for
            // example, status ACTIVE with ALL_PROJECT_TEAM shows it.
            if (status == EProjectStatus.ALL.value && filterProject == EProjectStatus.ALL_PROJECT_TEAM) cardFilter.gone()
            else cardFilter.visible()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * @description xử lý lọc project
     **/
    private fun processFilterProject() {
        try {
            // khởi tạo dialog bottom sheet
            dialogFilterProjectBottomSheet = FilterProjectBottomSheet {
                if (it == EFilterProject.PROJECT_TEAM) {
                    val projectTeamBottomSheet = ProjectStateBottomSheet(getString(R.string.filter_project_team))
                    projectTeamBottomSheet.itemSelected = filterProjectDefault
                    projectTeamBottomSheet.enumProjectFilter = EFilterProject.PROJECT_TEAM
                    // The callback is given this fragment instance.
                    projectTeamBottomSheet.itemCLickConsumer = ProjectStatusFilterCallback(this@ProjectFragment)
                    projectTeamBottomSheet.show(parentFragmentManager, ProjectStateBottomSheet::class.java.simpleName)
                }
                else {
                    val stateBottomSheet = ProjectStateBottomSheet(getString(R.string.status_project))
                    stateBottomSheet.itemSelected = filterStateDefault
                    stateBottomSheet.enumProjectFilter = EFilterProject.STATUS_PROJECT
                    stateBottomSheet.itemCLickConsumer = ProjectStateFilterCallback(this@ProjectFragment)
                    stateBottomSheet.show(parentFragmentManager, ProjectStateBottomSheet::class.java.simpleName)
                }
            }
            dialogFilterProjectBottomSheet?.show(parentFragmentManager, null)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun setUpToolBar() {
        try {
            // Falls back to an empty title when no status item was resolved.
            tvChoose.text = filterStateDefault?.title ?: ""
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Grid mode uses two columns and no background. List mode uses a new MultiTypeAdapter, a
     * single column and the white rounded background. Both modes bind the same listProjectFavorite
     * instance, so later edits to that list plus a notify are enough to redraw it.
     */
    private fun initRecyclerFavorite() {
        try {
            if (MISACache.getInstance().getBoolean("SHOW_GRID_PROJECT")) {
                rvProjectFavorite.layoutManager = GridLayoutManager(context, 2)
                // Tapping a favourite opens its kanban screen. The star handler sets isFavorite to
                // 1 first, so processFavorite always takes its removal branch and a star tap in
                // this strip always unfavourites.
                adapterFavorite.register(
                    Project::class.java,
                    ProjectFavoriteGridDelegate(
                        consumer = { project ->
                            AloneFragmentActivity.with(mActivity)
                                .parameters(ProjectKanBanFragment.newBundle(project))
                                .start(ProjectKanBanFragment::class.java)
                        },
                        favoriteConsumer = {
                            it.isFavorite = 1
                            processFavorite(it)
                        }
                    )
                )
                rvProjectFavorite.setBackgroundResource(0)
            } else {
                rvProjectFavorite.layoutManager = LinearLayoutManager(context)
                adapterFavorite = MultiTypeAdapter()
                // Same delegate wiring as the grid branch; only the row layout differs.
                adapterFavorite.register(
                    Project::class.java,
                    ProjectFavoriteDelegate(
                        consumer = { project ->
                            AloneFragmentActivity.with(mActivity)
                                .parameters(ProjectKanBanFragment.newBundle(project))
                                .start(ProjectKanBanFragment::class.java)
                        },
                        favoriteConsumer = {
                            it.isFavorite = 1
                            processFavorite(it)
                        }
                    )
                )
                rvProjectFavorite.setBackgroundResource(R.drawable.bg_white_radius_medium)
            }
            // Assigns the shared list itself, not a copy, so onSuccessListFavorite and
            // processFavorite update what this adapter shows.
            adapterFavorite.items = listProjectFavorite
            rvProjectFavorite.adapter = adapterFavorite
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    // list project yêu thích
    var adapterFavorite: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * Cleared and refilled by onSuccessListFavorite and edited in place by processFavorite; the
     * newest favourite is inserted at index 0.
     */
    val listProjectFavorite: ArrayList<Project> = ArrayList()

    /**
     * @description xử lý favorite item
     **/
    private fun processFavorite(item: Project?) {
        try {
            // Treats 1, 1.0 or true as favourite. Removal sets the flag to 0, tells the presenter,
            // drops every entry with the same projectID and clears the flag on matching projects
            // in the main list so their stars update.
            if (item?.isFavorite == 1 || item?.isFavorite == 1.0 || item?.isFavorite == true) {
                item.isFavorite = 0
                mPresenter.deleteFavorite(item)
                listProjectFavorite.removeIf { it.projectID == item.projectID }
                adapter.items?.forEach {
                    it?.listProject?.forEach { project ->
                        if (project?.projectID == item.projectID)
                            project?.isFavorite = 0
                    }
                }
            } else {
                // Adding sets the flag, puts the project first in the strip and tells the
                // presenter.
                item?.isFavorite = 1
                item?.run { listProjectFavorite.add(0, this) }
                mPresenter.addFavorite(item)
            }
            // The favourites section is shown only while the list has entries.
            lnFavorite.apply {
                visibility = if (listProjectFavorite.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            // Both adapters are redrawn because one project can appear in both the strip and the
            // department list.
            adapterFavorite.notifyDataSetChanged()
            adapter.notifyDataSetChanged()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * @description load lại dữ liệu sau khi add project
     **/
    @Subscribe
    fun onEvent(event: AddProjectSuccess) {
        try {
            // Reloads so a newly added project appears.
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * @description quan sát event thêm phòng ban thành công, tải lại dữ liệu và mở phòng ban vừa thêm
     **/
    @Subscribe
    fun OnAddDepartmentSuccess(event: AddDepartmentSuccess) {
        // Reloads, refreshes permissions for the new department, then opens that department's
        // screen with the entity carried by the event.
        try {
            getData()
            MISACommon.getAllPermission(mActivity)
            AloneFragmentActivity.with(mActivity)
                .parameters(DepartmentFragment.newBundle(event.entity))
                .start(DepartmentFragment::class.java)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Subscribed to user-info updates, but does nothing with them.
     */
    @Subscribe
    @MainThread
    fun OnSuccessUserInfoEvent(event: OnSuccessUserInfo) {
    }

    /**
     * @description làm mới lại khi thay đổi thông tin
     **/
    @Subscribe
    fun OnEditProjectEvent(event: OnEditProjectEvent) {
        try {
            // Reloads so edited project details are shown.
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)

        }
    }

    /**
     * @description làm mới lại service khi xóa project thành công
     **/
    @Subscribe
    fun OnDeleteProjectSucess(event: DeleteProjectSuccess) {
        try {
            // Reloads so the deleted project disappears.
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    @Subscribe
    fun onLeaveDepartmentSuccess(event: LeaveDepartmentEvent) {
        try {
            // Reloads so the department the user left is no longer listed.
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Refills the shared list in place, keeping the reference already bound to adapterFavorite,
     * and hides the section when the result is null or empty.
     */
    override fun onSuccessListFavorite(listProject: ArrayList<Project>?) {
        try {
            listProjectFavorite.clear()
            if (listProject.isNullOrEmpty()) {
                lnFavorite.gone()
            } else {
                lnFavorite.visible()
                listProjectFavorite.addAll(listProject)
                adapterFavorite.notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * @description Xử lý setupRecyclerView
     **/
    private fun setupRecyclerView() {
        try {
            MISACommon.fixSwipeToRefresh(recyclerView, swSwipeRefreshLayout)
            // The layout manager is built from the host activity.
            recyclerView.layoutManager = NonScrollingLinearLayoutManager(
                requireActivity()
            )
            // In ProjectAdapter's callbacks, the first does nothing. An item with a null projectID
            // stands for a department and opens ChildDepartmentFragment with the department JSON,
            // or an empty string if there is none. Any other item opens its kanban screen. The
            // star callback toggles the favourite, and the last callback scrolls to the given
            // position.
            adapter = ProjectAdapter(mActivity, {}, {
                if (it.projectID == null) {
                    AloneFragmentActivity.with(mActivity)
                        .parameters(
                            ChildDepartmentFragment.newBundle(
                                it.departmentEntity?.toJson().orEmpty()
                            )
                        )
                        .start(ChildDepartmentFragment::class.java)
                } else {
                    AloneFragmentActivity.with(mActivity)
                        .parameters(ProjectKanBanFragment.newBundle(it))
                        .start(ProjectKanBanFragment::class.java)
                }
            }, {
                processFavorite(it)
            }, {
                recyclerView.scrollToPosition(it)
            })
            recyclerView.adapter = adapter
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * @description load after init View
     **/
    fun initializeFragmentData() {
        // The first call loads with shimmer; onResume also calls getData, without shimmer.
        if (!initialized) {
            initialized = true
            getData(true)
        }
    }
    /**
     * Created once and reused by the add button.
     */
    var addProject = AddProjectBottomSheet(null)
    override fun setShimmerLoading(isVisible: Boolean) {
        try {
            // Shimmer replaces the list only while the list is empty, so a reload keeps existing
            // rows visible. Hiding acts only when the shimmer is showing.
            if (isVisible && adapter.itemCount <= 0) {
                recyclerView.visibility = View.INVISIBLE
                sflShimmer.visibility = View.VISIBLE
                sflShimmer.startShimmer()
            } else {
                if (sflShimmer.visibility == View.VISIBLE) {
                    sflShimmer.stopShimmer()
                    sflShimmer.visibility = View.INVISIBLE
                    recyclerView.visibility = View.VISIBLE
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so filter changes and edits made on other screens show up.
        getData()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers for EventBus here; the subscriber methods above then receive events until
        // onDetach or onDestroy unregisters.
        EventBus.getDefault().register(this)

    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Reloads after a temporary project is added.
     */
    @Subscribe
    fun onAddProjectTempEvent(event: AddProjectTempEvent) {
        try {
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * @description callback từ chỗ khác qua
     **/
    @Subscribe
    fun onEvent(event: AddMemberInProjectEvent) {
        // Reloads after a member is added to a project.
        try {
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * @description callback từ chỗ khác qua
     **/
    @Subscribe
    fun onEvent(event: AddMemberInDepartmentEvent) {
        // Reloads after a member is added to a department.
        try {
            getData()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

}
