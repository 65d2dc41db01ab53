/*
 * Shows a tree of departments as a checkable list and returns the chosen ones to whoever opened
 * the screen. initView reads the earlier selection from the arguments, keeps its IDs, wires the
 * buttons and the list, and then asks the presenter for all departments. getAllProjectSuccess
 * flattens the result into mListData: each root department becomes a DepartmentEntity row,
 * followed by its direct children as DataDepartmentEntity rows, with their checked state restored
 * from the saved IDs. Checking a row pushes its state down to its descendants, and checking a
 * child row recomputes its root. Save gathers the checked departments, posts them on EventBus and
 * finishes the activity.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.department

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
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
import vn.com.cyretro.tms.entity.department.DepartmentListEvent
import vn.com.cyretro.tms.extension.deAccent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting.ChildSelectProjectSettingFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.DepartmentReportViewBinder

class SelectDepartmentSettingFragment :
    BaseFragment<SelectDepartmentSettingPresenter>(),
    ISelectDepartmentSettingContact.ISelectDepartmentSettingView {

    /**
     * Its items point either at mListData itself or at a filtered copy built by the search box.
     */
    var adapter: MultiTypeAdapter? = null
    /**
     * True when no DepartmentEntity row in mListData is unchecked; it is also persisted under
     * cacheCheckAll.
     */
    private var mIsSelectedALlProject = false
    /**
     * Holds the selection passed in through the arguments, then is rebuilt from scratch on save
     * and posted as the result.
     */
    var mListDepartmentSetting: ArrayList<DataDepartmentEntity> = arrayListOf()
    /**
     * A flat, mixed list that holds roots as DepartmentEntity and their direct children as
     * DataDepartmentEntity; deeper levels are reached only through listDepartments.
     */
    var mListData: ArrayList<Any> = arrayListOf()
    /**
     * Preference key read in getAllProjectSuccess and written on the select-all toggle and in
     * onDestroyView.
     */
    var cacheCheckAll = "CACHE_LIST_DEPARTMENT_REPORT_STATUS_SELECT_CHECK_ALL"

    /**
     * IDs from the incoming selection. It is filled in initView before the fetch so that
     * getAllProjectSuccess can restore the checked states.
     */
    private val mListDepartmentIDCache: ArrayList<Int> = arrayListOf()
    private var mListDataDefault: ArrayList<DataDepartmentEntity?>? = arrayListOf()

    companion object {
        const val LIST_DEPARTMENT = "LIST_DEPARTMENT"
        // Serializes the list to JSON under LIST_DEPARTMENT; getDataBundle parses it back with a
        // TypeToken.
        fun newBundle(
            mListProjectSetting: ArrayList<DataDepartmentEntity> = arrayListOf(),
        ) = bundleOf(LIST_DEPARTMENT to mListProjectSetting.toJson())
    }

    /**
     * Adds only when no entry with the same departmentID exists, so adding ID 5 twice keeps one
     * entry; a null department is ignored.
     */
    private fun addDepartment(department: DataDepartmentEntity?) {
        val foundedProject = mListDepartmentSetting.find {
            it.departmentID == department?.departmentID
        }
        if (foundedProject == null && department != null) {
            mListDepartmentSetting.add(department)
        }
    }

    /**
     * Pushes the fragment into frmContainerChild with a back-stack entry, so Back pops it;
     * commitAllowingStateLoss lets the commit go through even after the state is saved.
     */
    private fun addFragment(fragment: Fragment, backToStack: String) {
        val ft: FragmentTransaction? = parentFragmentManager.beginTransaction()
        ft?.apply {
            setCustomAnimations(
                R.anim.slide_right_in, R.anim.slide_left_out,
                R.anim.slide_left_in, R.anim.slide_right_out
            )
            add(R.id.frmContainerChild, fragment)
            addToBackStack(backToStack)
            commitAllowingStateLoss()
        }
    }

    fun checkAllSelect() {
        try {
            // Only DepartmentEntity rows count; for other rows the safe cast gives null, and null
            // == false is false. An empty list therefore gives true, and rows A checked and B
            // unchecked give false.
            mIsSelectedALlProject = mListData.none {
                (it as? DepartmentEntity)?.isSelected == false
            }
            requireView().findViewById<AppCompatImageView?>(R.id.ivCheckAll)?.setImageResource(
                if (mIsSelectedALlProject) R.drawable.ic_checklist_checked_v2
                else R.drawable.ic_checklist_uncheck
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Copies the node's isSelected onto every descendant, depth first. It does not refresh the
     * adapter, so callers do that.
     */
    private fun chooseProjectSelect(
        data: DataDepartmentEntity
    ) {
        try {
            data.listDepartments?.forEach {
                it.isSelected = data.isSelected
                chooseProjectSelect(it)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Sets each child of entity to currentDepartment's state, then recurses with entity as the new
     * source, so the value passed in from the first call flows down every level. The adapter is
     * notified at each recursion level.
     */
    private fun forSelectAll(
        entity: DataDepartmentEntity?,
        currentDepartment: DataDepartmentEntity?
    ) {
        entity?.listDepartments?.forEach {
            it.isSelected = currentDepartment?.isSelected
            forSelectAll(it, entity)
        }
        adapter?.notifyDataSetChanged()
    }

    private fun getData() {
        try {
            mPresenter.getAllProject()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * If the argument is missing or empty, mListDepartmentSetting keeps its earlier value; a parse
     * that returns null leaves an empty list.
     */
    private fun getDataBundle() {
        // bundle
        if (arguments?.getString(LIST_DEPARTMENT) != null && arguments?.getString(LIST_DEPARTMENT)?.isNotEmpty() == true) {
            val jsonProjectSetting = arguments?.getString(LIST_DEPARTMENT) ?: ""
            val typeProjectSetting =
                object : TypeToken<ArrayList<DataDepartmentEntity>>() {}.type
            mListDepartmentSetting = MISACommon.convertJsonToList(jsonProjectSetting, typeProjectSetting)
                ?: arrayListOf()
        }
    }

    private fun initEvent() {
        try {
            // Closes the screen without posting any event, so the caller's selection is unchanged.
            requireView().findViewById<AppCompatImageView>(R.id.ivSettingCancel).onClick {
                mActivity.finish()
            }

            // Flips the flag, stores it at once, and applies it to every row and subtree.
            requireView().findViewById<LinearLayout>(R.id.llSelectAll).onClick {
                mIsSelectedALlProject = !mIsSelectedALlProject
                AppPreferences.setBoolean(cacheCheckAll, mIsSelectedALlProject)
                setCheckedAllTask()
            }

            requireView().findViewById<LinearLayout>(R.id.lnRoot).onClick { }

            requireView().findViewById<TextView>(R.id.tvSaveSetting).onClick {
                // The result is rebuilt from scratch. Checked roots are added as new
                // DataDepartmentEntity objects holding only name and ID. Every child row goes
                // through selectDepartment, which adds that child and its checked descendants.
                // addDepartment removes duplicate IDs.
                mListDepartmentSetting.clear()
                for (item in mListData) {
                    if (item is DepartmentEntity && item.isSelected == true) {
                        addDepartment(
                            DataDepartmentEntity(
                                departmentName = item.departmentName,
                                departmentID = item.departmentID
                            )
                        )
                    }
                    if (item is DataDepartmentEntity) {
                        selectDepartment(item)
                    }
                }

                Log.e("mListDepartmentSetting", mListDepartmentSetting.toJson())
                EventBus.getDefault().post(DepartmentListEvent(mListDepartmentSetting))
                mActivity.finish()
            }

            requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch)
                .setOnClickListener {
                    MISACommon.disableView(it)
                    // Setting empty text fires afterTextChanged, which restores the full list and
                    // the select-all row.
                    requireView().findViewById<AppCompatEditText>(R.id.etReportSearch)?.setText("")

                }

            requireView().findViewById<AppCompatEditText>(R.id.etReportSearch)
                .addTextChangedListener(object :
                    TextWatcher {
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

                    override fun afterTextChanged(s: Editable?) {
                        // Every keystroke schedules its own run after 200 ms, and none is
                        // cancelled.
                        Handler().postDelayed({
                            // The view can be gone by the time the delay ends, and requireView
                            // would then throw.
                            if (view == null) return@postDelayed
                            if (s == null || s.isEmpty()) {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility =
                                    View.GONE
                                requireView().findViewById<LinearLayout?>(R.id.llSelectAll)?.visibility =
                                    View.VISIBLE
                                // An empty query shows mListData itself again, so the adapter once
                                // more shares the live list.
                                adapter?.items = mListData
                            } else {
                                requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch).visibility =
                                    View.VISIBLE
                                requireView().findViewById<LinearLayout?>(R.id.llSelectAll)?.visibility =
                                    View.GONE
                                // Keeps rows whose name, passed through deAccent, contains the
                                // query passed through deAccent, ignoring case; for example
                                // "sales" matches "Sales Team". Rows of any other type never
                                // match.
                                adapter?.let {
                                    val newListData = arrayListOf<Any>()
                                    for (mDepartment in mListData) {
                                        val mNamePerson =
                                            if (mDepartment is DepartmentEntity) {
                                                mDepartment.departmentName?.deAccent()
                                            } else if (mDepartment is DataDepartmentEntity) {
                                                mDepartment.departmentName?.deAccent()
                                            } else {
                                                null
                                            }
                                        if (mNamePerson?.contains(s.toString().deAccent(), true) == true) {
                                            newListData.add(mDepartment)
                                        }
                                    }
                                    it.items = newListData
                                }
                            }
                            adapter?.notifyDataSetChanged()
                        }, 200)
                    }
                })

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initRcv() {
        try {
            // The adapter's items are the same mListData object, so rows added later by
            // getAllProjectSuccess appear after a notify.
            adapter = MultiTypeAdapter()
            adapter?.apply {
                items = mListData
                requireView().findViewById<RecyclerView>(R.id.rcvSetting).layoutManager =
                    LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.rcvSetting).adapter = this

                // When a root row is toggled, every child row whose parentID equals the root's ID
                // and that child's whole subtree take the root's state. Then the select-all state
                // is recomputed.
                register(
                    DepartmentEntity::class.java,
                    SettingDepartmentViewBinder { department ->
                        mListData.forEach { uDepartment ->
                            if (uDepartment is DataDepartmentEntity && department.departmentID == uDepartment.parentID) {
                                uDepartment.isSelected = department.isSelected
                                chooseProjectSelect(uDepartment)
                            }
                        }
                        //Kiểm tra xem có nút check nào không
                        checkAllSelect()
                        adapter?.notifyDataSetChanged()
                    }
                )

                // The consumer opens a drill-down fragment whose callback refreshes the check-all
                // icon and the list. The selectDepartment handler pushes the state down, then
                // marks the parent root checked only if all its direct children are checked. For
                // example, 2 of 3 checked gives 2 != 3, so the root stays unchecked.
                register(
                    DataDepartmentEntity::class.java, DepartmentReportViewBinder(true,
                        consumer = {
                            addFragment(
                                ChildSelectDepartmentSettingFragment.newInstance(
                                    it
                                ) {
                                    checkAllSelect()
                                    adapter?.notifyDataSetChanged()
                                },
                                ChildSelectProjectSettingFragment::class.java.simpleName
                            )
                        }, selectDepartment = {
                            chooseProjectSelect(it)

                            val data: DepartmentEntity = mListData?.find { data ->
                                data is DepartmentEntity && data.departmentID == it.parentID
                            } as DepartmentEntity

                            Log.e("TAG_department", data.toJson())

                            data?.let { model ->
                                val countSelect = model.listDepartments?.count { child ->
                                    child.isSelected == true
                                }
                                model.isSelected = countSelect == model.listDepartments?.size
                            }
                            checkAllSelect()
                            adapter?.notifyDataSetChanged()
                        })
                )
                requireView().findViewById<RecyclerView>(R.id.rcvSetting)
                    .setItemViewCacheSize(mListData.size)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Post-order: the checked descendants are added before the node itself, and unchecked nodes
     * are skipped while their subtrees are still searched.
     */
    private fun selectDepartment(department: DataDepartmentEntity?) {
        department?.listDepartments?.forEach {
            selectDepartment(it)
        }
        if (department?.isSelected == true) {
            addDepartment(department)
        }
    }

    /**
     * Restores each descendant's state from the saved IDs, level by level, and notifies the
     * adapter at every level.
     */
    private fun selectProject(department: DataDepartmentEntity?) {
        department?.listDepartments?.forEach {
            it.isSelected = mListDepartmentIDCache.any { entity ->
                entity == it.departmentID
            }
            selectProject(it)
        }
        adapter?.notifyDataSetChanged()
    }

    private fun setCheckedAllTask() {
        try {
            // Unchecking everything also drops the pending result list; checking leaves it to be
            // rebuilt on save.
            if (!mIsSelectedALlProject) {
                mListDepartmentSetting.clear()
            }
            // xử lí select
            mListData.forEach { data ->
                if (data is DepartmentEntity) {
                    data.isSelected = mIsSelectedALlProject
                    // Each direct child takes the flag. forSelectAll then gives the child's
                    // children the flag through the temporary entity, and deeper levels inherit
                    // from their parents.
                    data.listDepartments?.forEach { tempItem ->
                        tempItem.isSelected = mIsSelectedALlProject
                        forSelectAll(
                            tempItem,
                            DataDepartmentEntity(
                                departmentName = data.departmentName,
                                departmentID = data.departmentID
                            ).apply { isSelected = mIsSelectedALlProject }
                        )
                    }
                }
            }
            adapter?.notifyDataSetChanged()
            requireView().findViewById<AppCompatImageView?>(R.id.ivCheckAll)
                ?.setImageResource(
                    if (mIsSelectedALlProject) R.drawable.ic_checklist_checked_v2
                    else R.drawable.ic_checklist_uncheck
                )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Function override getAllProjectSuccess
     * */
    override fun getAllProjectSuccess(listData: ArrayList<DataDepartmentEntity>) {
        // Rebuilds mListData from the fetched tree; earlier rows are cleared first, so repeated
        // calls do not stack up.
        try {
            mListDataDefault?.clear()
            mListDataDefault?.addAll(listData)
            mListData.clear()

            // add department vào list
            mListDataDefault?.forEach {
                // Only the root entries get this flag set here.
                it?.isShowCheckbox = true
                mListData.add(
                    DepartmentEntity(
                        departmentID = it?.departmentID,
                        departmentName = it?.departmentName,
                        listDepartments = it?.listDepartments
                    ).apply {
                        isSelected = mListDepartmentIDCache.any { entity ->
                            entity == it?.departmentID
                        }
                    }
                )
                // Direct children are added right after their root. Each child's state comes from
                // the saved IDs, and selectProject restores the levels below it.
                it?.listDepartments?.forEach { iModel ->
                    iModel.isSelected = mListDepartmentIDCache.any { entity ->
                        entity == iModel.departmentID
                    }
                    selectProject(iModel)
                    mListData.add(
                        iModel
                    )
                }
            }
            // When no flag has been stored, the default is true, so everything starts checked and
            // the restored states are overwritten.
            if (AppPreferences.getBoolean(cacheCheckAll, true)) {
                mIsSelectedALlProject = true
                setCheckedAllTask()
            }
            //Notify
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }


    /**
     * The order matters: the arguments must be read before the ID cache is built, and events and
     * the adapter must exist before the fetch result arrives.
     */
    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.WHITE
            getDataBundle()
            requireView().findViewById<TextView>(R.id.tvSettingTitleName)?.text =
                getString(R.string.all_department)
            mListDepartmentIDCache.clear()
            mListDepartmentSetting.forEach {
                it.departmentID?.let { data -> mListDepartmentIDCache.add(data) }
            }
            initEvent()
            initRcv()
            getData()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onFailed() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the select-all state so the next opening of this screen starts from it.
        AppPreferences.setBoolean(cacheCheckAll, mIsSelectedALlProject)
    }

    override fun getPresenter(): SelectDepartmentSettingPresenter =
        SelectDepartmentSettingPresenter(this, compositeDisposable)

    override fun getLayoutId(): Int {
        return R.layout.fragment_select_project_setting
    }
}
