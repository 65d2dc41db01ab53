package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting

import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseEmptyPresenter
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.extension.deAccent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.DepartmentReportViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.ProjectReportViewBinder

/**
 * Chọn dự án trong một phòng ban con (phòng ban con và dự án của phòng ban đó).
 * Lựa chọn được ghi thẳng vào dữ liệu của màn cha, mỗi lần chọn dự án gọi [mConsumer]
 */
class ChildSelectProjectSettingFragment : BaseFragment<BaseEmptyPresenter>() {
    var adapter: MultiTypeAdapter? = null
    private var mIsSelectedAll = false
    var mListProjectSetting = arrayListOf<Project>()
    var mDepartment: DataDepartmentEntity? = null
    var mListData = arrayListOf<Any>()
    private var mConsumer: ((Project) -> Unit)? = null

    companion object {
        fun newInstance(
            mListProjectSetting: ArrayList<Project>,
            department: DataDepartmentEntity?,
            consumer: (Project) -> Unit
        ): ChildSelectProjectSettingFragment {
            val fragment = ChildSelectProjectSettingFragment()
            fragment.mListProjectSetting = mListProjectSetting
            fragment.mDepartment = department
            fragment.mConsumer = consumer
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_select_project_setting

    override fun getPresenter() = BaseEmptyPresenter(this, getCompositeDisposable())

    override fun initView(view: View) {
        try {
            requireView().findViewById<TextView>(R.id.tvSettingTitleName)?.text = mDepartment?.departmentName
            mListData.clear()
            mDepartment?.listDepartments?.let { mListData.addAll(it) }
            mDepartment?.listProject?.forEach { project ->
                project?.let { mListData.add(it) }
            }
            initEvent()
            initRcv()
            checkAllSelect()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initEvent() {
        try {
            requireView().findViewById<AppCompatImageView>(R.id.ivSettingCancel)
                .onClick { parentFragmentManager.popBackStack() }

            requireView().findViewById<LinearLayout>(R.id.llSelectAll).onClick {
                mIsSelectedAll = !mIsSelectedAll
                selectAll(mDepartment, mIsSelectedAll)
                setCheckAllIcon()
                adapter?.notifyDataSetChanged()
            }
            // Consumes clicks on the root so they do not reach the screen underneath
            requireView().findViewById<LinearLayout>(R.id.lnRoot).onClick { }
            requireView().findViewById<TextView>(R.id.tvSaveSetting).onClick {
                parentFragmentManager.popBackStack()
            }
            requireView().findViewById<AppCompatImageView>(R.id.ivClearTextSearch)
                .setOnClickListener {
                    MISACommon.disableView(it)
                    requireView().findViewById<AppCompatEditText>(R.id.etReportSearch)
                        .setText("")
                }

            requireView().findViewById<AppCompatEditText>(R.id.etReportSearch)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        Handler().postDelayed({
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
                                    val textSearch: String? = when (any) {
                                        is DataDepartmentEntity -> any.departmentName
                                        is Project -> any.projectName
                                        else -> null
                                    }
                                    if (textSearch?.deAccent()?.contains(searchText, ignoreCase = true) == true) list.add(any)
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

    private fun initRcv() {
        try {
            adapter = MultiTypeAdapter().apply {
                items = mListData
            }
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).layoutManager =
                LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rcvSetting).adapter = adapter

            adapter?.register(
                DataDepartmentEntity::class.java, DepartmentReportViewBinder(
                    false,
                    { department ->
                        if (department != null) {
                            addFragment(
                                newInstance(mListProjectSetting, department) { project ->
                                    checkAllSelect()
                                    adapter?.notifyDataSetChanged()
                                    mConsumer?.invoke(project)
                                },
                                ChildSelectProjectSettingFragment::class.java.simpleName
                            )
                        }
                    })
            )

            adapter?.register(
                Project::class.java, ProjectReportViewBinder(true) {
                    if (it.isSelected == true) {
                        if (mListProjectSetting.none { project -> project.projectID == it.projectID }) {
                            mListProjectSetting.add(it)
                        }
                    } else {
                        mListProjectSetting.removeAll { project -> project.projectID == it.projectID }
                    }
                    updateDepartmentSelected(mDepartment)
                    checkAllSelect()
                    adapter?.notifyDataSetChanged()
                    mConsumer?.invoke(it)
                }
            )
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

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

    /**
     * Phòng ban được chọn khi mọi dự án và mọi phòng ban con của nó đều được chọn
     */
    private fun updateDepartmentSelected(department: DataDepartmentEntity?) {
        department ?: return
        department.listDepartments?.forEach { updateDepartmentSelected(it) }
        department.isSelected =
            department.listProject?.filter { it?.isSelected == true }?.size == department.listProject?.size
                    && department.listDepartments?.filter { it.isSelected == true }?.size == department.listDepartments?.size
    }

    private fun selectAll(department: DataDepartmentEntity?, isSelected: Boolean) {
        department ?: return
        department.isSelected = isSelected
        department.listProject?.forEach { project ->
            project ?: return@forEach
            project.isSelected = isSelected
            if (isSelected) {
                if (mListProjectSetting.none { it.projectID == project.projectID }) mListProjectSetting.add(project)
            } else {
                mListProjectSetting.removeAll { it.projectID == project.projectID }
            }
            mConsumer?.invoke(project)
        }
        department.listDepartments?.forEach { selectAll(it, isSelected) }
    }

    fun checkAllSelect() {
        try {
            updateDepartmentSelected(mDepartment)
            mIsSelectedAll = mDepartment?.isSelected == true
            setCheckAllIcon()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun setCheckAllIcon() {
        requireView().findViewById<AppCompatImageView>(R.id.ivCheckAll).setImageResource(
            if (mIsSelectedAll) R.drawable.ic_checklist_checked_v2 else R.drawable.ic_checklist_uncheck
        )
    }
}
