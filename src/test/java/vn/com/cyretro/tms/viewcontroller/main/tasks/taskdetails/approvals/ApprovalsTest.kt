package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInRule
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.TaskDetailDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.shown
import vn.com.cyretro.tms.viewcontroller.main.tasks.startedAlone
import vn.com.cyretro.tms.viewcontroller.main.tasks.tapRowWithText
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.ApprovalAddAndEditFragment

/** Jobs 71-73: a task's approval requests (send, answer, list and withdraw) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ApprovalsTest {

    @get:Rule
    val standIn = StandInRule()

    /** Opens task [taskID] as a task row does, once loaded. */
    private fun open(taskID: Int): TaskDetailFragment {
        standIn.signIn()
        AloneFragmentActivity.with(RuntimeEnvironment.getApplication())
            .parameters(TaskDetailFragment.newBundle(taskID)).start(TaskDetailFragment::class.java)
        val detail = startedAlone<TaskDetailFragment>()
        StandInRule.waitUntil { detail.requireView().findViewById<TextView>(R.id.tvTaskName).text.isNotEmpty() }
        return detail
    }

    @Test
    fun job72_sendApprovalRequest() {
        val detail = open(5002)
        detail.requireView().findViewById<View>(R.id.ivMore).performClick()
        tapRowWithText(detail.shown<TaskDetailDialog>()!!.requireView().findViewById(R.id.rvData), detail.getString(R.string.request_approval))
        val form = startedAlone<ApprovalAddAndEditFragment>(detail.requireActivity())
        form.requireView().findViewById<View>(R.id.lnApprover).performClick()
        val members = form.shown<ImplementAndRelateDialog>()!!
        StandInRule.waitUntil { members.requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter?.itemCount == 3 }
        tapRowWithText(members.requireView().findViewById(R.id.rcvMember), "Le Minh Chi")
        members.requireView().findViewById<View>(R.id.tvDone).performClick()
        assertEquals("Le Minh Chi", form.requireView().findViewById<TextView>(R.id.tvApprover).text.toString())
        form.requireView().findViewById<EditText>(R.id.edtContent).setText("Please check the price list")
        form.requireView().findViewById<View>(R.id.tvSave).performClick()
        StandInRule.waitUntil { form.requireActivity().isFinishing }
        val approval = standIn.server.where("approvals", "TaskID", 5002).single()
        assertEquals("Please check the price list", approval.str("Description"))
        val approver = standIn.server.where("tasks", "TaskID", 5002).single().getAsJsonArray("Approvers").single().asJsonObject
        assertEquals("a1b2c3d4-0003-0000-0000-000000000003", approver.str("UserID"))
        assertEquals(approval.str("TaskApprovalID"), approver.str("TaskApprovalID"))
    }
}
