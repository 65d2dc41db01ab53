/*
 * Lets the user choose a reporting time range and a set of projects for an employee task summary,
 * and keeps that choice as JSON in AppPreferences between visits. initView restores the cached
 * filter, works out the start and end calendars, wires the listeners and the three lists, then
 * asks the presenter for every department and its projects. getAllProjectSuccess fills
 * mListDataDefault, marks the cached project ids as selected and flattens departments and projects
 * into mListData for the main list. Select-all, the search box and ProjectListEvent all read and
 * update the same shared lists. onDestroyView writes the dates, time filter and chosen projects
 * back to the cache, posts them as a SettingSumTaskEmployeeEvent and unregisters from EventBus,
 * which pairs with the registration in initView.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.facebook.shimmer.ShimmerFrameLayout
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashSet
import java.util.Locale
import org.joda.time.DateTime
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.ProjectListEvent
import vn.com.cyretro.tms.entity.enums.EnumSettingOption
import vn.com.cyretro.tms.entity.enums.EnumTimeFilter
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.overview.reportemployee.CacheFilterReportEmployee
import vn.com.cyretro.tms.entity.overview.reportemployee.SettingSumTaskEmployeeEvent
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.TimeFilterEnum
import vn.com.cyretro.tms.viewcontroller.department.dialog.DepartmentReportSettingBottomsheet
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseFromAndEndDate
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting.SelectProjectSettingFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.adapter.ItemProjectSettingDelegate
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.adapter.SettingByDepartmentAdapter
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.DepartmentReportViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.ProjectReportViewBinder

/**
 * Acts as the view half of the presenter contract: the presenter reports loaded departments
 * through getAllProjectSuccess, and the fragment keeps all selection state in its own fields.
 */
