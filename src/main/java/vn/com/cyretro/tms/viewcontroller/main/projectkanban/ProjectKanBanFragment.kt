/*
 * Shows one project as six pages in a NonSwipeViewPager: board, list, calendar, documents, report
 * and activity log. The page is changed from code and remembered under the CACHE_INDEX_KANBAN
 * preference. Startup restores the project from the arguments, builds the pages and the header,
 * and then asks the presenter for the project detail. onSuccessProjectDetail replaces the project
 * and unlocks quick add. Both it and the permission callback lead to initData and
 * checkUserPermission, which fill in the header and can move the user off the report or log page.
 * The header has two colour themes: one with a background image, reached only through board paths,
 * and a plain one for everything else. EventBus events, received between attach and detach, update
 * the project, the icon or the filter marker, or close the screen.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import butterknife.OnClick

import com.bumptech.glide.Glide
import com.google.gson.Gson

import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.ViewPagerBaseAdapter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.bottomsheetaddkanban.FilterKanBanBottomSheet
import vn.com.cyretro.tms.customview.viewpager.NonSwipeViewPager
import vn.com.cyretro.tms.entity.CacheFilterProjectEntity
import vn.com.cyretro.tms.entity.enums.DepartmentPermissionEnum
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.filter.document.DocumentFilterObject
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.permission.PermissionDataEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.eventbus.DeleteProjectSuccess
import vn.com.cyretro.tms.eventbus.FilterImplementerKanban
import vn.com.cyretro.tms.eventbus.OnEditProjectEvent
import vn.com.cyretro.tms.eventbus.ProjectKanbanEvent
import vn.com.cyretro.tms.eventbus.ReloadProjectEvent
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.hide
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.MISACache
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.LogFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar.CalendarFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.chooseoption.BottomSheetWatchProjectKanBan
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.document.DocumentFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.document.filter.DocumentFilterBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.kanban.KanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.list.ListFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.report.ProjectReportFragment
import vn.com.cyretro.tms.viewcontroller.main.projects.userinproject.LeaveProjectEvent
import vn.com.cyretro.tms.viewcontroller.main.projects.userinproject.UserInProjectFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.DialogAddTask

/**
 * Acts as the view side of IProjectKanBanContact: the presenter it builds gets this fragment and
 * the shared compositeDisposable, and it answers through onSuccessProjectDetail,
 * onFailProjectDetail and onSuccessGetAllPermission.
 */
