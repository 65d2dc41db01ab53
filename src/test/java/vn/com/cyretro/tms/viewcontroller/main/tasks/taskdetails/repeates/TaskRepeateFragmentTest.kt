package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates

import android.os.Looper
import android.view.View
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInRule
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.main.tasks.shown
import vn.com.cyretro.tms.viewcontroller.main.tasks.startedAlone
import vn.com.cyretro.tms.viewcontroller.main.tasks.tapRow
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseInMenu
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.openTaskDetail
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.dialogs.TaskRepeatCycleDialog

/** Job 65: making a task repeat from its detail (TaskRepeateFragment) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TaskRepeateFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job65_repeatEveryThreeDays() {
        val detail = openTaskDetail(standIn, 5002)
        // the screen asks for the repeat while it is still being built: answer on the main looper, as on a device
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        detail.chooseInMenu(R.string.task_repeat)
        val repeat = startedAlone<TaskRepeateFragment>(detail.requireActivity())
        StandInRule.waitUntil { repeat.requireView().findViewById<SwitchCompat>(R.id.swActive).isChecked }
        repeat.requireView().findViewById<View>(R.id.lnRepeatCycle).performClick()
        val cycle = repeat.shown<TaskRepeatCycleDialog>()!!
        tapRow(cycle.requireView().findViewById(R.id.rvContent), 2)
        cycle.requireView().findViewById<View>(R.id.tvDone).performClick()
        repeat.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        StandInRule.waitUntil { repeat.requireActivity().isFinishing }
        val saved = standIn.server.where("repeats", "TaskID", 5002).single()
        assertTrue(saved.str("RepeatConfig")!!.contains("\"RepeatDay\":3"))
        assertEquals("1", saved.str("IsRepeat"))
        assertEquals("true", standIn.server.where("tasks", "TaskID", 5002).single().str("IsRepeat"))
    }
}
