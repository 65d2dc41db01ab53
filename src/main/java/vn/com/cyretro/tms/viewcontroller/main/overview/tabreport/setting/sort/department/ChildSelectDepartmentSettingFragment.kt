/*
 * One level of department selection, listing only the child departments of mDepartment. Ticks flip
 * isSelected on the entity objects shared with the parent screen. Each change cascades the same
 * value down to every descendant and then calls mConsumer so the caller can refresh. Opening a
 * child pushes a nested instance whose callback makes this level re-evaluate its check-all icon
 * and redraw before forwarding.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.department

import com.drakeet.multitype.MultiTypeAdapter
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.viewcontroller.main.overview.setting.settingsumtaskemployee.selectprojectsetting.ChildSelectSettingFragment
import vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.setting.sort.child.DepartmentReportViewBinder

/**
 * Chọn các phòng ban con của một phòng ban. Lựa chọn được ghi thẳng vào dữ liệu của màn cha,
 * mỗi lần thay đổi gọi [mConsumer] để màn cha cập nhật
 */
class ChildSelectDepartmentSettingFragment : ChildSelectSettingFragment() {
    private var mConsumer: (() -> Unit)? = null

    companion object {
        fun newInstance(
            department: DataDepartmentEntity?,
            consumer: () -> Unit
        ): ChildSelectDepartmentSettingFragment {
            val fragment = ChildSelectDepartmentSettingFragment()
            fragment.mDepartment = department
            fragment.mConsumer = consumer
            return fragment
        }
    }

    /**
     * Projects are not part of this screen. A missing child list shows as empty.
     */
    override fun listItems(): List<Any> = mDepartment?.listDepartments ?: listOf()

    /**
     * Every child and all of its descendants take mIsSelectedAll. mConsumer fires once after the
     * whole pass, not once per department.
     */
    override fun onSelectAll() {
        mDepartment?.listDepartments?.forEach {
            it.isSelected = mIsSelectedAll
            chooseDepartmentSelect(it)
        }
        checkAllSelect()
        adapter?.notifyDataSetChanged()
        mConsumer?.invoke()
    }

    override fun registerItems(adapter: MultiTypeAdapter) {
        adapter.register(
            DataDepartmentEntity::class.java, DepartmentReportViewBinder(true,
                consumer = {
                    addFragment(
                        newInstance(it) {
                            // A change inside the nested level can make this level's children all
                            // selected or not, so the check-all icon is re-evaluated here.
                            checkAllSelect()
                            adapter.notifyDataSetChanged()
                            mConsumer?.invoke()
                        },
                        ChildSelectDepartmentSettingFragment::class.java.simpleName
                    )
                }, selectDepartment = {
                    it?.let { department -> chooseDepartmentSelect(department) }
                    checkAllSelect()
                    adapter.notifyDataSetChanged()
                    mConsumer?.invoke()
                })
        )
    }

    /**
     * Chọn / bỏ chọn phòng ban kéo theo toàn bộ phòng ban con của nó
     */
    private fun chooseDepartmentSelect(data: DataDepartmentEntity) {
        // Copies the parent's flag onto every descendant and overwrites any choices made deeper
        // down. Unticking A clears A's children and grandchildren even if some were ticked on
        // their own.
        data.listDepartments?.forEach {
            it.isSelected = data.isSelected
            chooseDepartmentSelect(it)
        }
    }

    /**
     * True only when the child list exists and every child is selected. An empty list gives true
     * and a null list gives false.
     */
    override fun isAllSelected(): Boolean = mDepartment?.listDepartments?.all { it.isSelected == true } == true
}
