/*
 * Drives the approval screens of a task under Robolectric and checks both what the UI shows and
 * which records end up on standIn.server. Each test opens a task, either by TaskID or by title
 * through openTaskDetailInProject. It then taps through the fragments and dialogs it finds with
 * startedAlone and shown, and waits with StandInRule.waitUntil wherever the UI changes only after
 * a server reply. openList is shared by the list-based tests: it enters the approval list from the
 * task's approval line and returns that list with its inner RecyclerView. Several tests edit
 * server records first, so that setup has to run before the screen loads its data.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInRule
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.TaskDetailDialog
import vn.com.cyretro.tms.shown
import vn.com.cyretro.tms.startedAlone
import vn.com.cyretro.tms.tapRowWithText
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.tap
import vn.com.cyretro.tms.rowsOf
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.ApprovalAddAndEditFragment
import vn.com.cyretro.tms.openTaskDetail
import vn.com.cyretro.tms.openTaskDetailInProject
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.ApprovalDetailFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.dialogs.DialogChooseApprovalDetail
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.dialogs.DialogConfirmApproval
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list.ApprovalListFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list.dialog.HistoryApprovalMultipleDialog
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.recreated
import standin.StandInServer.Companion.obj

/** Jobs 71-73: a task's approval requests (send, answer, cancel a forward, list and withdraw) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ApprovalsTest {

    /**
     * JUnit builds a new test instance, and so a new rule, for each test method, so no test reuses
     * another's rule object.
     */
    @get:Rule
    val standIn = StandInRule()

    private fun open(taskID: Int) = openTaskDetail(standIn, taskID)

    @Test
    fun job72_sendApprovalRequest() {
        val detail = open(5002)
        // The more icon opens TaskDetailDialog, and its row labelled request_approval opens the
        // add form checked by startedAlone.
        detail.requireView().findViewById<View>(R.id.ivMore).performClick()
        tapRowWithText(detail.shown<TaskDetailDialog>()!!.requireView().findViewById(R.id.rvData), detail.getString(R.string.request_approval))
        val form = startedAlone<ApprovalAddAndEditFragment>(detail.requireActivity())
        // With no due date chosen, the label is the approval_due_date_v2 format filled with an
        // empty string.
        assertEquals(form.getString(R.string.approval_due_date_v2, ""), form.requireView().findViewById<TextView>(R.id.tvDueDate).text.toString())
        form.requireView().findViewById<View>(R.id.lnApprover).performClick()
        val members = form.shown<ImplementAndRelateDialog>()!!
        // The member list fills from the server, so the test waits for all three rows before
        // tapping one by its text.
        StandInRule.waitUntil { members.requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter?.itemCount == 3 }
        tapRowWithText(members.requireView().findViewById(R.id.rcvMember), "Le Minh Chi")
        members.requireView().findViewById<View>(R.id.tvDone).performClick()
        // Only tapping tvDone copies the picked member into the form's approver line.
        assertEquals("Le Minh Chi", form.requireView().findViewById<TextView>(R.id.tvApprover).text.toString())
        form.requireView().findViewById<EditText>(R.id.edtContent).setText("Please check the price list")
        form.requireView().findViewById<View>(R.id.tvSave).performClick()
        // Saving goes through the server, and the form's activity finishing is the sign that the
        // request was accepted.
        StandInRule.waitUntil { form.requireActivity().isFinishing }
        // single() also asserts that exactly one approval record now exists for the task.
        val approval = standIn.server.where("approvals", "TaskID", 5002).single()
        assertEquals("Please check the price list", approval.str("Description"))
        // The approver is stored on the task record's Approvers array rather than on the approval
        // record, and single() asserts there is only one.
        val approver = standIn.server.where("tasks", "TaskID", 5002).single().getAsJsonArray("Approvers").single().asJsonObject
        assertEquals("a1b2c3d4-0003-0000-0000-000000000003", approver.str("UserID"))
        // The approver entry points back at the new approval through the same TaskApprovalID.
        assertEquals(approval.str("TaskApprovalID"), approver.str("TaskApprovalID"))
    }

    /** Opens the approval requests from the task's [detail] (the approval line) once they are listed. */
    private fun openList(detail: TaskDetailFragment): Pair<ApprovalListFragment, RecyclerView> {
        // The approval line must already be visible, so a task with no listed requests fails here
        // before any click.
        val line = detail.requireView().findViewById<TextView>(R.id.tvApproval)
        assertEquals(View.VISIBLE, line.visibility)
        line.performClick()
        val list = startedAlone<ApprovalListFragment>(detail.requireActivity())
        // rvData is not the row list itself: its first child is a ViewGroup, and among that
        // ViewGroup's children exactly one RecyclerView holds the rows. single() fails if there
        // are none or several.
        val refresh = list.requireView().findViewById<ViewGroup>(R.id.rvData).getChildAt(0) as ViewGroup
        val rows = (0 until refresh.childCount).map { refresh.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        // Rows arrive after a server call, so this waits for at least one row before handing the
        // list back.
        StandInRule.waitUntil { rows.adapter!!.itemCount > 0 }
        return list to rows
    }

    @Test
    fun job73_approveRequest() {
        val (list, rows) = openList(openTaskDetailInProject(standIn, "Approve the campaign budget"))
        rowsOf(rows)[0].findViewById<View>(R.id.rlItem).performClick()
        val approval = startedAlone<ApprovalDetailFragment>(list.requireActivity())
        val approve = approval.requireView().findViewById<View>(R.id.tvApprove)
        // The approve button becomes visible only once the detail has loaded, so the later reads
        // wait on it.
        StandInRule.waitUntil { approve.visibility == View.VISIBLE }
        assertEquals("Le Minh Chi", approval.requireView().findViewById<TextView>(R.id.tvRequester).text.toString())
        // forward the step to Tran Thi Binh through the forward dialog
        val forward = approval.requireView().findViewById<TextView>(R.id.tvForward)
        assertEquals(approval.getString(R.string.forward_approval), forward.text.toString())
        tap(forward)
        // Tapping forward shows DialogChooseApprovalDetail, whose member list also loads before it
        // can be tapped.
        val dialog = approval.shown<DialogChooseApprovalDetail>()!!
        val members = dialog.requireView().findViewById<RecyclerView>(R.id.rcvMemberForward)
        StandInRule.waitUntil { members.adapter!!.itemCount > 0 }
        tapRowWithText(members, "Tran Thi Binh")
        tap(dialog.requireView().findViewById(R.id.tvSaveForward))
        val unForward = approval.requireView().findViewById<View>(R.id.tvUnForward)
        // tvUnForward appears only after the forward has been saved.
        StandInRule.waitUntil { unForward.visibility == View.VISIBLE }
        // After forwarding, the approvers line lists the original approver and then the forwarded
        // one, joined by ", ".
        assertEquals("Nguyen Van An, Tran Thi Binh", approval.requireView().findViewById<TextView>(R.id.tvApprovers).text.toString())
        tap(unForward)
        // Cancelling the forward first asks for confirmation in a DialogMessage, and only tvAccept
        // goes on.
        tap(approval.shown<DialogMessage>()!!.requireView().findViewById(R.id.tvAccept))
        StandInRule.waitUntil { unForward.visibility == View.GONE }
        assertEquals("Nguyen Van An", approval.requireView().findViewById<TextView>(R.id.tvApprovers).text.toString())
        // Once the forward is cancelled, the task on the server is back to a single approver.
        assertEquals(1, standIn.server.where("tasks", "TaskID", 5005).single().getAsJsonArray("Approvers").size())
        assertEquals(View.VISIBLE, approve.visibility)
        approve.performClick()
        val confirm = approval.shown<DialogConfirmApproval>()!!
        confirm.requireView().findViewById<EditText>(R.id.edtComment).setText("Budget is fine")
        confirm.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        // The approve button hides once the approval with its comment has been stored.
        StandInRule.waitUntil { approve.visibility == View.GONE }
        val approver = standIn.server.where("tasks", "TaskID", 5005).single().getAsJsonArray("Approvers")[0].asJsonObject
        // str reads values as strings, so the numeric Status is compared as "1".
        assertEquals("1", approver.str("Status"))
        assertEquals("Budget is fine", approver.str("Comment"))
    }

    @Test
    fun job71_withdrawRequest() {
        // Seeds approval 2 on task 5001 with Status 0, plus below the matching approver entry that
        // refers to it through TaskApprovalID 2.
        standIn.server.list("approvals").add(obj("TaskApprovalID" to 2, "TaskID" to 5001, "UserID" to "a1b2c3d4-0001-0000-0000-000000000001", "Status" to 0))
        standIn.server.where("tasks", "TaskID", 5001).single().add("Approvers", com.google.gson.JsonArray().apply {
            add(obj("TaskApprovalUserID" to 2, "TaskApprovalID" to 2, "UserID" to "a1b2c3d4-0003-0000-0000-000000000003", "Status" to 0,
                "RequestedBy" to "a1b2c3d4-0001-0000-0000-000000000001"))
        })
        // The seeding above has to come first, because the task and its list read the server when
        // they open.
        val (list, rows) = openList(openTaskDetail(standIn, 5001, list = 2))
        // A lambda so that each call reads the first row as currently bound, after the list
        // reloads.
        val status = { rowsOf(rows)[0].findViewById<TextView>(R.id.tvStatus).text.toString() }
        assertEquals(list.getString(R.string.waiting_approval), status())
        rowsOf(rows)[0].findViewById<View>(R.id.tvDelete).performClick()
        list.shown<DialogConfimrMessage>()!!.requireView().findViewById<View>(R.id.tvAccept).performClick()
        // Withdrawing takes a server round trip, so the test waits for both the single row and its
        // status text to become revoke_approval.
        StandInRule.waitUntil { rows.adapter!!.itemCount == 1 && status() == list.getString(R.string.revoke_approval) }
        // The withdrawn approval keeps its record with Status "4", while its approver entry is
        // removed from the task.
        assertEquals("4", standIn.server.where("approvals", "TaskApprovalID", 2).single().str("Status"))
        assertTrue(standIn.server.where("tasks", "TaskID", 5001).single().getAsJsonArray("Approvers").size() == 0)
    }

    @Test
    fun job73_aGroupsHistoryOpenWhenThePhoneTurnsIsMadeAgain() {
        // Puts approval 1 and a new level-2 approval of task 5005 in the same GroupApprovalID g1,
        // so the group history has two entries.
        standIn.server.where("approvals", "TaskApprovalID", 1).single().addProperty("GroupApprovalID", "g1")
        standIn.server.list("approvals").add(obj("TaskApprovalID" to 2, "TaskID" to 5005, "UserID" to "a1b2c3d4-0003-0000-0000-000000000003",
            "Status" to 0, "GroupApprovalID" to "g1", "Level" to 2))
        val (list, rows) = openList(openTaskDetailInProject(standIn, "Approve the campaign budget"))
        tap(rowsOf(rows)[0].findViewById(R.id.lnGroup))
        assertEquals(2, list.shown<HistoryApprovalMultipleDialog>()!!.requireView().findViewById<RecyclerView>(R.id.rcvData).adapter!!.itemCount)
        // After the activity is recreated, the fragment manager must restore exactly one history
        // dialog, and that dialog must still list both entries.
        val again = recreated(list.requireActivity()).supportFragmentManager.all().filterIsInstance<HistoryApprovalMultipleDialog>().single()
        assertEquals(2, again.requireView().findViewById<RecyclerView>(R.id.rcvData).adapter!!.itemCount)
    }

    // rules the approval jobs rest on

    @Test
    fun requestWithoutApproverIsNotSent() {
        // Same entry path as job72, but the approver is never chosen.
        val detail = open(5002)
        detail.requireView().findViewById<View>(R.id.ivMore).performClick()
        tapRowWithText(detail.shown<TaskDetailDialog>()!!.requireView().findViewById(R.id.rvData), detail.getString(R.string.request_approval))
        val form = startedAlone<ApprovalAddAndEditFragment>(detail.requireActivity())
        form.requireView().findViewById<EditText>(R.id.edtContent).setText("Please check the price list")
        form.requireView().findViewById<View>(R.id.tvSave).performClick()
        // The refusal appears as a toast whose custom view carries the choose_approver text in
        // tvMessageToast.
        assertEquals(form.getString(R.string.choose_approver), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMessageToast).text.toString())
        // Neither an approval record is created nor is the form closed.
        assertTrue(standIn.server.where("approvals", "TaskID", 5002).isEmpty())
        assertTrue(!form.requireActivity().isFinishing)
    }

    @Test
    fun answeredRequestIsNotWithdrawn() {
        // The task's approver is marked Status 1, and approval 1 is given the requester ID used in
        // job71, so its row offers delete.
        standIn.server.where("tasks", "TaskID", 5005).single().getAsJsonArray("Approvers")[0].asJsonObject.addProperty("Status", 1)
        standIn.server.where("approvals", "TaskApprovalID", 1).single().addProperty("UserID", "a1b2c3d4-0001-0000-0000-000000000001")
        val (list, rows) = openList(openTaskDetailInProject(standIn, "Approve the campaign budget"))
        rowsOf(rows)[0].findViewById<View>(R.id.tvDelete).performClick()
        list.shown<DialogConfimrMessage>()!!.requireView().findViewById<View>(R.id.tvAccept).performClick()
        // Nothing is awaited here: the approval keeps Status "0" right after confirming, and the
        // row keeps showing approved.
        assertEquals("0", standIn.server.where("approvals", "TaskApprovalID", 1).single().str("Status"))
        assertEquals(list.getString(R.string.approved), rowsOf(rows)[0].findViewById<TextView>(R.id.tvStatus).text.toString())
    }

    @Test
    fun rejectedRequestShowsRejected() {
        // An approver Status of 2 is shown in the list as reject_approval.
        standIn.server.where("tasks", "TaskID", 5005).single().getAsJsonArray("Approvers")[0].asJsonObject.addProperty("Status", 2)
        val (list, rows) = openList(openTaskDetailInProject(standIn, "Approve the campaign budget"))
        assertEquals(list.getString(R.string.reject_approval), rowsOf(rows)[0].findViewById<TextView>(R.id.tvStatus).text.toString())
    }
}