class ProjectKanBanFragment :
    vn.com.cyretro.tms.base.fragment.BaseFragment<IProjectKanBanContact.IProjectKanbanPresenter>(),
    IProjectKanBanContact.IProjectKanbanView {
    /**
     * Assigned first in getDataBundle, then replaced by the detail response, ProjectKanbanEvent
     * and OnEditProjectEvent. Almost every method reads it, so until it is assigned those reads
     * throw, and each method's catch block swallows the error.
     */
    lateinit var project: Project
    lateinit var projectReport: ProjectReportFragment
    lateinit var documentFragment: DocumentFragment
    /**
     * Set to true by checkUserPermission for system projects, or when the user has none of the
     * listed project or department permissions. The ivMore click passes it to
     * UserInProjectFragment.newBundle.
     */
    var justDisplayOutProject = false
    var listKanBan: List<KanbansItem> = ArrayList()
    /**
     * Nullable, unlike the other page fragments. The portrait branch of onConfigurationChanged
     * uses a null value to mean the pages were never built, and reloadDataKanban checks it before
     * calling getData.
     */
    var kanbanFragment: KanBanFragment? = null
    lateinit var calendarFragment: CalendarFragment
    lateinit var listTaskFragment: ListFragment
    lateinit var logFragment: LogFragment
    var isSearch = false
    /**
     * Holds the pager index read at the end of initView(view) only. It shows the page chosen when
     * the screen was last built, not later switches made through the chooser sheet.
     */
    var currentScreen: Int? = null
    /**
     * The position of each fragment in this list is its pager index, so the order must stay in
     * step with the INDEX_ constants in the companion object.
     */
    var listFragment = arrayListOf<BaseFragment<*>>()
    /**
     * The last selection returned by DocumentFilterBottomSheet. It is handed back to that sheet
     * when the sheet reopens and decides the filter marker while the document page is shown.
     */
    var filterDocument: ArrayList<DocumentFilterObject>? = null
    /**
     * Kanban columns taken from the project detail response. Quick add copies them into
     * project.kanbans before opening the add-task screen.
     */
    var Kanbans: ArrayList<KanbansItem>? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_project_kanban
    }

    override fun getPresenter(): ProjectKanBanPresenter {
        return ProjectKanBanPresenter(this, compositeDisposable)
    }

    /**
     * The order matters: the project must come from the arguments before the pages are built with
     * it, and the pager must have its adapter and current item before currentScreen is read at the
     * end.
     */
    override fun initView(view: View) {
        try {
            getDataBundle()
            initView()
            isFilterCache()
            loadData()
            // Read only after initView() has set currentItem from isSearch or the cached index.
            // For example, a cached index of 3 gives currentScreen 3.
            currentScreen = requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager).currentItem
            Log.e("currentScreen",currentScreen.toString())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Turns the JSON string written by newBundle back into a Project.
     */
    private fun getDataBundle() {
        try {
            arguments?.let {
                val projectStr = it.getString(EXTRA_PROJECT_ITEM)
                // If the string is absent, the !! throws inside this try. The catch passes the
                // error to handleException and project stays unassigned, and the isSearch flag is
                // not read.
                project = projectStr?.let { str ->
                    MISACommon.convertJsonToObject(str, Project::class.java)
                }!!
                isSearch = it.getBoolean(IS_SEARCH)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Rebuilds the whole screen through initView(view) on some rotations, which creates fresh page
     * fragments and a new adapter.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        //Check orientation
        val orientation = newConfig.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, the screen is rebuilt unless the page recorded at the last build was
            // the board (index 0). A null currentScreen also causes a rebuild.
            if(currentScreen==null||currentScreen!=0) {
                view?.let { initView(it) }
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait, the screen is rebuilt only when the cached page is not the board and
            // the pages already exist. When the cached page is the board, forcing portrait from
            // the filter sheet leaves the pages as they are.
            if (AppPreferences.getInt(
                    "CACHE_INDEX_KANBAN",
                    1
                ) != INDEX_BROAD
            ) {
                if (kanbanFragment != null) {
                    view?.let { initView(it) }
                }
            }
        }
    }

    /**
     * Builds the pager, its six pages and the header for the cached page. The header theme, the
     * label and the visibility of the filter, quick add and reload buttons all follow the same
     * stored index.
     */
    private fun initView() {
        try {
            MISACommon.setHeightStatusBar(
                mActivity,
                requireView().findViewById(R.id.heightStatusBar)
            )

            Glide.with(mActivity).load(MISACommon.getLinkBackgroundUser())
                .placeholder(R.drawable.bg).into(requireView().findViewById(R.id.ivBackGround))
            // The stored index is read with a default of 1, which equals INDEX_LIST, so a first
            // visit starts on the list page with the plain header.
            if (AppPreferences.getInt(
                    "CACHE_INDEX_KANBAN",
                    1
                ) == INDEX_BROAD
            ) {
                if (MISACache.getInstance()
                        .getBoolean("USING_BACKGROUND", true)
                ) {
                    setDisplayViewIsUsingBackground()
                } else {
                    setDisplayViewNoBackground()
                }
                // Only the board path sets the orientation back to follow the user.
                // processOpenFilter locks it to portrait while the board filter is used.
                mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER
            } else {
                setDisplayViewNoBackground()
            }
            // New instances are created on every call, so a rebuild after rotation drops each
            // page's current state and reloads it from the project.
            projectReport = ProjectReportFragment.newInstance(project)
            kanbanFragment = KanBanFragment.newInstance(project)
            listTaskFragment = ListFragment.newInstance(project)
            calendarFragment = CalendarFragment.newInstance(project)
            documentFragment = DocumentFragment.newInstance(project)
            logFragment = LogFragment.newInstance(project)
            // Kanban at 0, list 1, calendar 2, document 3, report 4, log 5, matching INDEX_BROAD
            // through INDEX_LOG.
            listFragment = arrayListOf(
                kanbanFragment!!,
                listTaskFragment,
                calendarFragment,
                documentFragment,
                projectReport,
                logFragment
            )
            // Quick add starts disabled and grey. onSuccessProjectDetail enables it and turns it
            // blue once the detail and its Kanbans have arrived.
            requireView().findViewById<AppCompatImageView>(R.id.ivQuickAdd)
                .isEnabled = false
            requireView().findViewById<AppCompatImageView>(R.id.ivQuickAdd)
                .backgroundTintList =
                ContextCompat.getColorStateList(mActivity, R.color.textGray)
            // The adapter is given the parent fragment manager, not the child manager, together
            // with the list built above.
            val adapter = ViewPagerBaseAdapter(parentFragmentManager, listFragment)
            requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                .adapter = adapter
            // Picks the chooser label and the header buttons from the stored index. Only the board
            // shows reload. Document and log hide quick add. Log and report hide the filter.
            if (AppPreferences.getInt(
                    "CACHE_INDEX_KANBAN",
                    1
                ) == INDEX_BROAD
            ) {
                requireView().findViewById<TextView>(R.id.tvChooseOption)
                    .text = getString(R.string.board)
                //Filter
                isFilterCache()
                requireView().findViewById<RelativeLayout>(R.id.rlFilter).visible()
                requireView().findViewById<AppCompatImageView>(R.id.ivQuickAdd)
                    .visible()

                requireView().findViewById<AppCompatImageView>(R.id.ivReload).visibility =
                    View.VISIBLE
            } else if (AppPreferences.getInt(
                    "CACHE_INDEX_KANBAN",
                    1
                ) == INDEX_LIST
            ) {
                requireView().findViewById<TextView>(R.id.tvChooseOption)
                    .text = getString(R.string.list)
                //Filter
                isFilterCache()
                requireView().findViewById<RelativeLayout>(R.id.rlFilter).visible()
                requireView().findViewById<AppCompatImageView>(R.id.ivQuickAdd)
                    .visible()

                requireView().findViewById<AppCompatImageView>(R.id.ivReload).visibility =
                    View.GONE
            } else if (AppPreferences.getInt(
                    "CACHE_INDEX_KANBAN",
                    1
                ) == INDEX_CALENDAR
            ) {
                requireView().findViewById<TextView>(R.id.tvChooseOption)
                    .text = getString(R.string.calendar)
                //Filter
                isFilterCache()
                requireView().findViewById<RelativeLayout>(R.id.rlFilter).visible()
                requireView().findViewById<AppCompatImageView>(R.id.ivQuickAdd)
                    .visible()

                requireView().findViewById<AppCompatImageView>(R.id.ivReload).visibility =
                    View.GONE
            } else if (AppPreferences.getInt(
                    "CACHE_INDEX_KANBAN",
                    1
                ) == INDEX_DOCUMENT
            ) {
                // The document page uses its own in-memory filter, so it refreshes the marker with
                // showIsFilterDocument instead of the cached kanban filter.
                requireView().findViewById<TextView>(R.id.tvChooseOption)
                    .text = getString(R.string.document)
                //Filter
                requireView().findViewById<RelativeLayout>(R.id.rlFilter).visible()
                showIsFilterDocument()

                requireView().findViewById<AppCompatImageView>(R.id.ivQuickAdd).gone()
                requireView().findViewById<AppCompatImageView>(R.id.ivReload).visibility =
                    View.GONE
            } else if (AppPreferences.getInt(
                    "CACHE_INDEX_KANBAN",
                    1
                ) == INDEX_LOG
            ) {
                requireView().findViewById<TextView>(R.id.tvChooseOption)
                    .text = getString(R.string.activity)

                requireView().findViewById<RelativeLayout>(R.id.rlFilter).hide()
                requireView().findViewById<AppCompatImageView>(R.id.ivQuickAdd).gone()
                requireView().findViewById<AppCompatImageView>(R.id.ivReload).visibility =
                    View.GONE
            } else {
                // This branch covers INDEX_REPORT and any stored value outside 0 to 5.
                requireView().findViewById<TextView>(R.id.tvChooseOption)
                    .text = getString(R.string.report)

                requireView().findViewById<RelativeLayout>(R.id.rlFilter).hide()
                requireView().findViewById<AppCompatImageView>(R.id.ivQuickAdd)
                    .visible()
                requireView().findViewById<AppCompatImageView>(R.id.ivReload).visibility =
                    View.GONE
            }
            // When opened from search, the list page is forced and the label is set to match, but
            // the stored index is not changed. The offscreen limit in this path is set later by
            // the delayed task in loadData.
            if (isSearch) {
                requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                    .currentItem = INDEX_LIST
                requireView().findViewById<TextView>(R.id.tvChooseOption)
                    .text = getString(R.string.list)
            } else {
                // The default here is INDEX_LIST (1), the same page as the literal 1 used above,
                // so the label and the page agree on a first visit.
                requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                    .currentItem = AppPreferences.getInt(
                    "CACHE_INDEX_KANBAN",
                    INDEX_LIST
                )
                // A limit equal to the list size (6) keeps every page's fragment alive once
                // created, so switching pages does not destroy them.
                requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager).offscreenPageLimit =
                    listFragment.size
            }
            requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    // Runs when code sets currentItem. Reload and the chooser label are handled by
                    // the caller, not here.
                    override fun onPageSelected(position: Int) {
                        when (position) {
                            INDEX_DOCUMENT -> {
                                requireView().findViewById<RelativeLayout>(R.id.rlFilter)
                                    .visible()
                                showIsFilterDocument()

                                requireView().findViewById<AppCompatImageView>(
                                    R.id.ivQuickAdd
                                ).gone()
                            }
                            INDEX_REPORT -> {
                                requireView().findViewById<RelativeLayout>(R.id.rlFilter).hide()
                                requireView().findViewById<AppCompatImageView>(
                                    R.id.ivQuickAdd
                                ).visible()
                            }
                            INDEX_LOG -> {
                                requireView().findViewById<RelativeLayout>(R.id.rlFilter).hide()
                                requireView().findViewById<AppCompatImageView>(
                                    R.id.ivQuickAdd
                                ).gone()
                            }
                            else -> {
                                // Board, list and calendar share the cached kanban filter, so its
                                // marker is recomputed for this project.
                                isFilterCache()
                                requireView().findViewById<RelativeLayout>(R.id.rlFilter)
                                    .visible()
                                requireView().findViewById<AppCompatImageView>(
                                    R.id.ivQuickAdd
                                ).visible()
                            }
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Shows ivFilterCache when the saved kanban filter list has an entry for this project. An
     * empty or missing preference hides it.
     */
    private fun isFilterCache() {
        try {
            if (AppPreferences.getString("CACHE_FILTER_KANBAN", "")
                    .isNullOrEmpty()
            ) {
                requireView().findViewById<AppCompatImageView>(R.id.ivFilterCache)
                    .visibility = View.GONE
            } else {
                // The preference holds a JSON array of CacheFilterProjectEntity, and
                // CacheFilterProjectListTypeToken supplies the generic list type for parsing.
                val listCache = MISACommon.convertJsonToList<CacheFilterProjectEntity>(
                    AppPreferences
                        .getString("CACHE_FILTER_KANBAN")!!,
                    CacheFilterProjectListTypeToken().type
                )
                // If parsing gives an empty or null list, the icon keeps its current visibility.
                if (!listCache.isNullOrEmpty()) {
                    // Visibility is written once per entry, in list order: VISIBLE when the
                    // entry's projectId equals this project's projectID, GONE otherwise.
                    listCache.forEach { entity ->
                        if (entity.projectId == project.projectID) {
                            requireView().findViewById<AppCompatImageView>(
                                R.id.ivFilterCache
                            ).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<AppCompatImageView>(
                                R.id.ivFilterCache
                            ).visibility = View.GONE
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Starts loading permissions and user info, schedules a delayed offscreen limit, and asks the
     * presenter for the project detail. The detail arrives in onSuccessProjectDetail or
     * onFailProjectDetail.
     */
    private fun loadData() {
        try {
            context?.let { MISACommon.getAllPermission(it) }
            MISACommon.getServiceUserInfo()
            // The no-argument Handler posts to the current thread's looper. After 3000 ms it sets
            // the offscreen limit to 6, including in the search path where initView() skipped it.
            Handler().postDelayed({
                // The view may be gone by the time the task runs, so the pager is looked up
                // through the nullable view instead of requireView.
                if ((view?.findViewById<NonSwipeViewPager>(R.id.noneSwipePager))
                    != null
                ) {
                    view?.findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                        ?.offscreenPageLimit = listFragment.size
                }
            }, 3000)
            // When projectID is null, no detail request is sent, quick add stays disabled, and
            // initData is not reached from this path.
            project.projectID?.toInt()?.let { mPresenter.getDetailProject(it) }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Registering at attach and unregistering at detach means events can arrive while the view is
     * absent. Handlers that call requireView then throw, and their catch blocks handle the error.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
        // ADJUST_NOTHING stops the soft keyboard from resizing or panning the host window while
        // this screen is shown.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    @OnClick(
        R.id.ivBack,
        R.id.ivMore,
        R.id.ivQuickAdd,
        R.id.rlChooseOption,
        R.id.ivReload,
        R.id.rlFilter
    )
    /**
     * ButterKnife routes these six view clicks here. disableView is called on the clicked view
     * first, before any branch runs.
     */
    fun onClickView(view: View) {
        try {
            MISACommon.disableView(view)
            when (view.id) {
                R.id.ivBack -> {
                    activity?.finish()
                }
                R.id.ivReload -> {
                    reloadDataKanban()
                }
                R.id.ivMore -> {
                    AloneFragmentActivity.with(mActivity)
                        .parameters(UserInProjectFragment.newBundle(project, justDisplayOutProject))
                        .start(UserInProjectFragment::class.java)
                }
                // Adding a task needs either the project AddTask permission or full permission on
                // the project's department. Otherwise an error toast is shown.
                R.id.ivQuickAdd -> {
                    MISACommon.disableView(view)
                    if (MISACommon.hasProjectPermission(project.projectID, ProjectPermissionEnum.AddTask)
                        || MISACommon.hasDepartmentPermissionV2(
                            project.departmentID,
                            arrayOf(
                                DepartmentPermissionEnum.FullPermissonAllProjectInDepartment
                            )
                        )
                    ) {
                        // project.kanbans is replaced with a new list holding the detail
                        // response's Kanbans, or nothing if they are null or empty, before the
                        // project is passed to DialogAddTask.
                        project.kanbans = arrayListOf()
                        if (!Kanbans.isNullOrEmpty()) {
                            project.kanbans?.addAll(Kanbans!!)
                        }
                        AloneFragmentActivity.with(mActivity)
                            .parameters(
                                DialogAddTask.newBundle(
                                    project, false
                                )
                            )
                            .start(DialogAddTask::class.java)
                    } else {
                        showToastError(getString(R.string.no_permission))
                    }
                }
                R.id.rlFilter -> {
                    processOpenFilter()
                }
                R.id.rlChooseOption -> {
                    // The sheet gets the project and the current label. isShowLogScreen is true
                    // when the user has the project report permission or full permission on the
                    // department.
                    val bottomSheetChooseOption = BottomSheetWatchProjectKanBan().apply {
                        this.project = this@ProjectKanBanFragment.project
                        title = this@ProjectKanBanFragment.requireView()
                            .findViewById<TextView>(R.id.tvChooseOption).text.toString()
                        isShowLogScreen = MISACommon.hasProjectPermission(
                            this@ProjectKanBanFragment.project.projectID,
                            ProjectPermissionEnum.ViewReportDepartmentProject
                        ) || MISACommon.hasDepartmentPermissionV2(
                            this@ProjectKanBanFragment.project.departmentID,
                            arrayOf(
                                DepartmentPermissionEnum.FullPermissonAllProjectInDepartment
                            )
                        )
                    }
                    // The chosen entry is matched by its displayed string against the six label
                    // resources. A name matching none leaves the page unchanged, but reload is
                    // still hidden and the current index is still saved.
                    bottomSheetChooseOption.onClickItem = object : BottomSheetWatchProjectKanBan.OnClickItem {
                        override fun onClickItem(name: String) {
                            try {
                                requireView().findViewById<TextView>(R.id.tvChooseOption)
                                    .text = name
                                requireView().findViewById<AppCompatImageView>(
                                    R.id.ivReload
                                ).visibility = View.GONE
                                // Only the board restores the background theme (if
                                // USING_BACKGROUND allows) and shows reload. Every other page uses
                                // the plain theme.
                                if (name == getString(R.string.board)) {
                                    requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                                        .currentItem = INDEX_BROAD
                                    if (MISACache.getInstance()
                                            .getBoolean("USING_BACKGROUND", true)
                                    ) {
                                        setDisplayViewIsUsingBackground()
                                    } else {
                                        setDisplayViewNoBackground()
                                    }
                                    bottomSheetChooseOption.isOrientation = true
                                    requireView().findViewById<AppCompatImageView>(
                                        R.id.ivReload
                                    ).visibility = View.VISIBLE
                                } else if (name == getString(R.string.list)) {
                                    requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                                        .currentItem = INDEX_LIST
                                    setDisplayViewNoBackground()
                                    bottomSheetChooseOption.isOrientation = false
                                    requireView().findViewById<AppCompatImageView>(
                                        R.id.ivReload
                                    ).visibility = View.GONE
                                } else if (name == getString(R.string.calendar)) {
                                    requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                                        .currentItem = INDEX_CALENDAR
                                    setDisplayViewNoBackground()
                                    bottomSheetChooseOption.isOrientation = false
                                    requireView().findViewById<AppCompatImageView>(
                                        R.id.ivReload
                                    ).visibility = View.GONE
                                } else if (name == getString(R.string.document)) {
                                    requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                                        .currentItem = INDEX_DOCUMENT
                                    setDisplayViewNoBackground()
                                    bottomSheetChooseOption.isOrientation = false
                                    requireView().findViewById<AppCompatImageView>(
                                        R.id.ivReload
                                    ).visibility = View.GONE
                                } else if (name == getString(R.string.report)) {
                                    requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                                        .currentItem = INDEX_REPORT
                                    // The report data is refetched when its page is chosen, and
                                    // the log page is likewise reloaded below. The other pages are
                                    // only switched.
                                    projectReport.getData()
                                    setDisplayViewNoBackground()
                                    bottomSheetChooseOption.isOrientation = false
                                    requireView().findViewById<AppCompatImageView>(
                                        R.id.ivReload
                                    ).visibility = View.GONE
                                } else if (name == getString(R.string.activity)) {
                                    requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                                        .currentItem = INDEX_LOG
                                    logFragment.reload()
                                    setDisplayViewNoBackground()
                                    bottomSheetChooseOption.isOrientation = false
                                    requireView().findViewById<AppCompatImageView>(
                                        R.id.ivReload
                                    ).visibility = View.GONE
                                }
                                // The new page index is saved, so initView(),
                                // onConfigurationChanged and checkUserPermission see it on the
                                // next build.
                                AppPreferences.setInt(
                                    "CACHE_INDEX_KANBAN",
                                    requireView().findViewById<NonSwipeViewPager>(
                                        R.id.noneSwipePager
                                    ).currentItem
                                )
                            } catch (e: Exception) {
                                MISACommon.handleException(e)
                            }
                        }
                    }
                    // The sheet is flagged before showing when the stored page is the board. The
                    // stored index is read with default INDEX_LIST.
                    if (AppPreferences
                            .getInt("CACHE_INDEX_KANBAN", INDEX_LIST)
                        == INDEX_BROAD
                    ) {
                        bottomSheetChooseOption.isOrientation = true
                    }
                    bottomSheetChooseOption.show(parentFragmentManager, bottomSheetChooseOption.tag)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Opens the filter sheet that fits the visible page. The document page has its own sheet, and
     * every other page gets FilterKanBanBottomSheet bound to the kanban fragment.
     */
    private fun processOpenFilter() {
        try {
            if (requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                    .currentItem == INDEX_DOCUMENT
            ) {
                // The callback stores the selection, passes it to the document page and refreshes
                // the marker. The previous selection is handed in, so reopening keeps it.
                DocumentFilterBottomSheet
                    .newInstance(project,
                        { document ->
                            filterDocument = document
                            documentFragment.clickFilter(filterDocument)
                            showIsFilterDocument()
                        }, filterDocument
                    )
                    .show(parentFragmentManager, DocumentFilterBottomSheet::class.java.simpleName)
            } else {
                if (requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                        .currentItem == INDEX_BROAD
                ) {
                    // On the board, the activity is locked to portrait before the sheet opens and
                    // the sheet is flagged with isOrientation. Orientation is set back to
                    // user-controlled only when initView() builds the board path.
                    mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    val bottomSheetFilter = FilterKanBanBottomSheet()
                    bottomSheetFilter.project = project
                    bottomSheetFilter.kanbanFragment = kanbanFragment
                    bottomSheetFilter.listCustomFieldFilter = kanbanFragment?.projectCustomFieldFilter
                    bottomSheetFilter.isOrientation = true
                    bottomSheetFilter.show(parentFragmentManager, bottomSheetFilter.tag)
                } else {
                    val bottomSheetFilter = FilterKanBanBottomSheet()
                    bottomSheetFilter.project = project
                    bottomSheetFilter.kanbanFragment = kanbanFragment
                    // The sheet gets the kanban fragment's custom-field filters. If kanbanFragment
                    // is null, both the fragment and the filter list are passed as null.
                    bottomSheetFilter.listCustomFieldFilter = kanbanFragment?.projectCustomFieldFilter
                    bottomSheetFilter.show(parentFragmentManager, bottomSheetFilter.tag)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Shows the loading dialog and asks the board page to fetch again with the flag true. With no
     * kanban fragment, the dialog is still shown.
     */
    private fun reloadDataKanban() {
        try {
            showDialogLoading()
            if (kanbanFragment != null) {
                kanbanFragment!!.getData(true)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Theme for the board with a background image: full-screen status bar, visible spacer and
     * image, cover colour behind the header, and white text and icons.
     */
    private fun setDisplayViewIsUsingBackground() {
        try {
            MISACommon.setFullStatusBar(mActivity)
            requireView().findViewById<View>(R.id.heightStatusBar).visible()
            requireView().findViewById<ImageView>(R.id.ivBackGround).visible()

            requireView().findViewById<View>(R.id.vBackground)
                .setBackgroundColor(mActivity.getColor(R.color.colorCover))
            requireView().findViewById<TextView>(R.id.tvTitle)
                .setTextColor(ContextCompat.getColor(mActivity, R.color.white))
            requireView().findViewById<TextView>(R.id.tvChooseOption)
                .setTextColor(ContextCompat.getColor(mActivity, R.color.white))
            MISACommon.setTintColorVector(
                mActivity,
                requireView().findViewById(R.id.ivBack),
                R.color.white
            )
            MISACommon.setTintColorVector(
                mActivity,
                requireView().findViewById(R.id.ivSelectOption),
                R.color.white
            )
            MISACommon.setTintColorVector(
                mActivity,
                requireView().findViewById(R.id.ivFilter),
                R.color.white
            )
            MISACommon.setTintColorVector(
                mActivity,
                requireView().findViewById(R.id.ivMore),
                R.color.white
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Plain theme: light status bar, hidden spacer and image, background_v2 behind the header, and
     * dark text. The chooser arrow uses textGray, and back, filter and more use textBlack.
     */
    private fun setDisplayViewNoBackground() {
        try {
            MISACommon.setFullStatusBarLight(mActivity)
            requireView().findViewById<View>(R.id.heightStatusBar)
                .gone()
            requireView().findViewById<ImageView>(R.id.ivBackGround).gone()
            requireView().findViewById<View>(R.id.vBackground)
                .setBackgroundColor(mActivity.getColor(R.color.background_v2))
            requireView().findViewById<TextView>(R.id.tvTitle)
                .setTextColor(ContextCompat.getColor(mActivity, R.color.textBlack))
            requireView().findViewById<TextView>(R.id.tvChooseOption)
                .setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray_v3))
            MISACommon.setTintColorVector(
                mActivity,
                requireView().findViewById(R.id.ivBack), R.color.textBlack
            )
            MISACommon.setTintColorVector(
                mActivity,
                requireView().findViewById(R.id.ivSelectOption), R.color.textGray
            )
            MISACommon.setTintColorVector(
                mActivity,
                requireView().findViewById(R.id.ivFilter), R.color.textBlack
            )
            MISACommon.setTintColorVector(
                mActivity,
                requireView().findViewById(R.id.ivMore), R.color.textBlack
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Fetches permissions again when a project reload is posted. onSuccessGetAllPermission then
     * reruns initData with the current project.
     */
    @Subscribe
    fun onReloadProject(event: ReloadProjectEvent) {
        try {
            MISACommon.getAllPermission(mActivity)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Reached after a permission fetch such as the one in loadData or onReloadProject. It redraws
     * the header and rechecks which buttons and pages the user may see.
     */
    override fun onSuccessGetAllPermission(response: PermissionDataEntity?) {
        super.onSuccessGetAllPermission(response)
        try {
            initData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * After leaving a project, the header and permission checks are rerun so the visible actions
     * match the new membership.
     */
    @Subscribe
    fun onLeaveProjectSuccess(event: LeaveProjectEvent) {
        try {
            initData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Replaces the project and listKanBan without redrawing. The new values are used the next time
     * initData, quick add or a sheet reads them.
     */
    @Subscribe
    fun OnProjectKanBanEvent(event: ProjectKanbanEvent) {
        try {
            project = event.project
            listKanBan = event.listKanBan
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Fills in the title and icon, then runs checkUserPermission. Everything is in one try, so a
     * failure while drawing the icon skips the permission check.
     */
    private fun initData() {
        try {
            requireView().findViewById<TextView>(R.id.tvTitle)
                .text = project.projectName
            // An archived project shows the archive drawable behind an empty avatar instead of its
            // own colour and icon.
            if (project.isProjectArchive()) {
                requireView().findViewById<AppCompatImageView>(R.id.ivAvatar)
                    .setImageResource(0)
                requireView().findViewById<CardView>(R.id.rlBackGroundIcon)
                    .setBackgroundResource(R.drawable.ic_luutru_chitiet)
            } else {
                // Color.parseColor throws on a missing or malformed iconColor. Because of this
                // try, checkUserPermission then does not run.
                requireView().findViewById<CardView>(R.id.rlBackGroundIcon)
                    .setCardBackgroundColor(Color.parseColor(project.iconColor))
                Glide.with(mActivity).load(project.icon?.let { MISACommon.getLinkIcon(it) })
                    .into(requireView().findViewById(R.id.ivAvatar))
                requireView().findViewById<AppCompatImageView>(R.id.ivAvatar).setColorFilter(
                    ContextCompat.getColor(
                        mActivity, R.color.white
                    )
                )
            }
            checkUserPermission()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Decides whether the more button shows and fixes the layout for system projects. Then it
     * moves the user off the report or log page if they lack the report permission.
     */
    private fun checkUserPermission() {
        try {
            if (project.isSystem != null) {
                // A system project is one with dictionaryKey 1 and isSystem equal to Int 1, Double
                // 1.0 or Boolean true. contains uses equals, so a Long 1 or Float 1.0 would not
                // match.
                if (project.dictionaryKey != null && project.dictionaryKey == 1 && arrayListOf<Any>(
                        1,
                        1.0,
                        true
                    ).contains(project.isSystem)
                ) {
                    // System projects hide ivMore. The filter moves to the parent's end with a
                    // 10sdp end margin, and the chooser gets a 10sdp start margin.
                    justDisplayOutProject = true
                    requireView().findViewById<AppCompatImageView>(R.id.ivMore).gone()
                    (requireView().findViewById<RelativeLayout>(R.id.rlFilter).layoutParams as RelativeLayout.LayoutParams).run {
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        marginEnd = context?.resources?.getDimensionPixelOffset(R.dimen._10sdp) ?: 0
                        requireView().findViewById<RelativeLayout>(R.id.rlFilter).layoutParams = this
                    }
                    (requireView().findViewById<RelativeLayout>(R.id.rlChooseOption).layoutParams as RelativeLayout.LayoutParams).run {
                        marginStart = resources.getDimensionPixelOffset(R.dimen._10sdp)
                        requireView().findViewById<RelativeLayout>(R.id.rlChooseOption).layoutParams = this@run
                    }

                } else if (MISACommon.hasProjectPermission(
                        project.projectID,
                        ProjectPermissionEnum.EditProject
                    )
                ) {
                    // Any one of the listed project permissions, or the department
                    // SettingInfoDepartment permission, makes ivMore visible. The checks run in
                    // order and stop at the first that passes.
                    requireView().findViewById<View>(R.id.ivMore)
                        .visible()
                } else if (MISACommon.hasDepartmentPermission(
                        project.departmentID,
                        arrayOf(
                            DepartmentPermissionEnum.SettingInfoDepartment
                        )
                    )
                ) {
                    requireView().findViewById<View>(R.id.ivMore)
                        .visible()
                } else if (MISACommon.hasProjectPermission(
                        project.projectID,
                        ProjectPermissionEnum.AddUserInSystemToProject
                    )
                ) {
                    requireView().findViewById<View>(R.id.ivMore)
                        .visible()
                } else if (MISACommon.hasProjectPermission(
                        project.projectID,
                        ProjectPermissionEnum.AddUserNotInSystemToProject
                    )
                ) {
                    requireView().findViewById<View>(R.id.ivMore)
                        .visible()
                } else if (MISACommon
                        .hasProjectPermission(project.projectID, ProjectPermissionEnum.DeleteProject)
                ) {
                    requireView().findViewById<View>(R.id.ivMore)
                        .visible()
                } else if (MISACommon
                        .hasProjectPermission(project.projectID, ProjectPermissionEnum.ViewProject)
                ) {
                    requireView().findViewById<View>(R.id.ivMore)
                        .visible()
                } else if (MISACommon
                        .hasProjectPermission(project.projectID, ProjectPermissionEnum.ViewProjectOnly)
                ) {
                    requireView().findViewById<View>(R.id.ivMore)
                        .visible()
                } else {
                    // With none of the permissions, ivMore keeps its current visibility and the
                    // member screen is opened in the limited mode.
                    justDisplayOutProject = true
                }
            }

            // This and the next block check the same project report permission. The first sends a
            // user on the report page to the list, the second one on the log page, and each saves
            // the new index.
            if (!MISACommon
                    .hasProjectPermission(
                        project.projectID,
                        ProjectPermissionEnum.ViewReportDepartmentProject
                    )
            ) {
                if (AppPreferences
                        .getInt("CACHE_INDEX_KANBAN", INDEX_LIST)
                    == INDEX_REPORT
                ) {
                    requireView().findViewById<TextView>(R.id.tvChooseOption)
                        .text = getString(R.string.list)
                    requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                        .currentItem = INDEX_LIST
                    AppPreferences.setInt(
                        "CACHE_INDEX_KANBAN",
                        requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager).currentItem
                    )
                }
            }
            if (!MISACommon.hasProjectPermission(
                    project.projectID,
                    ProjectPermissionEnum.ViewReportDepartmentProject
                )
            ) {
                if (AppPreferences
                        .getInt("CACHE_INDEX_KANBAN", INDEX_LIST)
                    == INDEX_LOG
                ) {
                    requireView().findViewById<TextView>(R.id.tvChooseOption)
                        .text = getString(R.string.list)
                    requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                        .currentItem = INDEX_LIST
                    AppPreferences.setInt(
                        "CACHE_INDEX_KANBAN",
                        requireView().findViewById<NonSwipeViewPager>(R.id.noneSwipePager)
                            .currentItem
                    )
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * A null detail leaves the project from the arguments in place and quick add disabled.
     * initData still runs afterwards with whatever project is held.
     */
    override fun onSuccessProjectDetail(projectDetail: Project?) {
        try {
            if (projectDetail != null) {
                project = projectDetail
                // Kept separately, because the quick-add click copies these into project.kanbans.
                Kanbans = projectDetail.kanbans
                // The archived banner follows the fresh detail, while initData below swaps the
                // icon for the archive drawable.
                requireView().findViewById<TextView>(R.id.tvProjectHasArchived)
                    .visibility =
                    if (projectDetail.isProjectArchive()) View.VISIBLE else View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.ivQuickAdd)
                    .isEnabled = true
                requireView().findViewById<AppCompatImageView>(R.id.ivQuickAdd)
                    .backgroundTintList =
                    ContextCompat.getColorStateList(mActivity, R.color.textBlue)
            }
            initData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Updates only the icon area for the edited project. The title text is left as it is until
     * initData runs again. A null project throws at the !! and is handled, leaving the old project
     * in place.
     */
    @Subscribe
    fun OnEditProjectEvent(onEditProject: OnEditProjectEvent) {
        try {
            project = onEditProject.project!!

            if (project.isProjectArchive()) {
                requireView().findViewById<AppCompatImageView>(R.id.ivAvatar)
                    .setImageResource(0)
                requireView().findViewById<CardView>(R.id.rlBackGroundIcon)
                    .setBackgroundResource(R.drawable.ic_luutru_chitiet)
            } else {
                requireView().findViewById<CardView>(R.id.rlBackGroundIcon)
                    .setCardBackgroundColor(Color.parseColor(project.iconColor))
                Glide.with(mActivity).load(project.icon?.let { MISACommon.getLinkIcon(it) })
                    .into(requireView().findViewById(R.id.ivAvatar))
                requireView().findViewById<AppCompatImageView>(R.id.ivAvatar).setColorFilter(
                    ContextCompat.getColor(
                        mActivity,
                        R.color.white
                    )
                )
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Closes the host activity when a project deletion succeeds.
     */
    @Subscribe
    fun OnDeleteProjectSucess(event: DeleteProjectSuccess) {
        try {
            mActivity.finish()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * The INDEX_ values are pager positions and must match the order of listFragment in
     * initView(). They are also the values stored under CACHE_INDEX_KANBAN.
     */
    companion object {
        private const val EXTRA_PROJECT_ITEM = "EXTRA_PROJECT_ITEM"
        private const val INDEX_BROAD = 0
        private const val INDEX_LIST = 1
        private const val INDEX_CALENDAR = 2
        private const val INDEX_DOCUMENT = 3
        private const val INDEX_REPORT = 4
        private const val INDEX_LOG = 5
        private const val IS_SEARCH = "IS_SEARCH"

        /**
         * The project travels as a Gson JSON string, which getDataBundle parses back. isSearch
         * defaults to false, which keeps the cached page.
         */
        fun newBundle(project: Project, isSearch: Boolean = false): Bundle {
            return Bundle().apply {
                putString(EXTRA_PROJECT_ITEM, Gson().toJson(project))
                putBoolean(IS_SEARCH, isSearch)
            }
        }
    }

    /**
     * A failed detail request shows the server message, or the generic ApplicationError text when
     * it is null, and then closes the host activity.
     */
    override fun onFailProjectDetail(error: String?) {
        try {
            context?.let {
                MISACommon.showToastError(
                    it,
                    error ?: getString(R.string.ApplicationError)
                )
            }
            activity?.finish()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Computes the filter marker for the document page from filterDocument only. The kanban cache
     * is not consulted here.
     */
    private fun showIsFilterDocument() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivFilterCache)
                .gone()
            if (filterDocument.isNullOrEmpty()) {
                requireView().findViewById<AppCompatImageView>(R.id.ivFilterCache)
                    .gone()
            } else {
                // The marker becomes visible if any entry has a member or a date set. For example,
                // one entry with only a date shows it, while entries with neither leave it hidden.
                filterDocument?.forEach {
                    if (it.member != null) {
                        requireView().findViewById<AppCompatImageView>(
                            R.id.ivFilterCache
                        )
                            .visible()
                    }
                    if (it.date != null) {
                        requireView().findViewById<AppCompatImageView>(
                            R.id.ivFilterCache
                        )
                            .visible()
                    }
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * The kanban filter sheet reports its result here: a cancelled filter hides the marker, and
     * any applied filter shows it, whatever page is visible.
     */
    @Subscribe
    fun OnFilterImplementerKanban(implementerKanban: FilterImplementerKanban) {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivFilterCache)
                .visibility = if (implementerKanban.isCancelFilter) {
                View.GONE
            } else View.VISIBLE
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
}
