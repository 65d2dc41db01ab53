/*
 * Shows a department-grouped project picker in which the user ticks projects, whole departments or
 * everything, filters rows by name, and on save posts the chosen projects through EventBus before
 * closing the activity. The arguments carry the previous selection as JSON plus a screen type.
 * initView reads them, collects the selected project IDs, wires the views and asks the presenter
 * for all projects. getAllProjectSuccess then flattens the result into mListData, which backs the
 * adapter, and marks the cached IDs as selected. Row callbacks keep department check states and
 * mListProjectSetting in step, and the select-all flag is persisted in AppPreferences under a key
 * chosen by screen type.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.department.DepartmentEntity
import vn.com.cyretro.tms.entity.department.ProjectListEvent
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.deAccent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.DepartmentReportViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.ProjectReportViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.department.SettingDepartmentViewBinder

class SelectProjectSettingFragment : BaseFragment<SelectProjectSettingPresenter>(), ISelectProjectSettingContact.ISelectProjectSettingView {
    /**
     * Its items are either mListData itself or a filtered copy produced by the search box.
     */
    var adapter: MultiTypeAdapter? = null
    /**
     * Toggled by the select-all row, recomputed by checkAllSelect, and written to preferences both
     * on toggle and in onDestroyView.
     */
    private var mIsSelectedALlProject = false
    var typeScreen = EReportScreen.REPORT_SUM_TASK_BY_USER.value
    /**
     * Starts as the selection decoded from the arguments; the save button clears it and rebuilds
     * it from the rows' isSelected flags.
     */
    var mListProjectSetting = arrayListOf<Project>()
    /**
     * Flattened rows in display order: each top department header, then its sub-departments, then
     * its direct projects.
     */
    var mListData = arrayListOf<Any>()
    /**
     * Preference key for the select-all flag; initView overwrites it so the two report screens
     * keep separate values.
     */
    var cacheCheckAll = "CACHE_LIST_PROJECT_SELECT_SUM_TASK_STATUS_CHECK_ALL"
    /**
     * Integer IDs of the incoming selection, used to pre-tick projects once the full list arrives.
     */
    private var mListProjectIDCache = arrayListOf<Int>()
    private var mListDataDefault : ArrayList<DataDepartmentEntity>? = arrayListOf()

    companion object {
        const val LIST_PROJECT = "LIST_PROJECT"
        const val REPORT_SCREEN = "REPORT_SCREEN"
        // Serializes the selection to JSON under LIST_PROJECT; getDataBundle decodes it with a
        // matching TypeToken.
        fun newBundle(
            mListProjectSetting: ArrayList<Project> = arrayListOf(),
            typeScreen: Int = EReportScreen.REPORT_SUM_TASK_BY_USER.value
        ): Bundle {
            return bundleOf(
                LIST_PROJECT to mListProjectSetting.toJson(),
                REPORT_SCREEN to typeScreen
            )

        }
    }

    override fun getLayoutId(): Int  = R.layout.fragment_select_project_setting



    /**
     * getDataBundle must run first because the preference key and the ID cache both depend on
     * typeScreen and the decoded list. initRcv runs before getData so the adapter exists when
     * getAllProjectSuccess fills mListData.
     */
    override fun initView(view: View) {
        try {
            mActivity?.window?.statusBarColor = Color.WHITE
            getDataBundle()
            cacheCheckAll = if (typeScreen == EReportScreen.REPORT_SUM_TASK_BY_USER.value) "CACHE_LIST_PROJECT_SELECT_SUM_TASK_STATUS_CHECK_ALL" else "CACHE_LIST_PROJECT_REPORT_STATUS_SELECT_CHECK_ALL"
            mListProjectIDCache.clear()

            mListProjectSetting.forEach {
                // Projects whose ID is null are left out of the cache, so they can never be
                // pre-ticked.
                it.projectID?.toInt()?.let { it1 ->
                    this.mListProjectIDCache.add(it1)
                }
            }
            initEvent()
            initRcv()
            getData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initEvent() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivSettingCancel)
                .onClick { mActivity?.finish() }

            requireView().findViewById<LinearLayout>(R.id.llSelectAll).onClick {
                mIsSelectedALlProject = !mIsSelectedALlProject
                AppPreferences.setBoolean(cacheCheckAll,mIsSelectedALlProject)
                setCheckedAllTask()
            }
            // Consumes clicks on the root so they do not reach views underneath
            requireView().findViewById<LinearLayout>(R.id.lnRoot).onClick { }
            // Selection is rebuilt from the current flags rather than kept from earlier toggles.
            // Project rows add themselves, and DataDepartmentEntity rows contribute their nested
            // projects depth-first; selectProject(Project) skips IDs already present, so each ID
            // appears once.
            requireView().findViewById<TextView>(R.id.tvSaveSetting).onClick {
                mListProjectSetting.clear()
               mListData.forEach {
                   if(it is Project) selectProject(it)
                   if(it is DataDepartmentEntity) selectProjectInDepartment(it)
               }
                EventBus.getDefault().post(ProjectListEvent(mListProjectSetting))
                mActivity?.finish()
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch)
                .setOnClickListener {
                    MISACommon.disableView(it)
                    requireView().findViewById<AppCompatEditText>(R.id.etReportSearch)
                        .setText("")
                }

            requireView().findViewById<AppCompatEditText>(R.id.etReportSearch)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Each edit posts its own 200 ms runnable and none are cancelled, so fast
                    // typing runs several filters in order, and the last one's result stays on
                    // screen. The view check stops a late runnable after the fragment's view is
                    // gone.
                    override fun afterTextChanged(s: Editable?) {
                        Handler().postDelayed({
                            if (view == null) return@postDelayed
                            if (s.isNullOrEmpty()) {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.GONE
                                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.VISIBLE
                                adapter?.items = mListData
                            } else {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility = View.VISIBLE
                                requireView().findViewById<LinearLayout>(R.id.llSelectAll).visibility = View.GONE
                                val searchText = s.toString().deAccent()
                                val list = arrayListOf<Any>()
                                mListData.forEach { any ->
                                    val textSearch : String ? = when(any){
                                        is DepartmentEntity -> any.departmentName
                                        is DataDepartmentEntity -> any.departmentName
                                        is Project -> any.projectName
                                        else -> null
                                    }
                                    if(textSearch?.deAccent()?.contains(searchText, ignoreCase = true) == true) list.add(any)
                                }
                                adapter?.items = list
                            }
                            adapter?.notifyDataSetChanged()
                        }, 200)
                    }
                })
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Only top-level DepartmentEntity rows are checked; a null isSelected counts as selected, and
     * an empty list gives true.
     */
    fun checkAllSelect(){
        try {
            mIsSelectedALlProject =  !mListData.any {
                (it is DepartmentEntity) && (it.isSelected == false)
            }

            requireView().findViewById<AppCompatImageView>(R.id.ivCheckAll).setImageResource(
                if (mIsSelectedALlProject) R.drawable.ic_checklist_checked_v2 else R.drawable.ic_checklist_uncheck
            )
        } catch (e: Exception) {
           MISACommon.handleException(e)
        }
    }

    /**
     * Recurses into sub-departments before computing this department's flag, so their flags are
     * current when they are counted. Cached IDs only ever set projects to selected, never clear
     * them. A department is selected when all its projects and all its sub-departments are; for
     * example, 2 of 3 ticked projects gives 2 ≠ 3, so false. When both lists are null, null ==
     * null makes it true.
     */
    private fun selectProject(department : DataDepartmentEntity?){
        department?.listProject?.forEach { project ->
            val cachedID = mListProjectIDCache.firstOrNull { id ->
                project?.projectID == id
            }
            if (cachedID != null) {
                project?.isSelected = true
            }
        }

        department?.listDepartments?.forEach {
            selectProject(it)
        }

        department?.let {
            it.isSelected =
                it.listProject?.filter { project -> project?.isSelected == true }?.size == it.listProject?.size
                        && it.listDepartments?.filter { dep -> dep.isSelected == true }?.size == it.listDepartments?.size
        }
    }

    /**
     * The list is replaced only when the JSON string is non-empty; a null conversion result
     * becomes an empty list.
     */
    private fun getDataBundle() {
        arguments?.let {
            if (it.getString(LIST_PROJECT)?.isNotEmpty() == true){
                val listProjectString = it.getString(LIST_PROJECT) ?: ""
                val listType = object : TypeToken<ArrayList<Project>>() {}.type
                mListProjectSetting =  MISACommon.convertJsonToList(listProjectString, listType) ?: arrayListOf()
            }
        }
        typeScreen = arguments?.getInt(REPORT_SCREEN,EReportScreen.REPORT_SUM_TASK_BY_USER.value)
            ?: EReportScreen.REPORT_SUM_TASK_BY_USER.value

    }

    private fun getData() {
        // The presenter answers through getAllProjectSuccess or onFailed.
        try {            mPresenter.getAllProject()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRcv() {
        try {
            adapter = MultiTypeAdapter().apply {
                // The adapter holds the mListData instance itself, so later edits to that list
                // appear after notifyDataSetChanged.
                items = mListData
            }
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).adapter = adapter


            // Toggling a top department copies its flag to each Project row with the same
            // departmentID and to each sub-department row whose parentID matches. It adds or
            // removes those projects in mListProjectSetting, and chooseProjectSelect pushes the
            // flag down the nested tree.
            adapter?.register(DepartmentEntity::class.java,SettingDepartmentViewBinder(object : (DepartmentEntity) -> Unit {
                override fun invoke(department: DepartmentEntity) {
                    mListData.forEach {
                        if (it is Project && department.departmentID == it.departmentID)
                        {
                            it.isSelected = department.isSelected
                            if (it.isSelected == true) mListProjectSetting.add(it)
                            else {
                                mListProjectSetting.remove(it)
                            }
                        }
                        if (it is DataDepartmentEntity && department.departmentID == it.parentID){
                            it.isSelected = department.isSelected
                            chooseProjectSelect(it)
                        }
                    }
                    checkAllSelect()
                    adapter?.notifyDataSetChanged()

                }

            }))

            adapter?.register(
                DataDepartmentEntity::class.java, DepartmentReportViewBinder(
                    false,
                    object : (DataDepartmentEntity) -> Unit {
                        override fun invoke(it: DataDepartmentEntity) {
                            // Opens a child list for the sub-department, passing the current
                            // selection; a project toggled there re-evaluates its top department
                            // through selectItemProject.
                            val fragment = ChildSelectProjectSettingFragment.newInstance(mListProjectSetting = mListProjectSetting,it,object : (Project) -> Unit{
                                override fun invoke(project: Project) {
                                    selectItemProject(project)
                                }

                            })
                            addFragment(fragment, ChildSelectProjectSettingFragment::class.java.simpleName)
                        }
                    })
            )


            adapter?.register(
                Project::class.java,ProjectReportViewBinder {
                    selectItemProject(it)
                    if(it.isSelected == true) mListProjectSetting.add(it)
                    else {
                        mListProjectSetting.remove(it)
                    }
                    checkAllSelect()

                }
            )

            requireView().findViewById<RecyclerView>(R.id.rcvSetting).setItemViewCacheSize(mListData.size)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * Adds rather than replaces, so this list stays underneath, and the back-stack entry lets back
     * close the child. commitAllowingStateLoss lets the commit go through even after state has
     * been saved.
     */
    private fun addFragment(fragment: Fragment, backToStack: String) {
        val ft = parentFragmentManager.beginTransaction()
        ft.setCustomAnimations(
            R.anim.slide_right_in,
            R.anim.slide_left_out,
            R.anim.slide_left_in,
            R.anim.slide_right_out
        )
        ft.add(R.id.frmContainerChild, fragment)
            .addToBackStack(backToStack)
            .commitAllowingStateLoss()
    }

    override fun getAllProjectSuccess(listData: ArrayList<DataDepartmentEntity>) {
        try {
            mListDataDefault?.clear()
            mListDataDefault?.addAll(listData)

            mListData.clear()

            // For each cached ID, this ticks the first matching direct project of every top
            // department; nested projects are handled by selectProject below.
            mListProjectIDCache.forEach { id ->
                this.mListDataDefault?.forEach {
                    it?.listProject?.firstOrNull {
                        it?.projectID == id
                    }?.isSelected = true
                }

            }

            // A top department is selected unless some direct project is explicitly false, so an
            // empty or null project list counts as selected.
            this.mListDataDefault?.forEach {
                if(it?.listProject?.any{
                        it?.isSelected == false
                    } == true){
                   it.isSelected = false
                }        else {
                    it?.isSelected = true
                }
            }

            this.mListDataDefault?.forEach {

                it?.isShowCheckbox = true
                // The header row gets the same project and sub-department list references as the
                // source entity. Rows are appended header first; for example, department A with
                // sub-department B and projects p1 and p2 yields A, B, p1, p2.
                mListData.add(
                    DepartmentEntity(
                        listProject = it?.listProject,
                        departmentName = it?.departmentName,
                        departmentID = it?.departmentID,
                        listDepartments = it?.listDepartments
                    )
                )
                it?.listDepartments?.forEach{

                    selectProject(it)
                    it.isSelected =
                        it.listProject?.filter { it?.isSelected == true }?.size == it.listProject?.size
                                && it.listDepartments?.filter { it.isSelected == true }?.size == it.listDepartments?.size
                    mListData.add(
                        it
                    )
                }


                it?.listProject?.forEach {
                    it?.let { it1 ->
                        mListData.add(
                            it1
                        )
                    }
                }
            }
            // With no stored value the default is true, so everything is ticked regardless of the
            // cached IDs. Otherwise each header's flag is recomputed from its direct projects
            // only, ignoring sub-departments.
            if(AppPreferences.getBoolean(cacheCheckAll, true)){
                mIsSelectedALlProject = true
                setCheckedAllTask()
            }else{
                mListData.forEach {dep->
                    if(dep is DepartmentEntity){
                        dep.isSelected =  dep.listProject?.filter {
                            it?.isSelected == true
                        }?.size == dep.listProject?.size
                    }
                }
            }

            checkAllSelect()
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Only a top-level header with the project's departmentID is updated; if none matches, nothing
     * changes except the refresh. A header with no projects and no sub-departments becomes
     * selected. Otherwise all its projects, and any sub-departments, must be selected; for
     * example, 3 of 3 projects with 1 of 2 sub-departments gives false.
     */
    private fun selectItemProject(project: Project){
        val selectProject = mListData.firstOrNull {
            it is DepartmentEntity && it.departmentID == project.departmentID
        }

        val value = (selectProject as DepartmentEntity?)
        if ( value?.listDepartments.isNullOrEmpty()) {
            if (value?.listProject.isNullOrEmpty()) {
                value?.isSelected = true
            } else {
                value?.isSelected =
                    value?.listProject?.count { it?.isSelected == true } == value?.listProject?.size
            }
        } else {
            value?.isSelected =
                (value?.listProject?.count { it?.isSelected == true } == value?.listProject?.size)
                        && (value?.listDepartments?.count { it.isSelected == true } == value?.listDepartments?.size)
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * This sets flags only and leaves mListProjectSetting untouched; the save button rebuilds that
     * list from these flags.
     */
    private fun setCheckedAllTask() {
        try {

            mListData.forEach {
                if(it is DepartmentEntity){
                    it.isSelected = mIsSelectedALlProject
                    it.listProject?.forEach {
                        it?.isSelected = mIsSelectedALlProject
                    }
                    it.listDepartments?.forEach {dep->
                        dep.isSelected = mIsSelectedALlProject
                        forSelectAll(dep)
                    }
                }
            }
            adapter?.notifyDataSetChanged()
            requireView().findViewById<AppCompatImageView>(R.id.ivCheckAll).setImageResource(
                if (mIsSelectedALlProject) R.drawable.ic_checklist_checked_v2 else R.drawable.ic_checklist_uncheck
            )
        } catch (e: Exception) {
           MISACommon.handleException(e)
        }
    }

    /**
     * Visits sub-departments before this department's own projects, adding each selected project
     * whose ID is not already in the list.
     */
    private fun selectProjectInDepartment(department : DataDepartmentEntity?){
        department?.listDepartments?.forEach {
            selectProjectInDepartment(it)
        }

        department?.listProject?.forEach {
            selectProject(it)
        }
    }
    private fun selectProject(project : Project?){
        if(project?.isSelected == true) {
            val firstOrNull = mListProjectSetting.firstOrNull {
                it.projectID == project.projectID
            }
            if (firstOrNull == null) {
                mListProjectSetting.add(project)
            }
        }
    }

    /**
     * Sets every non-null project to the department's flag, then adds or removes each one in
     * mListProjectSetting, and repeats this for every sub-department.
     */
    private fun chooseProjectSelect(data : DataDepartmentEntity){
        try {
            data.listProject?.forEach {
                it ?: return@forEach
                it.isSelected = data.isSelected
            }
            data.listProject?.forEach {
                if(it?.isSelected == true) mListProjectSetting.add(it)
                else{
                    mListProjectSetting.remove(it)
                }
            }

            data.listDepartments?.forEach {
                it.isSelected = data.isSelected
                chooseProjectSelect(it)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Recurses through every level; each call refreshes the adapter, so deep trees cause several
     * refreshes.
     */
    private fun forSelectAll(data : DataDepartmentEntity?){
        data?.listDepartments?.forEach {
            it.isSelected = mIsSelectedALlProject
            forSelectAll(it)
            it.listProject?.forEach {At->
                At ?: return@forEach
                At.isSelected = mIsSelectedALlProject
            }
        }

        data?.listProject?.forEach {
            it ?: return@forEach
            it.isSelected = mIsSelectedALlProject
        }
        adapter?.notifyDataSetChanged()
    }
    override fun getPresenter() = SelectProjectSettingPresenter(this, this.getCompositeDisposable())

    /**
     * Saving here keeps the value last set by checkAllSelect or the select-all row, so a false
     * value makes the next visit start from the cached IDs.
     */
    override fun onDestroyView() {
        super.onDestroyView()
      AppPreferences.setBoolean(cacheCheckAll,mIsSelectedALlProject)
    }

    override fun onFailed() {
    }
}
