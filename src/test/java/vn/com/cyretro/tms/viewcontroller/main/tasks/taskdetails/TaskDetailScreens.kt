package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.view.View
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.main.dialogs.TaskDetailDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.shown
import vn.com.cyretro.tms.viewcontroller.main.tasks.startedAlone
import vn.com.cyretro.tms.viewcontroller.main.tasks.tapRowWithText

/** Signs in and opens task [taskID] as a task row does (AloneFragmentActivity with TaskDetailFragment.newBundle), once loaded. */
fun openTaskDetail(standIn: StandInRule, taskID: Int): TaskDetailFragment {
    standIn.signIn()
    AloneFragmentActivity.with(RuntimeEnvironment.getApplication())
        .parameters(TaskDetailFragment.newBundle(taskID)).start(TaskDetailFragment::class.java)
    val detail = startedAlone<TaskDetailFragment>()
    StandInRule.waitUntil { detail.requireView().findViewById<TextView>(R.id.tvTaskName).text.isNotEmpty() }
    return detail
}

/** Taps the entry [label] (a string id) of the detail's more menu. */
fun TaskDetailFragment.chooseInMenu(label: Int) {
    requireView().findViewById<View>(R.id.ivMore).performClick()
    tapRowWithText(shown<TaskDetailDialog>()!!.requireView().findViewById(R.id.rvData), getString(label))
}
