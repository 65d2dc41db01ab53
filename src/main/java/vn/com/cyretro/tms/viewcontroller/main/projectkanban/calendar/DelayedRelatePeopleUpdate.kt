/*
 * Invoking this function schedules the fragment's presenter to update the related people of the
 * given task after a 500 ms delay.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.calendar

import android.os.Handler
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity

class DelayedRelatePeopleUpdate(
    private val fragment: CalendarFragment,
    private val entity: TaskDetailEntity,
) : () -> Unit {

    override fun invoke() {
        postRelatePeopleUpdate()
    }

    fun postRelatePeopleUpdate() {
        // The no-argument Handler binds to the calling thread's Looper, so invoke must run on a
        // thread that has one, such as the main thread.
        Handler().postDelayed({ runUpdateRelatePeople(fragment, entity) }, 500)
    }

    companion object {
        fun runUpdateRelatePeople(fragment: CalendarFragment, entity: TaskDetailEntity) {
            fragment.mPresenter.updateRelatePeople(entity)
        }
    }
}
