/*
 * One level of a department tree in which the user ticks projects. The rows are the child
 * departments first, then the department's non-null projects. A tick flips isSelected on the
 * shared entity objects and is mirrored into mListProjectSetting, with duplicates avoided by
 * projectID. Opening a child department pushes another instance that shares the same list and the
 * same entity objects. Its callback makes this level recompute its check-all state, redraw, and
 * forward to mConsumer. Department flags are derived bottom-up in updateDepartmentSelected and are
 * recomputed before each isAllSelected answer.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting

import com.drakeet.multitype.MultiTypeAdapter
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.DepartmentReportViewBinder
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.ProjectReportViewBinder

/**
 * Chọn dự án trong một phòng ban con (phòng ban con và dự án của phòng ban đó).
 * Lựa chọn được ghi thẳng vào dữ liệu của màn cha, mỗi lần chọn dự án gọi [mConsumer]
 */
class ChildSelectProjectSettingFragment : ChildSelectSettingFragment() {
    /**
     * The same list instance is handed to every nested level, so additions and removals at any
     * depth land in one list.
     */
    var mListProjectSetting = arrayListOf<Project>()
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

    /**
     * Departments come before projects. A missing list counts as empty, and null project entries
     * are dropped.
     */
    override fun listItems(): List<Any> =
        (mDepartment?.listDepartments ?: listOf<Any>()) + (mDepartment?.listProject?.filterNotNull() ?: listOf())

    /**
     * Pushes mIsSelectedAll onto the whole subtree, including nested departments and their
     * projects, and not only the visible rows.
     */
    override fun onSelectAll() {
        selectAll(mDepartment, mIsSelectedAll)
        setCheckAllIcon()
        adapter?.notifyDataSetChanged()
    }

    override fun registerItems(adapter: MultiTypeAdapter) {
        adapter.register(
            DataDepartmentEntity::class.java, DepartmentReportViewBinder(
                false,
                { department ->
                    if (department != null) {
                        // The child shares mListProjectSetting. When it changes something, this
                        // level re-evaluates its check-all icon and redraws, because child flags
                        // feed this level's state.
                        addFragment(
                            newInstance(mListProjectSetting, department) { project ->
                                checkAllSelect()
                                adapter.notifyDataSetChanged()
                                mConsumer?.invoke(project)
                            },
                            ChildSelectProjectSettingFragment::class.java.simpleName
                        )
                    }
                })
        )

        adapter.register(
            Project::class.java, ProjectReportViewBinder(true) {
                // Ticking adds the project only when no entry has the same projectID. Unticking
                // removes every entry with that ID.
                if (it.isSelected == true) {
                    if (mListProjectSetting.none { project -> project.projectID == it.projectID }) {
                        mListProjectSetting.add(it)
                    }
                } else {
                    mListProjectSetting.removeAll { project -> project.projectID == it.projectID }
                }
                // The department flags must be recomputed before checkAllSelect and the redraw, so
                // that department rows reflect the project just changed.
                updateDepartmentSelected(mDepartment)
                checkAllSelect()
                adapter.notifyDataSetChanged()
                mConsumer?.invoke(it)
            }
        )
    }

    /**
     * Phòng ban được chọn khi mọi dự án và mọi phòng ban con của nó đều được chọn
     */
    private fun updateDepartmentSelected(department: DataDepartmentEntity?) {
        // Recurses into children first, so each department compares against flags that are already
        // up to date. With 2 projects and only 1 selected, 1 != 2 gives false. When a list is null
        // both sides are null and the comparison holds, and an empty list gives 0 == 0. A
        // department with no projects and no children therefore counts as selected.
        department ?: return
        department.listDepartments?.forEach { updateDepartmentSelected(it) }
        department.isSelected =
            department.listProject?.filter { it?.isSelected == true }?.size == department.listProject?.size
                    && department.listDepartments?.filter { it.isSelected == true }?.size == department.listDepartments?.size
    }

    /**
     * Sets every department and non-null project in the subtree to isSelected and syncs
     * mListProjectSetting to match. mConsumer is called once per project, so a large subtree
     * produces many calls.
     */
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

    /**
     * Recomputes first, because the stored flag may be stale after ticks made at deeper levels.
     */
    override fun isAllSelected(): Boolean {
        updateDepartmentSelected(mDepartment)
        return mDepartment?.isSelected == true
    }
}