class SettingSumTaskEmployeeFragment : BaseFragment<SettingSumTaskEmployeePresenter>(),
    ISettingSumTaskEmployeeContact.ISettingSumTaskEmployeeView {
//    region variable
    private var mIsSelectedALlProject: Boolean = false
    lateinit var userInfo : User
    /**
     * Starts as last 7 days, is replaced by the cached value in initView or by a bottom-sheet
     * choice, and is forced to CUSTOM when a single date is picked by hand.
     */
    var mEnumTimeFilter = EnumTimeFilter.LAST_7_DAYS
    /**
     * Both calendars are lateinit and are first assigned by processTime, so they must not be read
     * before initView has called it.
     */
    lateinit var startDateTime: Calendar
    lateinit var endDateTime: Calendar
    /**
     * Departments shown in rcvSettingByDepartment. Their selection is persisted separately as a
     * ";"-joined id string under CACHE_LIST_DEPARTMENT_ID_STRING.
     */
    private var mListDepartment: ArrayList<DataDepartmentEntity>? = ArrayList<DataDepartmentEntity>()
    /**
     * The projects currently chosen for the report. They are shown in rvData, saved into the cache
     * on destroy and passed to SelectProjectSettingFragment.
     */
    private var mListProject: ArrayList<Project> = ArrayList<Project>()

    /**
     * The persisted filter, read in initView and written back in onDestroyView. processTime reads
     * its time filter rather than mEnumTimeFilter.
     */
    private var cacheFilterReport: CacheFilterReportEmployee? = null

    /**
     * TimeFilterEnum counterpart of the cached filter. It keeps its previous value for any
     * EnumTimeFilter that processTime does not map.
     */
    private var filterReportEmployee: TimeFilterEnum = TimeFilterEnum.LAST_7_DAYS
    /**
     * Full department tree from the presenter. The isSelected flags on its projects are the
     * reference selection; the rows in mListData are copies built from it.
     */
    private var mListDataDefault: ArrayList<DataDepartmentEntity>? = ArrayList<DataDepartmentEntity>()
    private var settingBottomSheet: DepartmentReportSettingBottomsheet? = null
    private var mSettingByDepartmentAdapter: SettingByDepartmentAdapter? = null
    var mTittleSettingOption: String? = null

    /**
     * Ids of the chosen projects, kept in step with mListProject. It is used to mark projects as
     * selected once the department tree arrives.
     */
    private var mListProjectIDCache: ArrayList<Int> = ArrayList<Int>()
    /**
     * Scratch list of ids that the select-all click fills before handing the matching projects to
     * onEvent.
     */
    private var mListProjectIDSetting: ArrayList<Int>? = ArrayList<Int>()


//    endregion

//    region override

    override fun onFailed() {}

    /**
     * The order of steps matters: the filter must be restored before processTime, processTime must
     * run before setHeaderText reads the calendars, and the adapters are built before the data
     * request that fills them.
     */
    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.WHITE
            // From here on onEvent receives each ProjectListEvent. The matching unregister happens
            // in onDestroyView.
            EventBus.getDefault().register(this)
            //get thong tin cache filter report employee
            val json = AppPreferences.getString("CACHE_FILTER_REPORT_EMPLOYEE_1")
            // When nothing is stored under the key, an empty CacheFilterReportEmployee is used.
            // onDestroyView writes to the same key.
            cacheFilterReport = if (json != null)
                MISACommon.convertJsonToObject(json, CacheFilterReportEmployee::class.java)
            else
                CacheFilterReportEmployee()
            // The cached filter wins; a null cached value keeps the default of last 7 days.
            this.mEnumTimeFilter = cacheFilterReport?.mEnumTimeFilter ?: this.mEnumTimeFilter
            // processTime is the first assignment of startDateTime and endDateTime, so it has to
            // come before any line that reads them.
            processTime()
            val listProjectIdTmp = cacheFilterReport?.listProjectID ?: ArrayList()
            mListProjectIDCache = listProjectIdTmp
            // Removes duplicate ids from the cached project list and keeps the first project for
            // each id. For example, cached ids [5, 7, 5] give mListProject two projects and list1
            // = [5, 7]. A project with a null id is still added to mListProject, but the return
            // skips adding its id.
            val list1 = ArrayList<Int>()
            cacheFilterReport?.listProject?.forEach {pr->
                // keep only the first project for each id
                if(list1.firstOrNull { pr.projectID?.toInt() == it } == null){
                        mListProject.add(pr)
                        list1.add(pr.projectID?.toInt()?:return@forEach)
                }

            }
            // The cache of ids is rebuilt from the cached projects themselves, replacing the
            // listProjectID value read just above.
            mListProjectIDCache = list1
            // set text
            cacheFilterReport?.mEnumTimeFilter?.let { setTextOptionSelected(it) }

            // Shows the restored range. When a time filter was cached, setTextOptionSelected has
            // just recomputed the dates for it.
            setHeaderText(startDateTime.time, endDateTime.time)
            initListener()
            initRcvProjectSelect()
            initSettingPopup()
            initRcv()
            initRcvSettingByDepartment()
            // The presenter request is issued last, after both adapters exist, because
            // getAllProjectSuccess notifies them.
            getData()

        } catch (ex: Exception) {
            // Any exception stops the remaining setup steps, and the one that failed is only
            // handed to handleException.
            MISACommon.handleException(ex)

        }
    }

    /**
     * Copies the live selection into the cache object, stores it as JSON for the next initView,
     * and broadcasts the same object to other subscribers.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cacheFilterReport?.startDate = startDateTime
        cacheFilterReport?.endDate = endDateTime
        cacheFilterReport?.mEnumTimeFilter = mEnumTimeFilter
        // Both ids and projects are saved, but on the next load initView rebuilds the ids from
        // listProject.
        cacheFilterReport?.listProjectID = mListProjectIDCache
        cacheFilterReport?.listProject = mListProject
        AppPreferences.setString("CACHE_FILTER_REPORT_EMPLOYEE_1", cacheFilterReport?.toJson())
        EventBus.getDefault().post(SettingSumTaskEmployeeEvent(cacheFilterReport))
        EventBus.getDefault().unregister(this)
    }

    private fun initListener() {
        try {
            //setting
            requireView().findViewById<AppCompatImageView>(R.id.ivSettingCancel).onClick {

                mActivity.onBackPressed()
            }

            // The bottom sheet is given the current filter each time before it is shown, so it
            // opens on the active choice.
            requireView().findViewById<ConstraintLayout>(R.id.clOptionReport).onClick {
                settingBottomSheet?.enumTimeFilter = mEnumTimeFilter
                settingBottomSheet?.show(
                    childFragmentManager,
                    ""
                )
            }


            requireView().findViewById<ConstraintLayout>(R.id.clFromDate).onClick {
                setFromDate()
            }
            requireView().findViewById<ConstraintLayout>(R.id.clToDate).onClick {
                setToDate()
            }
            // Toggles every project in mListDataDefault. When all are selected, it clears every
            // flag and id; otherwise it sets every flag and collects each id into
            // mListProjectIDSetting.
            requireView().findViewById<LinearLayout>(R.id.llSelectAll).onClick {
                if (mIsSelectedALlProject) {
                    mListProjectIDSetting?.clear()
                    mListDataDefault?.forEach { dep->
                        dep?.listProject?.forEach {
                            it?.isSelected = false
                        }
                    }

                } else {
                    mListProjectIDSetting?.clear()
                    mListDataDefault?.forEach { dep->
                        dep?.listProject?.forEach {
                            it?.isSelected = true
                            // A project with a null id is still marked selected, but its id is
                            // skipped.
                            mListProjectIDSetting?.add(it?.projectID?.toInt()?:return@forEach)
                        }
                    }
                }
                // Filters the flattened projects against mListProjectIDSetting and feeds the
                // result to onEvent directly. rvData and mListProjectIDCache are then updated the
                // same way as for an external event.
                onEvent(ProjectListEvent(mListDataDefault?.flatMap { it.listProject.orEmpty() }?.filterTo(ArrayList()) { mListProjectIDSetting.orEmpty().contains(it.projectID) }))
                // The rows in mListData are separate copies, so their flags are flipped here too.
                // mIsSelectedALlProject still holds the value from before the tap, because
                // setCheckedAllTask runs afterwards.
                adapter?.items?.forEach { t ->
                    if (t is Project){

                        t.isSelected = !mIsSelectedALlProject
                    }

                }
                adapter?.items?.forEach { t ->
                    if (t is DataDepartmentEntity){

                        t.isSelected = !mIsSelectedALlProject
                    }

                }
                adapter?.notifyDataSetChanged()
                // Recomputes the all-selected flag and the check icon from mListDataDefault after
                // the toggle.
                setCheckedAllTask()

            }

            requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).setOnClickListener { v ->
                MISACommon.disableView(v)
                // Setting empty text goes through afterTextChanged, which restores the full list
                // and hides this clear button.
                requireView().findViewById<AppCompatEditText>(R.id.etReportSearch).setText("")

            }
            requireView().findViewById<AppCompatEditText>(R.id.etReportSearch).addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    // Each edit posts its own runnable 200 ms later, and none is cancelled, so
                    // each one runs and rebuilds mListData in turn. The view check skips the work
                    // if the fragment's view is gone by then.
                    override fun afterTextChanged(text: Editable?) {
                        Handler().postDelayed({
                            if (view == null) return@postDelayed
                            mListData.clear()
                            // With an empty query, the full department-then-projects list is
                            // rebuilt from mListDataDefault, copying each current selection flag.
                            if(text == null ||  text.isEmpty()){
                                requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.VISIBLE
                                mListDataDefault?.forEach {dep->
                                    mListData.add(
                                        DataDepartmentEntity(
                                            departmentName = dep?.departmentName,
                                            isSelected = dep?.isSelected ?: false,
                                            departmentID = dep?.departmentID
                                        )
                                    )
                                    dep?.listProject?.forEach { p->
                                        mListData.add(Project(projectID = p?.projectID, projectName = p?.projectName, icon = p?.icon, iconColor = p?.iconColor, isSelected = p?.isSelected,
                                            departmentID = p?.departmentID))
                                    }
                                }
                            }else {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE

                                // Case-insensitive substring match on projectName; for example,
                                // "abc" matches "Project ABC". Projects with a null name never
                                // match.
                                val listFilter = ArrayList<Project>()
                                mListDataDefault?.forEach {dep->
                                    dep?.listProject?.forEach { it->
                                        if(it?.projectName?.lowercase()?.contains(text.toString().lowercase()) == true){
                                            listFilter.add(it)
                                        }
                                    }
                                }
                                //lay ra cac phong ban
                                val mListDpIDTemp = HashSet<Int>()
                                // Groups the matches by department id, mapping a null id to 0.
                                // HashSet iteration order is not defined, so departments may
                                // appear in a different order than in the full list.
                                listFilter.forEach {
                                    mListDpIDTemp.add(it.departmentID?:0)
                                }
                                val mListDepTemp = ArrayList<DataDepartmentEntity>()
                                // Each temporary department takes its name from the first matching
                                // project's departmentName. Only the name and the project list are
                                // set on it.
                                mListDpIDTemp.forEach { id->
                                    mListDepTemp.add(DataDepartmentEntity(
                                        departmentName = (listFilter.firstOrNull { it.departmentID == id })?.departmentName,
                                        listProject = ArrayList(listFilter.filter { it.departmentID == id })
                                    ))
                                }


                                // The headers built during a search have isShowCheckbox set to
                                // false, and select-all is hidden while a query is active.
                                mListDepTemp.forEach { dep->
                                    mListData.add(
                                        DataDepartmentEntity(
                                            departmentName = dep?.departmentName,
                                            isSelected = dep?.isSelected ?: false,
                                            departmentID = dep?.departmentID
                                        ).apply { isShowCheckbox = false }
                                    )
                                    dep?.listProject?.forEach { p->
                                        mListData.add(Project(projectID = p?.projectID, projectName = p?.projectName, icon = p?.icon, iconColor = p?.iconColor, isSelected = p?.isSelected,
                                            departmentID = p?.departmentID))
                                    }
                                }
                            }
                            adapter?.notifyDataSetChanged()
                        }, 200)

                    }

                })

            // Opens SelectProjectSettingFragment in its own activity, seeded with the projects
            // currently chosen.
            requireView().findViewById<AppCompatImageView>(R.id.ivSettingProject).onClick {
                AloneFragmentActivity.with(requireContext()).parameters(
                    SelectProjectSettingFragment.newBundle(
                        mListProject
                    )
                ).start(SelectProjectSettingFragment::class.java)
            }


        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Builds the department list. Its click callback copies the toggled department's flag onto the
     * matching entry of mListDepartment by id, then persists the selected ids.
     */
    private fun initRcvSettingByDepartment() {
        try {
            requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).layoutManager =
                LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            mSettingByDepartmentAdapter = SettingByDepartmentAdapter(
                mActivity,
                mListDepartment ?: arrayListOf()
            ) {
                //reset lai danh sach phong ban trong list goc
                mListDepartment?.forEach { item ->
                    if (item.departmentID == it?.departmentID) {
                        item.isSelected = it?.isSelected ?: false
                    }
                }
                // Joins the selected ids with ";", or stores "none" when no department is
                // selected. For example, selected ids 3 and 8 give "3;8". getAllProjectSuccess
                // parses this same format.
                val descriptionSb = StringBuilder()
                val listSelected = mListDepartment?.filter { it.isSelected == true }
                if (!listSelected.isNullOrEmpty()) {
                    listSelected.forEachIndexed { index, dp ->
                        descriptionSb.append(dp.departmentID)
                        // The selected count is recomputed on each pass, so no separator is
                        // written after the last id.
                        if (mListDepartment?.filter { it.isSelected == true }?.size?.minus(1) != index) {
                            descriptionSb.append(";")
                        }
                    }
                } else {
                    descriptionSb.append("none")
                }

                AppPreferences.setString(
                    "CACHE_LIST_DEPARTMENT_ID_STRING",
                    descriptionSb.toString()
                )
            }
            requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).adapter =
                mSettingByDepartmentAdapter
            mSettingByDepartmentAdapter?.notifyDataSetChanged()

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Adapter for rcvSetting. Its items are the mListData object itself, so clearing and refilling
     * mListData followed by a notify is how the list is redrawn.
     */
    private var adapter: MultiTypeAdapter? = null
    @SuppressLint("NotifyDataSetChanged")
    private fun initRcv() {
        try {
            adapter = MultiTypeAdapter()
            adapter?.items = mListData
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).layoutManager =
                LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).adapter = adapter
            // Both binders refresh the whole list through their callbacks.
            adapter?.register(DataDepartmentEntity::class.java, DepartmentReportViewBinder(false, { adapter?.notifyDataSetChanged() }))
            adapter?.register(Project::class.java, ProjectReportViewBinder { adapter?.notifyDataSetChanged() })

        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    private fun initRcvProjectSelect() {
        try {

            requireView().findViewById<RecyclerView>(R.id.rvData).layoutManager =
                LinearLayoutManager(context)
            adapterProject.register(ItemProjectSettingDelegate())
            // The adapter holds the current mListProject object. Because onEvent replaces
            // mListProject with a new list, it has to reassign items.
            adapterProject.items = mListProject
            requireView().findViewById<RecyclerView>(R.id.rvData).adapter = adapterProject
            if(mListProject.isEmpty()){
                requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvData).visibility = View.GONE
            }else {
                requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvData).visibility = View.VISIBLE
            }
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe
    fun onEvent(event: ProjectListEvent){
        try {
            Log.e("SettingSumTaskEmployee",event.listProject?.toJson().orEmpty())
            mListProject = event.listProject ?: ArrayList()
            mListProjectIDCache.clear()
            // In the empty case, rvData is hidden but keeps its old items, and mListProjectIDCache
            // stays empty after the clear above.
            if(mListProject.isEmpty()){
                requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rvData).visibility = View.GONE
            }else {
                requireView().findViewById<TextView>(R.id.tvNoData).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvData).visibility = View.VISIBLE

                adapterProject.items = mListProject
                adapterProject.notifyDataSetChanged()
                mListProjectIDCache.clear()
                mListProject.forEach {
                    // Projects with a null id stay in mListProject but are left out of the id
                    // cache.
                    mListProjectIDCache.add(it.projectID?.toInt() ?: return@forEach)
                }
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
    val adapterProject = MultiTypeAdapter()

    /**
     * Flat rows for rcvSetting in display order: each DataDepartmentEntity header is followed by
     * its Project rows.
     */
    var mListData: ArrayList<Any> = arrayListOf()
    @SuppressLint("NotifyDataSetChanged")
    private fun initSettingPopup() {
        try {
            settingBottomSheet = DepartmentReportSettingBottomsheet(object :
                DepartmentReportSettingBottomsheet.IPopupCallback {
                override fun chooseFilter(enumTimeFilter: EnumTimeFilter) {
                    mEnumTimeFilter = enumTimeFilter
                    // This update is needed because processTime reads the filter from
                    // cacheFilterReport, not from mEnumTimeFilter.
                    cacheFilterReport?.mEnumTimeFilter = mEnumTimeFilter
                    processTime()
                    // For presets, setTextOptionSelected recomputes the dates after processTime.
                    // It covers enums that processTime does not map, such as LAST_WEEK or
                    // THIS_QUARTER.
                    if (enumTimeFilter != EnumTimeFilter.CUSTOM) {
                        requireView().findViewById<TextView>(R.id.tvTimeSelected).text = getText(mEnumTimeFilter.title)
                        settingBottomSheet?.dismiss()
                        setTextOptionSelected(mEnumTimeFilter)
                    } else {
                        DialogChooseFromAndEndDate()
                            .setFromDate(DateTime.now().toCalendar(Locale.getDefault()))
                            .setToDate(DateTime.now().toCalendar(Locale.getDefault()))
                            .setConsumer(DateRangeSetListener(this@SettingSumTaskEmployeeFragment))
                            .show(parentFragmentManager)

                    }
                }

            }, true)

        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }
    /**
     * Maps the cached EnumTimeFilter to a TimeFilterEnum and derives both calendars from it.
     * Unmapped or null values keep the previous filterReportEmployee; for example, a cached
     * LAST_QUARTER on first load yields last 7 days here.
     */
    private fun processTime() {
        try {
            filterReportEmployee = when (cacheFilterReport?.mEnumTimeFilter) {
                EnumTimeFilter.LAST_7_DAYS -> {
                    TimeFilterEnum.LAST_7_DAYS
                }
                EnumTimeFilter.LAST_30_DAYS -> {
                    TimeFilterEnum.LAST_30_DAYS
                }
                EnumTimeFilter.THIS_WEEK -> {
                    TimeFilterEnum.THIS_WEEK
                }
                EnumTimeFilter.THIS_MONTH -> {
                    TimeFilterEnum.THIS_MONTH
                }
                EnumTimeFilter.THIS_YEAR -> {
                    TimeFilterEnum.THIS_YEAR
                }
                EnumTimeFilter.CUSTOM -> {
                    TimeFilterEnum.CUSTOM
                }
                else -> {
                    filterReportEmployee
                }
            }
            // For CUSTOM, the cached calendars are reused; a missing one falls back to the current
            // moment.
            if (cacheFilterReport?.mEnumTimeFilter == EnumTimeFilter.CUSTOM) {
                startDateTime = cacheFilterReport?.startDate ?: Calendar.getInstance()
                endDateTime = cacheFilterReport?.endDate ?: Calendar.getInstance()

            } else {
                // For any other filter, both calendars are assigned from DateTimeUtil's callback
                // for the mapped enum.
                DateTimeUtil.getTimeFilterByEnum(filterReportEmployee) { fromDate, toDate ->
                    startDateTime = fromDate
                    endDateTime = toDate
                }
            }
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

//    endregion

//    region function


    private fun getCacheLastSetting() {
        // Switches the screen into select-by-project mode, with its title, search box and
        // select-all, then builds the project rows.
        try {
            mTittleSettingOption = getString(EnumSettingOption.SETTING_BY_PROJECT.titleSetting)
            requireView().findViewById<TextView>(R.id.tvSelectedBy).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llReportSearch).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvSelectedBy).text = getString(R.string.choose_project)

            processViewData()

        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }
    private fun getData() {
        try {
            mPresenter.getAllProject()
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
//    endregion

//    region processViewData

    @SuppressLint("NotifyDataSetChanged")
    private fun processViewData() {
        // Shows the project list and hides the department list before the rows are rebuilt.
        try {
                requireView().findViewById<RecyclerView>(R.id.rcvSetting).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.rcvSettingByDepartment).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvSelectedBy).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llReportSearch).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvSelectedBy).text = getString(R.string.choose_project)
            mListData.clear()
            // Marks each project whose id is in mListProjectIDCache as selected. Flags are only
            // ever set here, never cleared, so earlier selections stay selected.
            mListProjectIDCache.forEach { pID->
                mListDataDefault?.forEach { dp ->
                    dp?.listProject?.firstOrNull { it?.projectID == pID }.let {
                        if(it != null){
                            it.isSelected = true
                        }
                    }
                }
            }

            // a department is selected unless one of its projects is explicitly unselected
            mListDataDefault?.forEach { dp ->
                if (dp?.listProject?.firstOrNull { it?.isSelected == false } != null) {
                    // Projects whose isSelected is null do not count as unselected, and a
                    // department with no projects is therefore marked selected.
                    dp?.isSelected = false
                } else {
                    dp?.isSelected = true
                }
            }
            mListDataDefault?.forEach {

                // Headers built here have isShowCheckbox set to true, unlike those built during a
                // search.
                mListData.add(
                    DataDepartmentEntity(
                        departmentName = it?.departmentName,
                        isSelected = it?.isSelected ?: false,
                        departmentID = it?.departmentID
                    ).apply { isShowCheckbox = true }
                )
                it?.listProject?.forEach {pr->
                    mListData.add(Project(projectID = pr?.projectID, projectName = pr?.projectName, icon = pr?.icon, iconColor = pr?.iconColor, isSelected = pr?.isSelected,
                        departmentID = pr?.departmentID))
                }
            }
            setCheckedAllTask()
            adapter?.notifyDataSetChanged()
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }
    /**
     * Treats the list as all-selected when no project has isSelected == false. For example, one
     * department with projects flagged true and false shows the unchecked icon, so the next
     * select-all tap selects every project. An empty tree counts as all-selected.
     */
    private fun setCheckedAllTask() {
        try {
            var isExistItem = false
            mListDataDefault?.forEach { dp->
                if (dp?.listProject?.firstOrNull { it?.isSelected == false } != null) {
                    isExistItem = true
                }
            }
            mIsSelectedALlProject = !isExistItem
            requireView().findViewById<AppCompatImageView>(R.id.ivCheckAll).setImageResource(if (isExistItem) R.drawable.ic_checklist_uncheck else R.drawable.ic_checklist_checked_v2)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

//    endregion

//    region Choose Date
    private var mCurrentSelected: RangeDateTimeEntity? = null
    /**
     * Opens a single-date picker for the end date. A pick sets endDateTime and switches the filter
     * to CUSTOM; onDestroyView later writes that filter into the cache.
     */
    private fun setToDate() {
        try {
            val date = DialogChooseSingleDate()
            val dialog = date.setCurrentDate(mCurrentSelected?.endDate ?: endDateTime)
                .setTitle(getString(R.string.to_date))
                .setConsumer {
                    requireView().findViewById<TextView>(R.id.tvToDate).text = DateTimeUtil.convertServerTime(it.time, "dd/MM/yyyy")
                    endDateTime = it
                    mCurrentSelected?.endDate = it
                    requireView().findViewById<TextView>(R.id.tvTimeSelected).text = getText(EnumTimeFilter.CUSTOM.title)
                    this.mEnumTimeFilter = EnumTimeFilter.CUSTOM
                }
            // The lower bound is a clone, so resetting it to the start of the day does not change
            // startDateTime itself.
            dialog.dateStart = mCurrentSelected?.startDate ?: (startDateTime.clone() as Calendar).also { DateTimeUtil.resetTimeInDayToStart(it) }
            dialog.isSelectDateProject = true
            dialog.show(parentFragmentManager)
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Writes the filter title and the two dates in dd/MM/yyyy form to the header.
     */
    internal fun setHeaderText(fromDate: Date?, toDate: Date?) {
        try {
            requireView().findViewById<TextView>(R.id.tvTimeSelected).text = getText(this.mEnumTimeFilter.title)
            requireView().findViewById<TextView>(R.id.tvFromDate).text = DateTimeUtil.convertDateToString(fromDate, "dd/MM/yyyy")
            requireView().findViewById<TextView>(R.id.tvToDate).text = DateTimeUtil.convertDateToString(toDate, "dd/MM/yyyy")
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }
    /**
     * Recomputes both calendars for the given preset and refreshes the date labels. Any value not
     * listed, CUSTOM included, falls to the last-7-days range.
     */
    private fun setTextOptionSelected(title: EnumTimeFilter) {
        try {
            when (title) {
                EnumTimeFilter.LAST_7_DAYS -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }

                }
                EnumTimeFilter.LAST_30_DAYS -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_30_DAYS) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }

                }
                EnumTimeFilter.THIS_WEEK -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_WEEK) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }

                }
                EnumTimeFilter.THIS_MONTH -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_MONTH) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }

                }
                EnumTimeFilter.THIS_YEAR -> {

                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_YEAR) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }

                }
                EnumTimeFilter.LAST_WEEK -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_WEEK) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                EnumTimeFilter.LAST_MONTH -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_MONTH) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                EnumTimeFilter.THIS_QUARTER -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.THIS_QUARTER) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                EnumTimeFilter.LAST_QUARTER -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_QUARTER) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                EnumTimeFilter.LAST_YEAR -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_YEAR) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
                else -> {
                    DateTimeUtil.getTimeFilterByEnum(TimeFilterEnum.LAST_7_DAYS) { fromDate, toDate ->
                        startDateTime = fromDate
                        endDateTime = toDate
                    }
                }
            }
            // The range is mirrored into mCurrentSelected only when it is not null.
            mCurrentSelected?.startDate = startDateTime
            mCurrentSelected?.endDate = endDateTime

            requireView().findViewById<TextView>(R.id.tvFromDate).text = DateTimeUtil.convertDateToString(startDateTime.time, "dd/MM/yyyy")
            requireView().findViewById<TextView>(R.id.tvToDate).text = DateTimeUtil.convertDateToString(endDateTime.time, "dd/MM/yyyy")
        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }
    /**
     * Opens a single-date picker for the start date, bounded above by the current end date. A pick
     * sets startDateTime and switches the filter to CUSTOM.
     */
    private fun setFromDate() {
        try {
            val dialog = DialogChooseSingleDate()
                    .setCurrentDate(mCurrentSelected?.startDate ?: startDateTime)
                    .setTitle(getString(R.string.from_date))
                    .setConsumer {
                        requireView().findViewById<TextView>(R.id.tvFromDate).text = DateTimeUtil.convertServerTime(it.time, "dd/MM/yyyy")
                        startDateTime = it
                        mCurrentSelected?.startDate = it
                        requireView().findViewById<TextView>(R.id.tvTimeSelected).text = getText(EnumTimeFilter.CUSTOM.title)
                        this.mEnumTimeFilter = EnumTimeFilter.CUSTOM
                    }
            dialog.dateEnd = mCurrentSelected?.endDate ?: endDateTime
            dialog.isSelectDateProject = true
            dialog.show(parentFragmentManager)

        } catch (ex: java.lang.Exception) {
            MISACommon.handleException(ex)
        }
    }


