/*
 * A zero-argument action that asks the presenter to leave the fragment's department, with
 * LeaveDepartmentCallback handling completion.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

class LeaveDepartmentAction(private val fragment: MemberInDepartmentFragment):()-> Unit{
    override fun invoke() {
        confirmLeave()
    }

    private fun confirmLeave() {
        fragment.mPresenter.leaveDepartment(
            fragment.departmentId,
            LeaveDepartmentCallback(fragment)
        )
    }
}
