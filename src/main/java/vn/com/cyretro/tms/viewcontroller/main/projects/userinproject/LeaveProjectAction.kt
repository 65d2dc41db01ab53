/*
 * Implements a no-argument callback that leaves the fragment's project; once the presenter's leave
 * request completes, it pops the fragment and posts leave and reload events.
 */
package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.eventbus.ReloadProjectEvent

class LeaveProjectAction(val fragment:UserInProjectFragment):()->Unit {
    override fun invoke() {
        leaveProject()
    }

    fun leaveProject() {
        // A null project ID is sent as 0.
        fragment.mPresenter.leaveProject(
            fragment.project.projectID ?: 0
        ) {
            fragment.mActivity.mNavigator.popFragment()
            EventBus.getDefault().post(LeaveProjectEvent())
            EventBus.getDefault().post(ReloadProjectEvent())
        }

    }
}