//    endregion

//    region override

    override fun getPresenter(): SettingSumTaskEmployeePresenter {
        // The presenter shares the fragment's compositeDisposable.
        return SettingSumTaskEmployeePresenter(
            this, compositeDisposable
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_sum_task_emloyee
    }
    /**
     * Receives the department tree. It marks the cached projects, builds the project rows, and
     * restores the department selection from its stored id string.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun getAllProjectSuccess(listData: ArrayList<DataDepartmentEntity>) {
        try {
            // The contents are replaced rather than the list object, so lambdas that captured
            // mListDataDefault still see the same list.
            mListDataDefault?.clear()
            mListDataDefault?.addAll(listData)

            requireView().findViewById<ShimmerFrameLayout>(R.id.sflSettingOption).visibility= View.GONE

            // Runs processViewData once; the lines below then repeat the same marking and
            // flattening, so the rows actually shown are the ones built here.
            getCacheLastSetting()

            mListData.clear()
            mListProjectIDCache.forEach { pID->
                mListDataDefault?.forEach { dp ->
                    dp?.listProject?.firstOrNull { it?.projectID == pID }.let {
                        if(it != null){
                            it.isSelected = true
                        }
                    }
                }
            }
            mListDataDefault?.forEach { dp ->
                if (dp?.listProject?.firstOrNull { it?.isSelected == false } != null) {
                    dp?.isSelected = false
                } else {
                    dp?.isSelected = true
                }
            }
            mListDataDefault?.forEach {dep->
                mListData.add(
                    DataDepartmentEntity(
                        departmentName = dep?.departmentName,
                        isSelected = dep?.isSelected ?: false,
                        departmentID = dep?.departmentID
                    )
                )
                dep?.listProject?.forEach { p->
                    mListData.add(Project(projectID = p?.projectID, projectName = p?.projectName, icon = p?.icon, iconColor = p?.iconColor, isSelected = p?.isSelected,
                        departmentID = p?.departmentID))
                }
            }
            setCheckedAllTask()

            // Copies the non-null departments into mListDepartment for the department list.
            mListDepartment?.clear()
            listData.forEach {
                it ?: return@forEach
                mListDepartment?.add(it)
            }
            adapter?.notifyDataSetChanged()
            // All department flags are first cleared, then restored from the stored string. A
            // missing or empty value selects every department and "none" selects none. Otherwise
            // each ";"-separated id is matched against departmentID as text; for example, "3;8"
            // selects departments 3 and 8, and ids with no match are ignored.
            mListDepartment?.forEach { item ->
                item.isSelected = false

            }
            if(AppPreferences.getString("CACHE_LIST_DEPARTMENT_ID_STRING").isNullOrEmpty()){
                mListDepartment?.forEach { item ->
                    item.isSelected = true
                }
            }else {
                if(AppPreferences.getString("CACHE_LIST_DEPARTMENT_ID_STRING") == "none"){
                    mListDepartment?.forEach { item ->
                        item.isSelected = false
                    }
                }else {
                    AppPreferences.getString("CACHE_LIST_DEPARTMENT_ID_STRING")?.split(";")?.forEach { item ->
                        val department = mListDepartment?.firstOrNull { it.departmentID.toString() == item }
                        department?.isSelected = true
                    }
                }
            }
            // The department adapter is pointed at mListDepartment and redrawn with the restored
            // flags.
            mSettingByDepartmentAdapter?.mListItem = mListDepartment?: arrayListOf()
            mSettingByDepartmentAdapter?.notifyDataSetChanged()

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

//    endregion
}
