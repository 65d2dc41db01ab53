/*
 * A callback that stores the chosen parent department, which may be null, on the add-department
 * fragment, then has the fragment refresh its text.
 */
package vn.com.cyretro.tms.viewcontroller.department.adddepartment

import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

class ParentDepartmentCallback(private val fragment: AddDepartmentBottomSheetFragment) : (DataDepartmentEntity?) -> Unit {

    private fun applyParentDepartment(it: DataDepartmentEntity?) {
        // The value is stored before showTextParentDepartment runs, so the refreshed text uses the
        // new parent.
        fragment.currentParentDepartment = it
        fragment.showTextParentDepartment()
    }

    override fun invoke(it: DataDepartmentEntity?) = applyParentDepartment(it)
}
