/*
 * Lets the user choose how a report is scoped (by project, by department or by company) and which
 * projects or departments it covers, saving each choice to AppPreferences and to the user's report
 * settings. initView loads the cached project and department lists, wires the click and search
 * handlers, builds the lists, and then applies the last saved mode through getCacheLastSetting and
 * processViewData. Project selection lives in mListDataDefault, grouped by department, and is
 * flattened into mListData rows. Each toggle updates that grouped state, recomputes the department
 * and select-all checks, and sends the chosen IDs to the presenter. New project and department
 * lists arrive as EventBus events, so the registration in initView and the unregistration in
 * onDestroyView must stay paired.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import java.util.Locale
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.DepartmentListEvent
import vn.com.cyretro.tms.entity.department.ProjectListEvent
import vn.com.cyretro.tms.entity.enums.EnumSettingOption
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.overview.tabreport.SaveSettingReportParam
import vn.com.cyretro.tms.entity.overview.tabreport.SettingReportEntity
import vn.com.cyretro.tms.entity.overview.tabreport.SettingReportEvent
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting.EReportScreen
import vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting.SelectProjectSettingFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.adapter.ItemProjectSettingDelegate
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.adapter.SettingByDepartmentAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.popup.SettingOptionReportBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.ProjectReportViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.department.SelectDepartmentSettingFragment

/**
 * Each view lookup goes through requireView(), so these methods only work while the fragment has a
 * view. Failures inside them go to the common exception handler instead of propagating.
 */
