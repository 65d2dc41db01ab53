/*
 * Invoking this starts AddTaskCalendarFragment through AloneFragmentActivity and passes the
 * current task detail, serialized to JSON, in its bundle.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addtaskcalendar.AddTaskCalendarFragment

class OpenAddTaskCalendarAction(private val fragment: TaskDetailFragment) : () -> Unit {

    override fun invoke() {
        openAddTaskCalendar()
    }

    private fun openAddTaskCalendar() {
        AloneFragmentActivity.with(fragment.mActivity)
            .parameters(
                AddTaskCalendarFragment.newBundle(
                    fragment.mPresenter.taskDetail?.toJson()
                )
            )
            .start(AddTaskCalendarFragment::class.java)
    }
}
