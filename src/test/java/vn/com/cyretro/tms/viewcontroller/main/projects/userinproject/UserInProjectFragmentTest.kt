package vn.com.cyretro.tms.viewcontroller.main.projects.userinproject

import android.os.Looper
import android.view.View
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragment
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.ProjectKanBanFragmentTest

/** Job 82: a project's information screen: rename the project, delete it. */
@RunWith(RobolectricTestRunner::class)
class UserInProjectFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    private fun openInfo(): AloneFragmentActivity {
        standIn.signIn()
        val app = RuntimeEnvironment.getApplication()
        AloneFragmentActivity.with(app).parameters(ProjectKanBanFragment.newBundle(Project(101, "Q3 sales campaign")))
            .start(ProjectKanBanFragment::class.java)
        val project = ProjectKanBanFragmentTest.open(shadowOf(app).nextStartedActivity)
        project.findViewById<View>(R.id.ivMore).performClick()
        return ProjectKanBanFragmentTest.open(shadowOf(project).nextStartedActivity)
    }

    @Test
    fun job82_renameAndDeleteAProject() {
        val info = openInfo()
        assertEquals("Q3 sales campaign", info.findViewById<EditText>(R.id.edtProjectName).text.toString())
        info.findViewById<EditText>(R.id.edtProjectName).setText("Q4 sales campaign")
        info.findViewById<View>(R.id.tvSave).performClick()
        assertEquals("Q4 sales campaign", standIn.server.where("projects", "ProjectID", 101).single().get("ProjectName").asString)
        assertTrue(info.isFinishing)

        val again = openInfo()
        again.findViewById<View>(R.id.lnDeleteProject).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        again.supportFragmentManager.fragments.filterIsInstance<DialogConfimrMessage>().single().requireView().findViewById<View>(R.id.tvAccept).performClick()
        assertTrue(standIn.server.where("projects", "ProjectID", 101).isEmpty())
        assertTrue(standIn.server.where("tasks", "ProjectID", 101).isEmpty())
        assertTrue(again.isFinishing)
    }
}