class SettingReportFragment : BaseFragment<SettingReportPresenter>(),
    ISettingReport.ISettingReportView {
    /**
     * Adapter over the flattened mListData rows. It stays null until initRcv runs, and every ?.
     * call on it does nothing while it is null.
     */
    private var adapter: MultiTypeAdapter? = null
    /**
     * Key of the active scope mode. It starts as the project mode and is later overwritten from
     * preferences or by the bottom sheet. A null or unknown key falls through to the else
     * branches.
     */
    private var mCacheLastSetting: String? = EnumSettingOption.SETTING_BY_PROJECT.typeSetting
    /**
     * Display title of the active mode. Every branch of getCacheLastSetting assigns it before it
     * is shown, and showSettingOption passes it to the bottom sheet.
     */
    lateinit var mTittleSettingOption: String
    /**
     * Semicolon-joined project IDs built during a save. saveReportSettingSuccess writes its text
     * to the display cache, so a save must build it before that callback runs.
     */
    private var mBuilderProjectID: StringBuilder? = null
    private var mConsumer: ((ArrayList<Int>) -> Unit)? = null
    /**
     * Status argument passed to the presenter's getAllProject; -1 is the only value assigned in
     * this class.
     */
    private var status: Int = -1
    /**
     * Adapter over listProjectReportStatusTask that initRcvProjectSelect attaches to rcvSetting.
     * The search replaces its items with a name-filtered copy.
     */
    val adapterProject = MultiTypeAdapter()
    /**
     * Flattened rows for the grouped view: a DataDepartmentEntity header followed by copies of its
     * projects. The grouped adapter holds this same list object, so it is cleared and refilled in
     * place, never replaced.
     */
    var mListData = arrayListOf<Any>()
    /**
     * Cached user loaded in getCacheSettingUser. processSaveSettingDisplayReport reads it, so that
     * load must happen first or the lateinit access throws into the catch block.
     */
    lateinit var userInfo: User
    /**
     * Saved report settings, one entry per report tab. This screen edits only the entry whose
     * reportTab is 8.
     */
    private var listSettingReport: ArrayList<SettingReportEntity>? = null
    /**
     * Project IDs of the reportTab 8 entry. Each save replaces it with the current selection.
     */
    private var mArrSettingReport: ArrayList<Int>? = null
    private var mSettingByDepartmentAdapter: SettingByDepartmentAdapter? = null
    /**
     * IDs of projects already known to the screen. initView uses it to skip duplicates when
     * loading the cached list, and processViewData marks these IDs as selected.
     */
    private var mListProjectIDCache: ArrayList<Int> = arrayListOf()
    /**
     * IDs of the loaded departments, rebuilt on every department list event.
     */
    private var mListDepartmentIDCache: ArrayList<Int> = arrayListOf()
    /**
     * Project IDs currently ticked in the grouped view. They are recollected from mListDataDefault
     * after each toggle and sent on save.
     */
    private var mListProjectIDSetting: ArrayList<Int>? = arrayListOf()
    /**
     * True when no project in mListDataDefault is unticked, as computed by setCheckedAllTask.
     * toggleSelectAll branches on it.
     */
    private var mIsSelectedALlProject = false
    /**
     * Flat project list shown by adapterProject and passed to the project selection screen.
     * initView fills it from the cache and ProjectListEvent replaces it.
     */
    private var listProjectReportStatusTask: ArrayList<Project> = arrayListOf()
    /**
     * Departments shown in department mode, and the unfiltered source the department search
     * filters from.
     */
    private var mListDepartment: ArrayList<DataDepartmentEntity>? = arrayListOf()
    /**
     * Departments, each holding its projects. This is where project selection is kept in the
     * grouped view; the rows in mListData are copies rebuilt from it.
     */
    private var mListDataDefault: ArrayList<DataDepartmentEntity>? = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_report
    }

    /**
     * Restores the mode saved under CACHE_OPTION_LAST_SETTING, sets the matching title and control
     * visibility, then lets processViewData lay out the lists for that key. The select-all row is
     * shown first, then hidden by every branch except the project one, and processViewData hides
     * it in project mode as well.
     */
    private fun getCacheLastSetting() {
        try {
            requireView().findViewById<LinearLayout>(R.id.llSelectAll).visible()
            val keySetting = AppPreferences.getString(CACHE_OPTION_LAST_SETTING)
            mCacheLastSetting = keySetting
            when (keySetting) {
                EnumSettingOption.SETTING_BY_PROJECT.typeSetting -> {
                    mTittleSettingOption = getString(EnumSettingOption.SETTING_BY_PROJECT.titleSetting)
                }
                EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting -> {
                    mTittleSettingOption = getString(EnumSettingOption.SETTING_BY_DEPARTMENT.titleSetting)
                    requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE
                    requireView().findViewById<AppCompatTextView>(R.id.tvTitleSelect).text =
                        getString(R.string.selected_department)
                }
                EnumSettingOption.SETTING_BY_COMPANY.typeSetting -> {
                    mTittleSettingOption = getString(EnumSettingOption.SETTING_BY_COMPANY.titleSetting)
                    requireView().findViewById<LinearLayout>(R.id.llSelectAll).gone()
                    requireView().findViewById<TextView>(R.id.tvNoData).gone()
                }
                else -> {
                    requireView().findViewById<AppCompatTextView>(R.id.tvTitleSelect).text =
                        getString(R.string.selected_project_setting)
                    mTittleSettingOption = getString(EnumSettingOption.SETTING_BY_PROJECT.titleSetting)
                    requireView().findViewById<RelativeLayout>(R.id.rlSelect).gone()
                    requireView().findViewById<LinearLayout>(R.id.llSelectAll).gone()
                    requireView().findViewById<TextView>(R.id.tvNoData).gone()
                    requireView().findViewById<RecyclerView>(R.id.rcvSetting).visible()
                    requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).gone()
                }
            }
            requireView().findViewById<TextView>(R.id.tvSettingOption).text = mTittleSettingOption
            // Passes the raw stored key, so a null key also reaches processViewData's else branch.
            processViewData(mCacheLastSetting)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Loads the cached user and its saved report settings, then the semicolon-joined project IDs
     * of the display cache. The settings object is turned into JSON and parsed back through a type
     * token to get a typed list; a null result becomes an empty list.
     */
    private fun getCacheSettingUser() {
        try {
            userInfo = MISACommon.getCacheUser()
            userInfo.let {
                if (it.userOptions != null) {
                    if (it.userOptions?.settingReport != null) {
                        val strListJson =
                            it.userOptions?.settingReport?.let { report -> MISACommon.convertObjectToJson(report) }
                        listSettingReport = if (strListJson == null) arrayListOf()
                        else MISACommon.convertJsonToList(
                            strListJson,
                            CachedSettingReportListTypeToken().type
                        ) ?: arrayListOf()
                    } else {
                        listSettingReport = arrayListOf()
                    }
                    // Takes the IDs of the entry with reportTab 8; with no such entry this becomes
                    // null.
                    mArrSettingReport = listSettingReport?.firstOrNull { it.reportTab == 8 }?.listProjectID
                }
            }
            // Example: a stored "3;7;9" adds 3, 7 and 9 to mListProjectIDCache. A piece that is
            // not a number makes parseInt throw, which ends the loop in the handler and keeps the
            // IDs added before it.
            val projectIdString = AppPreferences.getString("CACHE_PROJECT_SETTING_DISPLAY")
            if (projectIdString != null) {
                projectIdString.split(";").forEach { id ->
                    mListProjectIDCache.add(Integer.parseInt(id))
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Order matters here. The lists are loaded and deduplicated before the recycler views are
     * built from them, and getCacheLastSetting runs last so the mode it applies works on loaded
     * data and configured views.
     */
    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = ContextCompat.getColor(mActivity, R.color.white)
            // Undone in onDestroyView; both @Subscribe handlers below depend on it.
            EventBus.getDefault().register(this@SettingReportFragment)
            // A missing cache entry is read as an empty string, and a null parse result becomes an
            // empty list.
            val listProjectReport = AppPreferences.getString("CACHE_LIST_PROJECT_REPORT_STATUS") ?: ""
            val listProject = MISACommon.convertJsonToList<Project>(
                listProjectReport,
                ProjectListTypeToken().type
            ) ?: arrayListOf()
            val listDepartmentReport = AppPreferences.getString("CACHE_LIST_DEPARTMENT_REPORT_STATUS") ?: ""
            mListDepartment = MISACommon.convertJsonToList(
                listDepartmentReport,
                DepartmentListTypeToken().type
            ) ?: arrayListOf()
            // Only projects whose ID is not yet in mListProjectIDCache are added, so a cached ID
            // is not shown twice. A project with a null ID never matches the cache and is always
            // added.
            listProject.forEach { project ->
                if (!mListProjectIDCache.contains(project.projectID)) {
                    project.projectID?.let { id -> mListProjectIDCache.add(id) }
                    listProjectReportStatusTask.add(project)
                }
            }
            mListDepartment?.forEach {
                it.departmentID?.let { id ->
                    mListDepartmentIDCache.add(id)
                }
            }
            initEvents()
            initRcvProjectSelect()
            initRcvSettingByDepartment()
            getCacheLastSetting()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Wires every control of the screen; initView calls it once.
     */
    private fun initEvents() {
        try {
            // Cancel handler: makes sure a department ID string is saved, stores the two
            // select-all flags, posts SettingReportEvent and closes the host activity.
            requireView().findViewById<AppCompatImageView>(R.id.ivSettingCancel).setOnClickListener {
                disableView(it)
                val idDepartmentCacheSetting = AppPreferences.getString(CACHE_LIST_DEPARTMENT_ID_STRING)
                when {
                    // Only when no department string has been saved yet are the ticked adapter
                    // rows joined. Example: ticked IDs 3, 7 and 9 give "3;7;9"; the separator is
                    // skipped after the last item by comparing index + 1 with the ticked count.
                    idDepartmentCacheSetting == null -> {
                        val builder = StringBuilder("")
                        mSettingByDepartmentAdapter?.mListItem?.filter { it?.isSelected == true }
                            ?.forEachIndexed { index, item ->
                                builder.append(item?.departmentID)
                                if (mSettingByDepartmentAdapter?.mListItem?.filter { it?.isSelected == true }?.size != index + 1) {
                                    builder.append(";")
                                }
                            }
                        AppPreferences.setString(CACHE_LIST_DEPARTMENT_ID_STRING, builder.toString())
                    }
                }
                // Stores the inverse of mIsSelectedALlProject under the project select-all key.
                AppPreferences.setBoolean(CACHE_SELECT_ALL_LAST_PROJECT_SETTING_V2, !mIsSelectedALlProject)
                // Example: five entries in mListDataDefault and a saved string "3;7" give 5 != 2,
                // so true is stored. The flag is false only when the two counts match.
                AppPreferences.setBoolean(
                    CACHE_SELECT_ALL_LAST_DEPARTMENT_SETTING_V2,
                    (mListDataDefault?.size != AppPreferences.getString(CACHE_LIST_DEPARTMENT_ID_STRING)
                        ?.split(";")?.size)
                )
                // The preferences above are written before the event is posted, so subscribers
                // that read them get the new values.
                EventBus.getDefault().post(SettingReportEvent())
                mActivity.finish()
            }
            // Opens the mode picker; the view is disabled first.
            requireView().findViewById<RelativeLayout>(R.id.rlOptionSetting).setOnClickListener {
                MISACommon.disableView(it)
                showSettingOption()
            }
            requireView().findViewById<LinearLayout>(R.id.llSelectAll).setOnClickListener {
                toggleSelectAll()
            }
            // Clearing the text triggers the watcher below, which restores the unfiltered list.
            requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).setOnClickListener {
                MISACommon.disableView(it)
                requireView().findViewById<AppCompatEditText>(R.id.etReportSearch).setText("")
            }
            // Every change schedules its own filter run 200 ms later on a Handler, and earlier
            // runs are not cancelled. The view check skips runs that fire after the fragment's
            // view is gone.
            requireView().findViewById<AppCompatEditText>(R.id.etReportSearch).addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        Handler().postDelayed({
                            if (view != null) filterOnTextChanged(s)
                        }, 200)
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }
            )
            // OpenSelectScreenClick is itself a (View) -> Unit, so it plugs straight into the
            // onClick extension.
            requireView().findViewById<AppCompatImageView>(R.id.ivSettingProject).onClick(OpenSelectScreenClick())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Filters the list for the mode stored in preferences, not the one in mCacheLastSetting.
     * Matching is a case-insensitive substring test using Locale.ROOT; for example, "PRO" matches
     * "My project".
     */
    private fun filterOnTextChanged(s: Editable?) {
        val keyLastOptionSetting = AppPreferences.getString(CACHE_OPTION_LAST_SETTING)
        when (keyLastOptionSetting) {
            EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting -> {
                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE
                if (s.isNullOrEmpty()) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.GONE
                    // An empty query puts the full department list back.
                    mSettingByDepartmentAdapter?.mListItem = mListDepartment ?: arrayListOf()
                    mSettingByDepartmentAdapter?.notifyDataSetChanged()
                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.VISIBLE
                    // The filter yields a fresh list and leaves mListDepartment untouched, so
                    // clearing the query brings every department back.
                    mSettingByDepartmentAdapter?.mListItem = mListDepartment?.filter {
                        it.departmentName?.lowercase(Locale.ROOT)
                            ?.contains(s.toString().lowercase(Locale.ROOT)) == true
                    } as ArrayList<DataDepartmentEntity>
                    mSettingByDepartmentAdapter?.notifyDataSetChanged()
                }
            }
            EnumSettingOption.SETTING_BY_COMPANY.typeSetting -> {
                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE
            }
            else -> {
                // Project mode rebuilds mListData from mListDataDefault on every run. The rows are
                // new objects, so ProjectCheckClick copies changes back into mListDataDefault by
                // project ID.
                mListData.clear()
                if (s.isNullOrEmpty()) {
                    requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llSelectAll).gone()
                    // Empty query: each department header with its checkbox, followed by all of
                    // its projects.
                    mListDataDefault?.forEach {
                        mListData.add(
                            DataDepartmentEntity(
                                departmentName = it?.departmentName,
                                departmentID = it?.departmentID,
                                isSelected = it?.isSelected ?: false,
                                isShowCheckbox = true
                            )
                        )
                        it?.listProject?.forEach { project ->
                            mListData.add(
                                Project(
                                    projectID = project?.projectID,
                                    projectName = project?.projectName,
                                    departmentID = project?.departmentID,
                                    icon = project?.icon,
                                    iconColor = project?.iconColor,
                                    isSelected = project?.isSelected
                                )
                            )
                        }
                    }

                } else {
                    requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE
                    // Non-empty query: collect matching projects across all departments, then
                    // regroup them by departmentID, with a null ID grouped under 0.
                    val listProject = arrayListOf<Project?>()
                    mListDataDefault?.forEach { data ->
                        data?.listProject?.forEach {
                            if (it?.projectName?.lowercase(Locale.ROOT)
                                    ?.contains(s.toString().lowercase(Locale.ROOT)) == true
                            ) {
                                listProject.add(it)
                            }
                        }
                    }
                    val listDepartment = arrayListOf<DataDepartmentEntity>()
                    val listDepartmentID = hashSetOf<Int>()
                    listProject.forEach { listDepartmentID.add((it as Project).departmentID ?: 0) }
                    // Groups come from a HashSet, so their order need not follow the original
                    // department order. Each group takes its name from its first matching project.
                    listDepartmentID.forEach { departmentId ->
                        val departmentName = listProject.firstOrNull { it?.departmentID == departmentId }?.departmentName
                        listDepartment.add(
                            DataDepartmentEntity(
                                departmentName = departmentName,
                                listProject = ArrayList(listProject.filterNotNull().filter { it.departmentID == departmentId })
                            )
                        )
                    }
                    // Search headers are built with isShowCheckbox false, so a whole department
                    // cannot be ticked while filtering.
                    listDepartment.forEach {
                        mListData.add(
                            DataDepartmentEntity(
                                departmentName = it?.departmentName,
                                departmentID = it?.departmentID,
                                isSelected = it?.isSelected ?: false,
                                isShowCheckbox = false
                            )
                        )
                        it?.listProject?.forEach { project ->
                            mListData.add(
                                Project(
                                    projectID = project?.projectID,
                                    projectName = project?.projectName,
                                    departmentID = project?.departmentID,
                                    icon = project?.icon,
                                    iconColor = project?.iconColor,
                                    isSelected = project?.isSelected
                                )
                            )
                        }
                    }
                }
                adapter?.notifyDataSetChanged()
                // The flat project adapter is filtered by name too. With an empty query, every
                // project with a non-null name matches and projects with a null name are dropped.
                adapterProject.items = listProjectReportStatusTask.filter { it.projectName?.lowercase(Locale.ROOT)?.contains(s.toString().lowercase(Locale.ROOT)) == true }
                adapterProject.notifyDataSetChanged()
            }
        }
    }

    /**
     * nhứng chọn tất cả cho trường hợp hiển thị theo dự án
     */
    private fun toggleSelectAll() {
        // If everything is ticked, this clears all; otherwise it ticks every project and collects
        // its ID, skipping projects without one. The visible rows then get the opposite of the old
        // flag, setCheckedAllTask recomputes the flag from mListDataDefault, and the new selection
        // is saved.
        if (mIsSelectedALlProject) {
            mListProjectIDSetting?.clear()
            mListDataDefault?.forEach {
                it?.listProject?.forEach { project ->
                    project?.isSelected = false
                }
            }
        } else {
            mListProjectIDSetting?.clear()
            mListDataDefault?.forEach {
                it?.listProject?.forEach { project ->
                    project?.isSelected = true
                    mListProjectIDSetting?.add(project?.projectID ?: return@forEach)
                }
            }
        }
        // mIsSelectedALlProject still holds its old value here, so !mIsSelectedALlProject is the
        // new state for every visible row, headers included.
        adapter?.items?.forEach {
            if (it is Project) {
                it.isSelected = !mIsSelectedALlProject
            }
        }
        adapter?.items?.forEach {
            if (it is DataDepartmentEntity) {
                it.isSelected = !mIsSelectedALlProject
            }
        }
        adapter?.notifyDataSetChanged()
        setCheckedAllTask()
        processSaveSettingDisplayReport()
    }

    /**
     * Asks the presenter for all projects with the current status value.
     */
    private fun getData() {
        try {
            mPresenter.getAllProject(status)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Builds the grouped adapter over mListData itself, so in-place changes to that list appear
     * after a notify. Only Project rows get a binder, wired to ProjectCheckClick, and the view
     * cache size is fixed to the row count at this moment.
     */
    private fun initRcv() {
        try {
            adapter = MultiTypeAdapter()
            adapter?.items = mListData
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).layoutManager = LinearLayoutManager(
                mActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).adapter = adapter
            adapter?.register(Project::class.java, ProjectReportViewBinder { ProjectCheckClick().invoke(it) })
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).setItemViewCacheSize(mListData.size)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Attaches adapterProject to rcvSetting. initRcv attaches the grouped adapter to the same
     * view, so whichever runs later decides which list is shown.
     */
    private fun initRcvProjectSelect() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).layoutManager = LinearLayoutManager(context)
            adapterProject.register(Project::class.java, ItemProjectSettingDelegate())
            adapterProject.items = listProjectReportStatusTask
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).adapter = adapterProject
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRcvSettingByDepartment() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).layoutManager = LinearLayoutManager(
                mActivity,
                LinearLayoutManager.VERTICAL,
                false
            )
            // The department adapter starts from mListDepartment and reports each toggle to
            // DepartmentCheckClick.
            mSettingByDepartmentAdapter =
                SettingByDepartmentAdapter(mActivity, mListDepartment ?: arrayListOf(), DepartmentCheckClick())
            requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).adapter = mSettingByDepartmentAdapter
            mSettingByDepartmentAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Writes the current project selection into the reportTab 8 entry and sends it to the
     * presenter. If the user already has saved settings, only an existing tab 8 entry is changed;
     * otherwise the list becomes a single new tab 8 entry. Example: IDs [3, 7, 9] build "3;7;9" in
     * mBuilderProjectID, stored once saveReportSettingSuccess runs.
     */
    private fun processSaveSettingDisplayReport() {
        try {
            mArrSettingReport = mListProjectIDSetting ?: arrayListOf()
            if (userInfo.userOptions?.settingReport != null && !listSettingReport.isNullOrEmpty()) {
                this.listSettingReport?.firstOrNull { it.reportTab == 8 }
                    ?.listProjectID = mArrSettingReport
            } else {
                listSettingReport = arrayListOf()
                listSettingReport?.add(SettingReportEntity(8, mArrSettingReport))
            }
            val saveParam = SaveSettingReportParam()
            mBuilderProjectID = StringBuilder("")
            mListProjectIDSetting?.forEachIndexed { index, id ->
                run {
                    mBuilderProjectID?.append(id)
                    if (mListProjectIDSetting?.size != index + 1) {
                        mBuilderProjectID?.append(";")
                    }
                }
            }
            // Serialised with the list type token so Gson writes each element with its declared
            // type.
            saveParam.settingReport =
                Gson().toJson(listSettingReport, SettingReportSaveListTypeToken().type)
            mPresenter.saveReportSetting(saveParam)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Preference keys used in this fragment. newInstance stores the given callback on the new
     * fragment.
     */
    companion object {
        const val CACHE_OPTION_LAST_SETTING = "CACHE_OPTION_LAST_SETTING"
        const val CACHE_LIST_DEPARTMENT_ID_STRING = "CACHE_LIST_DEPARTMENT_ID_STRING"
        const val CACHE_SELECT_ALL_LAST_PROJECT_SETTING_V2 = "CACHE_SELECT_ALL_LAST_PROJECT_SETTING_V2"
        const val CACHE_SELECT_ALL_LAST_DEPARTMENT_SETTING_V2 = "CACHE_SELECT_ALL_LAST_DEPARTMENT_SETTING_V2"
        fun newInstance(consumer: ((ArrayList<Int>) -> Unit)?) = SettingReportFragment().apply {
            mConsumer = consumer
        }
    }

    /**
     * xử lý view khi có dữ liệu hay không có dữ liệu
     */
    private fun processViewData(keySetting: String?) {
        try {
            // Each branch sets which list, header and empty message are visible; only the project
            // branch also rebuilds the row data.
            when (keySetting) {
                EnumSettingOption.SETTING_BY_PROJECT.typeSetting -> {
                    requireView().findViewById<RecyclerView>(R.id.rcvSetting).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llSelectAll).gone()
                    mListData.clear()
                    // Marks each cached project ID as selected in the grouped data. A department
                    // is then ticked only when none of its projects has isSelected == false: two
                    // ticked projects give a ticked header, one unticked gives unticked, and a
                    // department with no projects or only null flags counts as ticked.
                    mListProjectIDCache.forEach { id ->
                        mListDataDefault?.forEach {
                            it?.listProject?.firstOrNull { project -> project?.projectID == id }?.isSelected = true
                        }
                    }
                    mListDataDefault?.forEach {
                        it?.listProject?.firstOrNull { project -> project?.isSelected == false }?.run {
                            it.isSelected = false
                        } ?: kotlin.run {
                            it?.isSelected = true
                        }
                    }
                    mListDataDefault?.forEach {
                        mListData.add(
                            DataDepartmentEntity(
                                departmentName = it?.departmentName,
                                departmentID = it?.departmentID,
                                isSelected = it?.isSelected ?: false,
                                isShowCheckbox = true
                            )
                        )
                        it?.listProject?.forEach { project ->
                            mListData.add(
                                Project(
                                    projectID = project?.projectID,
                                    projectName = project?.projectName,
                                    departmentID = project?.departmentID,
                                    icon = project?.icon,
                                    iconColor = project?.iconColor,
                                    isSelected = project?.isSelected
                                )
                            )
                        }
                    }
                    // The select-all icon follows the rebuilt data before the grouped adapter is
                    // refreshed.
                    setCheckedAllTask()
                    adapter?.notifyDataSetChanged()
                    requireView().findViewById<RelativeLayout>(R.id.rlSelect).visible()
                    // The empty check uses the flat project list, not mListDataDefault.
                    if (listProjectReportStatusTask.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rcvSetting).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rcvSetting).visibility = View.VISIBLE
                    }
                }
                EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting -> {
                    requireView().findViewById<RecyclerView>(R.id.rcvSetting).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).visibility = View.VISIBLE
                    requireView().findViewById<AppCompatTextView>(R.id.tvTitleSelect).text =
                        getString(R.string.selected_department)
                    requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rlSelect).visible()
                    // A null mListDepartment is not counted as empty, so the department list stays
                    // visible.
                    if (mListDepartment?.isEmpty() == true) {
                        requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                        requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).visibility = View.GONE
                    } else {
                        requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                        requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).visibility = View.VISIBLE
                    }
                }
                // Company mode shows neither selection list nor the header.
                EnumSettingOption.SETTING_BY_COMPANY.typeSetting -> {
                    requireView().findViewById<RecyclerView>(R.id.rcvSetting).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.rlSelect).gone()
                    requireView().findViewById<TextView>(R.id.tvNoData).gone()
                    requireView().findViewById<RecyclerView>(R.id.rcvSetting).gone()
                    requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).gone()
                }
                else -> {
                    // Unknown key: shows the project header and list without rebuilding data or
                    // touching the select-all row.
                    requireView().findViewById<AppCompatTextView>(R.id.tvTitleSelect).text =
                        getString(R.string.selected_project_setting)
                    requireView().findViewById<RelativeLayout>(R.id.rlSelect).visible()
                    requireView().findViewById<TextView>(R.id.tvNoData).gone()
                    requireView().findViewById<RecyclerView>(R.id.rcvSetting).visible()
                    requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).gone()
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Computes mIsSelectedALlProject from mListDataDefault. The local flag turns true once any
     * department has a project whose isSelected is false, which clears mIsSelectedALlProject and
     * shows the unchecked icon. An empty list, or projects with null flags, count as all selected.
     */
    private fun setCheckedAllTask() {
        try {
            var isSelectAll = false
            mListDataDefault?.forEach {
                if (it?.listProject?.any { d -> d?.isSelected == false } == true) {
                    isSelectAll = true
                }
            }
            if (isSelectAll)
                mIsSelectedALlProject = false
            else
                mIsSelectedALlProject = true
            requireView().findViewById<AppCompatImageView>(R.id.ivCheckAll).setImageResource(
                if (isSelectAll) R.drawable.ic_checklist_uncheck
                else R.drawable.ic_checklist_checked_v2
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Recomputes each department's ticked state by the same rule as processViewData, then copies
     * the result for the toggled project's department onto its header row in the adapter. If the
     * adapter has no such header, the cast of null throws and the common handler receives it.
     */
    private fun setCheckedDepartment(projectParam: Project) {
        try {
            mListDataDefault?.forEach {
                it?.listProject?.firstOrNull { project ->
                    project?.isSelected == false
                }?.run {
                    it.isSelected = false
                } ?: kotlin.run {
                    it?.isSelected = true
                }
            }
            (adapter?.items?.firstOrNull { it is DataDepartmentEntity && it.departmentID == projectParam.departmentID } as DataDepartmentEntity).isSelected =
                mListDataDefault?.firstOrNull { it?.departmentID == projectParam.departmentID && it?.isSelected == false } == null
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * dùng để show bottomSheet option chọn hiển thị
     */
    private fun showSettingOption() {
        try {
            // The bottom sheet gets the current title so it can mark the active option.
            val bottomSheetDialogFragment = SettingOptionReportBottomSheet()
            bottomSheetDialogFragment.mTitle = mTittleSettingOption
            bottomSheetDialogFragment.mListener = object : SettingOptionReportBottomSheet.IOnClickSettingOption {
                override fun onCLickItem(title: String, model: BottomSheetModel) {
                    mTittleSettingOption = title
                    requireView().findViewById<TextView>(R.id.tvSettingOption).text = mTittleSettingOption
                    // The new key is saved before the search box is cleared, so the delayed filter
                    // started by setText reads the new mode from preferences.
                    mCacheLastSetting = model.key
                    processViewData(model.key)
                    AppPreferences.setString(CACHE_OPTION_LAST_SETTING, model.key)
                    requireView().findViewById<AppCompatEditText>(R.id.etReportSearch).setText(null)
                }
            }
            bottomSheetDialogFragment.show(parentFragmentManager)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Opens the selection screen for the active mode in a standalone activity. Project mode and
     * unknown keys pass the flat project list, department mode passes mListDepartment, and company
     * mode opens nothing.
     */
    private inner class OpenSelectScreenClick : (View) -> Unit {
        fun openSelectScreen(view: View) {
            Log.e("cache_setting", mCacheLastSetting?.toJson() ?: "")
            when (mCacheLastSetting) {
                EnumSettingOption.SETTING_BY_PROJECT.typeSetting -> {
                    AloneFragmentActivity.with(requireContext())
                        .parameters(
                            SelectProjectSettingFragment.newBundle(
                                listProjectReportStatusTask,
                                EReportScreen.REPORT_STATUS.value
                            )
                        )
                        .start(SelectProjectSettingFragment::class.java)
                }
                EnumSettingOption.SETTING_BY_DEPARTMENT.typeSetting -> {
                    AloneFragmentActivity.with(requireContext())
                        .parameters(SelectDepartmentSettingFragment.newBundle(mListDepartment ?: arrayListOf()))
                        .start(SelectDepartmentSettingFragment::class.java)
                }
                EnumSettingOption.SETTING_BY_COMPANY.typeSetting -> {

                }
                else -> {
                    AloneFragmentActivity.with(requireContext())
                        .parameters(
                            SelectProjectSettingFragment.newBundle(
                                listProjectReportStatusTask,
                                EReportScreen.REPORT_STATUS.value
                            )
                        )
                        .start(SelectProjectSettingFragment::class.java)
                }
            }
        }

        override fun invoke(p1: View) {
            openSelectScreen(p1)
        }

    }

    /**
     * Handles a ticked or unticked row from the grouped adapter. The row is a copy, so its state
     * is first written to the matching project in mListDataDefault. Then the ID list is
     * recollected from all ticked projects, the header and select-all icon are recalculated, and
     * the selection is saved. setCheckedDepartment must run after the copy-back because it reads
     * mListDataDefault.
     */
    private inner class ProjectCheckClick : (Project) -> Unit {
        fun onProjectToggled(project: Project) {
            mListDataDefault?.forEach { item ->
                item?.listProject?.firstOrNull { p -> p?.projectID == project.projectID }?.run {
                    this.isSelected = project.isSelected
                }
            }
            mListProjectIDSetting?.clear()
            mListDataDefault?.forEach {
                it?.listProject?.forEach { p ->
                    if (p?.isSelected == true) {
                        // return@forEach skips only the current project when its ID is null.
                        mListProjectIDSetting?.add(p?.projectID ?: return@forEach)
                    }
                }
            }
            adapter?.notifyDataSetChanged()
            setCheckedDepartment(project)
            setCheckedAllTask()
            processSaveSettingDisplayReport()
        }

        override fun invoke(p1: Project) {
            onProjectToggled(p1)
        }

    }

    /**
     * Handles a department toggle by copying its state onto the matching entry of mListDepartment
     * and saving the ticked IDs joined by ';', so 2 and 5 give "2;5". With nothing ticked the
     * literal none is saved, which means the cancel handler finds a string and does not rebuild
     * it.
     */
    private inner class DepartmentCheckClick : (DataDepartmentEntity?) -> Unit {
        fun onDepartmentToggled(dept: DataDepartmentEntity?) {
            mListDepartment?.forEach {
                if (it.departmentID == dept?.departmentID)
                    it.isSelected = dept?.isSelected ?: false
            }
            val builder = StringBuilder("")
            val dd = mListDepartment?.filter { it?.isSelected == true }
            if (!dd.isNullOrEmpty()) {
                mListDepartment?.filter { it?.isSelected == true }?.forEachIndexed { index, item ->
                    builder.append(item?.departmentID)
                    if (mListDepartment?.filter { it?.isSelected == true }?.size != index + 1) {
                        builder.append(";")
                    }
                }
            } else
                builder.append("none")
            AppPreferences.setString(CACHE_LIST_DEPARTMENT_ID_STRING, builder.toString())
        }

        override fun invoke(p1: DataDepartmentEntity?) {
            onDepartmentToggled(p1)
        }

    }

    /**
     * Pairs with the registration in initView, so no events reach a fragment that has lost its
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Replaces the flat project list with the event's list and refreshes the caches. Each ID is
     * followed by ';', so 3 and 7 give "3;7;". That string and the JSON list go to preferences, so
     * a later initView loads this list.
     */
    @Subscribe
    fun onEvent(event: ProjectListEvent) {
        try {
            mBuilderProjectID = StringBuilder()
            mListProjectIDCache.clear()
            listProjectReportStatusTask = event.listProject ?: arrayListOf()
            adapterProject.items = listProjectReportStatusTask
            adapterProject.notifyDataSetChanged()
            listProjectReportStatusTask.forEach { p ->
                p.projectID?.let { mListProjectIDCache.add(it) }
                mBuilderProjectID?.append(p.projectID)?.append(";")
            }
            if (listProjectReportStatusTask.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rcvSetting).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rcvSetting).visibility = View.VISIBLE
            }
            AppPreferences.setString("CACHE_PROJECT_SETTING_DISPLAY", mBuilderProjectID.toString())
            AppPreferences.setString(
                "CACHE_LIST_PROJECT_REPORT_STATUS",
                listProjectReportStatusTask.toJson()
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Shown when the presenter reports that loading failed.
     */
    override fun onFailed() {
        try {
            showToastError(getString(R.string.get_task_error))
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Saves the ID string built by the last processSaveSettingDisplayReport call once the
     * presenter reports the save succeeded.
     */
    override fun saveReportSettingSuccess() {
        try {
            AppPreferences.setString("CACHE_PROJECT_SETTING_DISPLAY", mBuilderProjectID.toString())
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Puts the option row into a loading state: the shimmer is shown and started, and the label,
     * option row and select-all row are hidden.
     */
    private fun showShimmer() {
        try {
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflSettingOption).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvViewBy).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.rlOptionSetting).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE
            requireView().findViewById<ShimmerFrameLayout>(R.id.sflSettingOption).startShimmer()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getAllProjectSuccess(listData: ArrayList<DataDepartmentEntity>) {
    }

    /**
     * Each call creates a new presenter with its own CompositeDisposable.
     */
    override fun getPresenter(): SettingReportPresenter {
        return SettingReportPresenter(this, CompositeDisposable())
    }

    /**
     * Replaces the department list from the event. The adapter's list and mListDepartment are
     * cleared first, then the adapter gets the same list object as mListDepartment until a search
     * swaps in a filtered copy. IDs are joined with a trailing ';', so 2 and 5 give "2;5;", and
     * written with the JSON list to preferences.
     */
    @Subscribe
    fun onEvent(event: DepartmentListEvent) {
        try {
            Log.e("DepartmentListEvent", event.listDepartment?.toJson() ?: "devuser1")
            val builder = StringBuilder()
            mListDepartmentIDCache.clear()
            mSettingByDepartmentAdapter?.mListItem?.clear()
            mListDepartment?.clear()
            mListDepartment = event.listDepartment ?: arrayListOf()
            mListDepartment?.forEach { item ->
                item.departmentID?.let { mListDepartmentIDCache.add(it) }
                builder.append(item.departmentID).append(";")
            }
            mSettingByDepartmentAdapter?.mListItem = mListDepartment
            mSettingByDepartmentAdapter?.notifyDataSetChanged()
            if (mListDepartment?.isEmpty() == true) {
                requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).visibility = View.VISIBLE
            }
            AppPreferences.setString(CACHE_LIST_DEPARTMENT_ID_STRING, builder.toString())
            AppPreferences.setString(
                "CACHE_LIST_DEPARTMENT_REPORT_STATUS", mListDepartment?.toJson()
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }
}
