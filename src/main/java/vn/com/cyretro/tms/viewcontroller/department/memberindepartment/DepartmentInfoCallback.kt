/*
 * Receives the loaded department and stores it on the fragment. It shows the name in
 * tvDepartmentName and passes a copy of the name, parent and id to the presenter's
 * changeDepartmentParent.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import android.widget.TextView
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity

class DepartmentInfoCallback(private val fragment: MemberInDepartmentFragment):
    (DataDepartmentEntity?) -> Unit {
    override fun invoke(result: DataDepartmentEntity?) {
        onDepartmentLoaded(result)
    }

    private fun onDepartmentLoaded(result: DataDepartmentEntity?) {
        fragment.dataDepartmentEntity = result
        // requireView throws if the fragment has no view, so this must run while the view exists.
        // A null result clears the text.
        fragment.requireView().findViewById<TextView>(R.id.tvDepartmentName).text = result?.departmentName
        // The copy leaves the first constructor argument null.
        fragment.mPresenter.changeDepartmentParent(
            DataDepartmentEntity(
                null,
                departmentName = result?.departmentName,
                parentID = result?.parentID,
                departmentID = result?.departmentID
            )
        )
    }
}
