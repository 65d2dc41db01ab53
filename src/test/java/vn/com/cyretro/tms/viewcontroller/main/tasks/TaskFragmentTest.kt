/*
 * Exercises the My tasks screen end to end. Each test signs in, gets the TaskFragment through
 * myTasks and waits on one of its AssignToMeFragment lists before acting. The lists are child
 * fragments picked by index, and tab titles carry counts. Rows are read by building child views
 * from each ExpandableListView adapter rather than from what is on screen. Actions go through
 * toolbar icons, bottom sheets and dialogs reached with shown or startedAlone. Results are checked
 * both on screen and in the server's records, found with where and read with str.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks

import android.view.View
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import standin.StandInRule
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ChooseKanbanDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.DialogAddTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.BatchDeliveryFragment
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.BottomSheetChooseTypeTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.BottomSheetFilterStatus
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.BottomSheetFilterTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.filters.BottomSheetTaskStatus
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.detail.dialogs.DialogConfirmApproval
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.myTasks
import vn.com.cyretro.tms.rowsOf
import vn.com.cyretro.tms.shown
import vn.com.cyretro.tms.startedAlone
import vn.com.cyretro.tms.tapRow
import vn.com.cyretro.tms.tapRowWithText
import vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.AssignToMeFragment

/** Jobs 36-40: My tasks (TaskFragment and its six AssignToMeFragment lists) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TaskFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /** The task names one list shows, project by project, read from the rows its ExpandableListView makes. */
    private fun rows(list: AssignToMeFragment): List<String> {
        // Until the list has an adapter it reads as empty, so callers polling with waitUntil keep
        // waiting.
        val view = list.requireView().findViewById<ExpandableListView>(R.id.elvData)
        val adapter = view.expandableListAdapter ?: return emptyList()
        // Flattens groups, then the children of each, in adapter order, so two tasks of one
        // project come back as two strings in their child order.
        return (0 until adapter.groupCount).flatMap { g ->
            (0 until adapter.getChildrenCount(g)).map { c ->
                adapter.getChildView(g, c, false, null, view).findViewById<TextView>(R.id.tvTaskName).text.toString()
            }
        }
    }

    /**
     * The label is read from the tab's custom view and its tvTextName; getTabAt and customView are
     * asserted non-null, so a missing tab fails the test.
     */
    private fun TaskFragment.tabTitle(i: Int) =
        requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.tlTabLayout).getTabAt(i)!!
            .customView!!.findViewById<TextView>(R.id.tvTextName).text.toString()

    /**
     * Index i follows the order in which the child fragment manager holds the AssignToMeFragments;
     * the tests use list(2) as the list shown when the ViewPager's currentItem is 2.
     */
    private fun TaskFragment.list(i: Int) = childFragmentManager.fragments.filterIsInstance<AssignToMeFragment>()[i]

    @Test
    fun job36_seeMyTaskListsWithCounts() {
        standIn.signIn()
        val tasks = myTasks()
        StandInRule.waitUntil { rows(tasks.list(0)).isNotEmpty() }
        assertEquals(listOf("Prepare the campaign price list"), rows(tasks.list(0)))
        // The count sits in the tab title, so it is checked before list 2 is opened; the two
        // matches the two rows asserted below.
        assertEquals("Task owner (2)", tasks.tabTitle(2))

        // The page is switched before the test waits on list 2, as a user would reach it.
        tasks.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpContent).currentItem = 2
        StandInRule.waitUntil { rows(tasks.list(2)).isNotEmpty() }
        assertEquals(listOf("Call back the ten largest customers", "Prepare the campaign price list"), rows(tasks.list(2)))
    }

    @Test
    fun job41_createTaskWithProjectColumnNameAndAssignee() {
        standIn.signIn()
        val tasks = myTasks()
        StandInRule.waitUntil { rows(tasks.list(0)).isNotEmpty() }
        tasks.requireView().findViewById<View>(R.id.tbToolbar).findViewById<View>(R.id.ivRight).performClick()
        // Tapping ivRight in the toolbar starts the add-task screen; its DialogAddTask is reached
        // through startedAlone on the hosting activity.
        val add = startedAlone<DialogAddTask>(tasks.requireActivity())
        val view = add.requireView()
        // The column name is filled after the form opens, so it is awaited before the project and
        // column defaults are asserted.
        StandInRule.waitUntil { view.findViewById<TextView>(R.id.tvKanbanName).text.isNotEmpty() }
        assertEquals("Q3 sales campaign", view.findViewById<TextView>(R.id.tvProjectName).text.toString())
        assertEquals("To do", view.findViewById<TextView>(R.id.tvKanbanName).text.toString())

        view.findViewById<View>(R.id.lnKanban).performClick()
        // Row 1 of the column chooser is the second column, which the assertion below expects to
        // be "In progress".
        tapRow(add.shown<ChooseKanbanDialog>()!!.requireView().findViewById(R.id.rvData), 1)
        assertEquals("In progress", view.findViewById<TextView>(R.id.tvKanbanName).text.toString())

        view.findViewById<View>(R.id.lnAssignee).performClick()
        val members = add.shown<ImplementAndRelateDialog>()!!
        // Three members must load before row 0 is ticked; tvDone then applies the choice to the
        // form's assignee.
        StandInRule.waitUntil { members.requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter?.itemCount == 3 }
        tapRow(members.requireView().findViewById(R.id.rcvMember), 0)
        members.requireView().findViewById<View>(R.id.tvDone).performClick()
        assertEquals("Nguyen Van An", view.findViewById<TextView>(R.id.tvAssignee).text.toString())

        view.findViewById<EditText>(R.id.edtTaskName).setText("Send the new price list to agents")
        // The subtask list starts with one editable row; the text is committed with
        // IME_ACTION_DONE after the row takes focus, so the save below carries the subtask.
        val subtask = rowsOf(view.findViewById(R.id.rcvSubTask))[0].findViewById<EditText>(R.id.edtSubTaskName)
        subtask.requestFocus()
        subtask.setText("Print the price list")
        subtask.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        view.findViewById<View>(R.id.tvSave).performClick()
        StandInRule.waitUntil { add.requireActivity().isFinishing }
        // A finishing activity is not enough on its own, so the latest toast text is also checked
        // not to be the service error message; no toast at all also passes.
        assertNotEquals(add.getString(R.string.ServiceError), ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tvMessageToast)?.text?.toString())

        val saved = standIn.server.where("tasks", "TaskName", "Send the new price list to agents").single()
        // str reads values as strings, so the chosen column is compared as "1002".
        assertEquals("1002", saved.str("KanbanID"))
        assertEquals("a1b2c3d4-0001-0000-0000-000000000001", saved.str("AssigneeID"))
        // The subtask is saved as a task of its own whose ParentID equals the new task's TaskID.
        assertEquals(saved.str("TaskID"), standIn.server.where("tasks", "TaskName", "Print the price list").single().str("ParentID"))
        // onRefreshData is called directly so list 0 reloads before its rows are read; the new
        // task is expected after the existing one.
        tasks.list(0).onRefreshData()
        assertEquals(listOf("Prepare the campaign price list", "Send the new price list to agents"), rows(tasks.list(0)))
    }

    @Test
    fun job43_openTaskDetailFromMyTasks() {
        standIn.signIn()
        val tasks = myTasks()
        StandInRule.waitUntil { rows(tasks.list(0)).isNotEmpty() }
        val list = tasks.list(0).requireView().findViewById<ExpandableListView>(R.id.elvData)
        // The row view is built from the adapter, so clicking its lnContent fires the same
        // listener as tapping the first task of the first group.
        list.expandableListAdapter.getChildView(0, 0, false, null, list).findViewById<View>(R.id.lnContent).performClick()
        val detail = startedAlone<TaskDetailFragment>(tasks.requireActivity())
        val view = detail.requireView()
        StandInRule.waitUntil { view.findViewById<TextView>(R.id.tvTaskName).text.isNotEmpty() }
        assertEquals("Prepare the campaign price list", view.findViewById<TextView>(R.id.tvTaskName).text.toString())
        assertEquals("Q3 sales campaign", view.findViewById<TextView>(R.id.tvProjectName).text.toString())
        assertEquals("In progress", view.findViewById<TextView>(R.id.tvKanbanName).text.toString())
        assertEquals("Nguyen Van An", view.findViewById<TextView>(R.id.tvAssignee).text.toString())
        val day = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")  // the seed has it from 9 days ago to today
        // The expected range is built from today's date at run time, from nine days back through
        // today in dd/MM/yyyy, so it holds on any day.
        assertEquals("${java.time.LocalDate.now().minusDays(9).format(day)} - ${java.time.LocalDate.now().format(day)}", view.findViewById<TextView>(R.id.tvDueDate).text.toString())
        assertEquals(1, view.findViewById<RecyclerView>(R.id.rcvSubTask).adapter!!.itemCount)
        // Exactly one entry is expected in the task's activity list.
        StandInRule.waitUntil { view.findViewById<RecyclerView>(R.id.rcvActivity).adapter!!.itemCount == 1 }
    }

    @Test
    fun job37_switchListTypeFromBottomSheet() {
        standIn.signIn()
        val tasks = myTasks()
        StandInRule.waitUntil { rows(tasks.list(0)).isNotEmpty() }
        val title = tasks.requireView().findViewById<View>(R.id.tbToolbar).findViewById<TextView>(R.id.tvTitle)
        // The toolbar title names the current list type and opens the chooser; picking "Task
        // owner" renames it and brings list 2 into view.
        assertEquals(tasks.getString(R.string.work_not_done), title.text.toString())
        title.performClick()
        tapRowWithText(tasks.shown<BottomSheetChooseTypeTask>()!!.requireView().findViewById(R.id.rcvTypeTask), "Task owner")
        assertEquals("Task owner", title.text.toString())
        StandInRule.waitUntil { rows(tasks.list(2)).isNotEmpty() }
        assertEquals(listOf("Call back the ten largest customers", "Prepare the campaign price list"), rows(tasks.list(2)))
    }

    @Test
    fun job40_markTaskDoneFromRow() {
        standIn.signIn()
        val tasks = myTasks()
        StandInRule.waitUntil { rows(tasks.list(0)).isNotEmpty() }
        val list = tasks.list(0).requireView().findViewById<ExpandableListView>(R.id.elvData)
        // batch delivery: the assignee avatar, then a copy of the task for each of two other members
        list.expandableListAdapter.getChildView(0, 0, false, null, list).findViewById<View>(R.id.ivAvatar).performClick()
        // The avatar opens the member dialog as a child of list 0, so it is looked up from that
        // fragment, not from TaskFragment.
        val people = tasks.list(0).shown<ImplementAndRelateDialog>()!!
        people.requireView().findViewById<View>(R.id.rlBatchDelivery).performClick()
        // Idling the main looper lets the BatchDeliveryFragment be added before it is looked up
        // among the dialog's child fragments.
        shadowOf(Looper.getMainLooper()).idle()
        val batch = people.childFragmentManager.fragments.filterIsInstance<BatchDeliveryFragment>().single()
        StandInRule.waitUntil { batch.requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter?.itemCount == 3 }
        // three ticked, then the first unticked
        listOf("Nguyen Van An", "Tran Thi Binh", "Le Minh Chi", "Nguyen Van An").forEach { tapRowWithText(batch.requireView().findViewById(R.id.rcvMember), it) }
        // Each tap toggles a name, so the four taps leave the second and third members ticked: two
        // copies of the task.
        batch.requireView().findViewById<View>(R.id.tvDone).performClick()
        // Idles again so the work posted when the batch screen closes has run before the member
        // dialog is confirmed.
        shadowOf(Looper.getMainLooper()).idle()
        people.requireView().findViewById<View>(R.id.tvDone).performClick()
        tasks.list(0).shown<DialogConfimrMessage>()!!.requireView().findViewById<View>(R.id.tvAccept).performClick()
        // The success toast is formatted with "2", one for each ticked member.
        assertEquals(tasks.getString(R.string.success_assign_project_user, "2"),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMessageToast).text.toString())
        // Copies are found by name, excluding the original 5002, and their assignees must be
        // exactly the two ticked member ids.
        assertEquals(setOf("a1b2c3d4-0002-0000-0000-000000000002", "a1b2c3d4-0003-0000-0000-000000000003"),
            standIn.server.where("tasks", "TaskName", "Prepare the campaign price list").filter { it.str("TaskID") != "5002" }.map { it.str("AssigneeID") }.toSet())
        // The status icon on the same row marks task 5002 done; the test waits for its Status to
        // become "3", after which list 0 is expected to be empty.
        list.expandableListAdapter.getChildView(0, 0, false, null, list).findViewById<View>(R.id.ivStatus).performClick()
        StandInRule.waitUntil { standIn.server.where("tasks", "TaskID", 5002).single().str("Status") == "3" }
        assertEquals(emptyList<String>(), rows(tasks.list(0)))
    }

    @Test
    fun job38_filterMyTasksByStatus() {
        // Task 5001 gets Status 3 and a new owned task 5010 gets TaskStatus 2; the Completed
        // filter is then expected to keep "Call back the ten largest customers" and the archive
        // filter only the new task.
        standIn.server.where("tasks", "TaskID", 5001).single().addProperty("Status", 3)
        standIn.server.list("tasks").add(obj("TaskID" to 5010, "ProjectID" to 101, "KanbanID" to 1001, "TaskName" to "Print the old catalogue",
            "OwnerID" to "a1b2c3d4-0001-0000-0000-000000000001", "Status" to 1, "TaskStatus" to 2))
        standIn.signIn()
        val tasks = myTasks()
        tasks.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpContent).currentItem = 2
        StandInRule.waitUntil { rows(tasks.list(2)).size == 2 }
        // Both filters open from the second toolbar icon, first through BottomSheetFilterTask and
        // then through the filter's own sheet.
        tasks.requireView().findViewById<View>(R.id.tbToolbar).findViewById<View>(R.id.ivRightSecond).performClick()
        tasks.shown<BottomSheetFilterTask>()!!.requireView().findViewById<View>(R.id.rlStatus).performClick()
        tasks.shown<BottomSheetFilterStatus>()!!.requireView().findViewById<View>(R.id.rlCompleted).performClick()
        StandInRule.waitUntil { rows(tasks.list(2)).size == 1 }
        assertEquals(listOf("Call back the ten largest customers"), rows(tasks.list(2)))

        // the state filter: archived tasks only
        tasks.requireView().findViewById<View>(R.id.tbToolbar).findViewById<View>(R.id.ivRightSecond).performClick()
        tasks.shown<BottomSheetFilterTask>()!!.requireView().findViewById<View>(R.id.rlTaskStatus).performClick()
        tasks.shown<BottomSheetTaskStatus>()!!.requireView().findViewById<View>(R.id.rlArchive).performClick()
        // Waits on the exact list, since a size of one alone would also match the earlier
        // Completed result.
        StandInRule.waitUntil { rows(tasks.list(2)) == listOf("Print the old catalogue") }
        assertEquals(listOf("Print the old catalogue"), rows(tasks.list(2)))
    }

    @Test
    fun job39_approveTaskWaitingForMe() {
        standIn.signIn()
        val tasks = myTasks()
        // The approval banner is awaited until it is visible, and after the approval it is
        // expected to be GONE.
        val banner = tasks.requireView().findViewById<View>(R.id.llListTaskNeedApproval)
        StandInRule.waitUntil { banner.visibility == View.VISIBLE }
        // llViewAllAndCollapse expands the waiting list so its single row can be read.
        tasks.requireView().findViewById<View>(R.id.llViewAllAndCollapse).performClick()
        val waiting = tasks.requireView().findViewById<RecyclerView>(R.id.rcvListTaskNeedApproval)
        val row = rowsOf(waiting).single()
        assertEquals("Approve the campaign budget", row.findViewById<TextView>(R.id.tvTaskName).text.toString())
        val due = standIn.server.where("approvals", "TaskID", 5005).single().str("DueDate")!!
        // Only the end of the deadline text is compared, formatted from the approval's DueDate
        // with DateTimeUtil as "dd/MM, HH:mm", so any label before it is ignored.
        assertTrue(row.findViewById<TextView>(R.id.tvDeadlineApproval).text.toString().endsWith(DateTimeUtil.convertDateTime(due, "dd/MM, HH:mm")))
        row.findViewById<View>(R.id.tvItemApprove).performClick()
        val confirm = tasks.shown<DialogConfirmApproval>()!!
        confirm.requireView().findViewById<EditText>(R.id.edtComment).setText("Budget is fine")
        confirm.requireView().findViewById<View>(R.id.tvConfirm).performClick()

        // The decision is stored on the first entry of the task's Approvers: Status "1" with the
        // typed comment.
        val approval = standIn.server.where("tasks", "TaskID", 5005).single().getAsJsonArray("Approvers")[0].asJsonObject
        assertEquals("1", approval.str("Status"))
        assertEquals("Budget is fine", approval.str("Comment"))
        // Checked right after the confirm click, with no wait: the row leaves the waiting list and
        // the banner is gone.
        assertEquals(0, waiting.adapter!!.itemCount)
        assertEquals(View.GONE, banner.visibility)
    }

    // rules the lists and the add-task screen rest on

    @Test
    fun taskWithoutNameIsNotSaved() {
        standIn.signIn()
        val tasks = myTasks()
        tasks.requireView().findViewById<View>(R.id.tbToolbar).findViewById<View>(R.id.ivRight).performClick()
        val add = startedAlone<DialogAddTask>(tasks.requireActivity())
        StandInRule.waitUntil { add.requireView().findViewById<TextView>(R.id.tvKanbanName).text.isNotEmpty() }
        // The task count is taken before saving, so the last assertion shows that a save with an
        // empty name added no record.
        val before = standIn.server.list("tasks").size()
        add.requireView().findViewById<View>(R.id.tvSave).performClick()
        // The toast must carry the empty-task-name validation message.
        assertEquals(add.getString(R.string.validate_task_name_empty),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMessageToast).text.toString())
        assertEquals(before, standIn.server.list("tasks").size())
    }
}
