/*
 * Completion callback for leaving a department. It pops the current fragment through the
 * activity's navigator, then posts LeaveDepartmentEvent on the default EventBus.
 */
package vn.com.cyretro.tms.viewcontroller.department.memberindepartment

import de.greenrobot.event.EventBus

class LeaveDepartmentCallback(private val fragment: MemberInDepartmentFragment) :
    () -> Unit {
    override fun invoke() {
        popAndNotifyLeave()
    }

    private fun popAndNotifyLeave() {
        fragment.mActivity.mNavigator.popFragment()
        EventBus.getDefault().post(LeaveDepartmentEvent())
    }
}
