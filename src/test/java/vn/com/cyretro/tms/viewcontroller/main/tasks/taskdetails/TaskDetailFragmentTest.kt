/*
 * Drives the task-detail screen under Robolectric the way a user would: it taps views, fills in
 * dialogs and answers the activities the screen starts, then checks both what the screen shows and
 * the rows that standIn.server holds afterwards. Every test opens task 5002 through open(), which
 * hands this test's rule to openTaskDetail. Sheets and dialogs are found with shown(), list rows
 * with rowsOf and texts, and stored rows with task() or standIn.server.where. Server rows are Gson
 * objects and str() reads a field as text, so numbers and booleans are compared as strings such as
 * "50" or "true". Some fields, such as Attachments, CustomFieldValue and Mentions, hold JSON
 * inside a string and are parsed a second time. Where the screen answers later, tests route the Rx
 * main-thread scheduler through the main Looper, poll with StandInRule.waitUntil, or sleep.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.chinalwb.are.AREditor
import com.archit.calendardaterangepicker.customviews.DateRangeCalendarView
import java.time.LocalDate
import standin.StandInRule
import standin.StandInServer.Companion.obj
import standin.StandInServer.Companion.str
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.customview.dialog.DialogMessage
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseRelatePeople
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormTimeDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogCommentAction
import vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.reasondelaytime.ReasonDelayDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.RemindTaskDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.TaskDetailDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.WorkProgressBottomSheet
import vn.com.cyretro.tms.rowsOf
import vn.com.cyretro.tms.rowWith
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adddescriptions.AddDescriptionFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.childtaskproportion.ChildTaskProportionFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit.ProcessChooseOrganizationFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.edittaskname.EditTaskNameFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.historycomment.HistoryCommentBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.reactionbottomsheet.ReactionBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.reactionbottomsheet.ReactionListFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.TaskRepeateFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.dialogs.TaskRepeatByYearSelectWeekInMonthDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.repeates.dialogs.TaskRepeatSettingDialog
import vn.com.cyretro.tms.entity.enums.DayInWeekEnum
import vn.com.cyretro.tms.entity.enums.WeekInMonthEnum
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.AddTagFragment
import vn.com.cyretro.tms.viewcontroller.viewimagefulls.ViewImageFullActivity
import vn.com.cyretro.tms.viewcontroller.viewimagefulls.dialogs.DialogFileAction
import vn.com.cyretro.tms.shown
import vn.com.cyretro.tms.tapRowWithText
import vn.com.cyretro.tms.tapDay
import vn.com.cyretro.tms.texts
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.recreated
import vn.com.cyretro.tms.startedAlone
import vn.com.cyretro.tms.chooseInMenu
import vn.com.cyretro.tms.openTaskDetail
import vn.com.cyretro.tms.open as openStarted
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.cropimage.CropImageFragment

/** Jobs 44-70: a task's detail (TaskDetailFragment) and what a user changes there, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TaskDetailFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    /**
     * Every test reaches the detail through this call, passing the rule so that openTaskDetail
     * works against this test's server. Some tests call it again partway through to see what a
     * fresh screen shows from stored data.
     */
    private fun open(taskID: Int) = openTaskDetail(standIn, taskID)

    /**
     * Reads the current text of a TextView in the detail. It throws if the id is missing from the
     * layout.
     */
    private fun text(detail: TaskDetailFragment, id: Int) = detail.requireView().findViewById<TextView>(id).text.toString()

    /**
     * performClick runs the view's click listener directly, without touch events. Its Boolean
     * result, whether a listener ran, is ignored by callers.
     */
    private fun tap(detail: TaskDetailFragment, id: Int) = detail.requireView().findViewById<View>(id).performClick()

    /**
     * Day first, then month, then four-digit year, separated by slashes and zero-padded. Tests use
     * it to build the texts expected in date labels and in date custom fields.
     */
    private val DAY = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")

    /**
     * single() throws unless exactly one row of the tasks table has this TaskID. Tests that expect
     * a task to be gone therefore query where() directly instead.
     */
    private fun task(id: Int) = standIn.server.where("tasks", "TaskID", id).single()

    @Test
    fun job46_setProgress() {
        val detail = open(5002)
        // Tapping tvProcess shows WorkProgressBottomSheet. tv50 picks 50%, and tvSave, an id from
        // the vn.com.cyretro.ml.tms R class, applies it.
        tap(detail, R.id.tvProcess)
        val sheet = detail.shown<WorkProgressBottomSheet>()!!
        sheet.requireView().findViewById<View>(R.id.tv50).performClick()
        sheet.requireView().findViewById<View>(vn.com.cyretro.ml.tms.R.id.tvSave).performClick()
        // Both the label and the stored row are checked. Process is stored without the percent
        // sign, and the stored Status moves to 2 along with it.
        assertEquals("50%", text(detail, R.id.tvProcess))
        assertEquals("50", task(5002).str("Process"))
        assertEquals("2", task(5002).str("Status"))
    }

    @Test
    fun job47_markTaskDone() {
        val detail = open(5002)
        // One tap both selects tvComplete and sets progress to 100%. The stored Status and Process
        // are read straight after the click, with no wait.
        tap(detail, R.id.tvComplete)
        assertTrue(detail.requireView().findViewById<View>(R.id.tvComplete).isSelected)
        assertEquals("100%", text(detail, R.id.tvProcess))
        assertEquals("3", task(5002).str("Status"))
        assertEquals("100", task(5002).str("Process"))
    }

    @Test
    fun job48_changeAssignee() {
        val detail = open(5002)
        tap(detail, R.id.tvAssignee)
        val members = detail.shown<ImplementAndRelateDialog>()!!
        // The member list loads asynchronously, so the test waits for its three rows before
        // tapping by name; a tap made earlier would find no row to match.
        StandInRule.waitUntil { members.requireView().findViewById<RecyclerView>(R.id.rcvMember).adapter?.itemCount == 3 }
        tapRowWithText(members.requireView().findViewById(R.id.rcvMember), "Le Minh Chi")
        members.requireView().findViewById<View>(R.id.tvDone).performClick()
        assertEquals("Le Minh Chi", text(detail, R.id.tvAssignee))
        // The store keeps the chosen member's UserID, not the name shown on screen.
        assertEquals("a1b2c3d4-0003-0000-0000-000000000003", task(5002).str("AssigneeID"))

        tap(detail, R.id.tvRelate)
        val related = detail.shown<DialogChooseRelatePeople>()!!
        val people = related.requireView().findViewById<RecyclerView>(R.id.rcvMember)
        StandInRule.waitUntil { people.adapter?.itemCount == 3 }
        tapRowWithText(people, "Tran Thi Binh")
        related.requireView().findViewById<View>(R.id.tvSave).performClick()
        // PeopleInvolved appears on the task only once the save reaches the server, so the wait is
        // on the field being present. Its single entry shows that only the chosen person was
        // stored.
        StandInRule.waitUntil { task(5002).has("PeopleInvolved") }
        assertEquals("a1b2c3d4-0002-0000-0000-000000000002", task(5002).getAsJsonArray("PeopleInvolved").single().asJsonObject.str("UserID"))
    }

    @Test
    fun job59_commentOnTask() {
        // A name that contains double quotes checks how the mention markup escapes them. The name
        // is set before open so that the picker lists the quoted form.
        standIn.server.where("users", "UserID", "a1b2c3d4-0002-0000-0000-000000000002").single().addProperty("FullName", "Tran Thi Binh \"Bee\"")
        val detail = open(5002)
        detail.requireView().findViewById<EditText>(R.id.edComment).setText("Draft is ready for review")
        tap(detail, R.id.ivSendComment)
        // last() takes the newest comment on the task, because the seed already holds one.
        val saved = standIn.server.where("comments", "TaskID", 5002).last()
        assertEquals("Draft is ready for review", saved.str("CommentContent"))
        // The comment is stored under the signed-in user, a1b2c3d4-0001, whom the test never
        // chooses.
        assertEquals("a1b2c3d4-0001-0000-0000-000000000001", saved.str("UserID"))
        assertTrue(rowsOf(detail.requireView().findViewById(R.id.rcvActivity)).any { texts(it).contains("Draft is ready for review") })

        // a reply shows under the comment it answers
        val parent = { rowsOf(detail.requireView().findViewById(R.id.rcvActivity)).first { texts(it).contains("The supplier list is in the shared folder") } }
        // parent is a lambda so that each call reads the rows again. After a send the adapter
        // rebinds, and a row looked up earlier may no longer be the row on screen.
        parent().findViewById<View>(R.id.tvReply).performClick()
        detail.requireView().findViewById<EditText>(R.id.edComment).setText("Thanks, I found it")
        tap(detail, R.id.ivSendComment)
        // ParentCommentID is the id of the seeded comment the reply was started from, held as the
        // text "1".
        assertEquals("1", standIn.server.where("comments", "CommentContent", "Thanks, I found it").single().str("ParentCommentID"))
        // The reply is listed inside the parent row's own rcvParentComment list, not as a
        // top-level row of rcvActivity.
        assertTrue(rowsOf(parent().findViewById(R.id.rcvParentComment)).any { texts(it).contains("Thanks, I found it") })

        // "@" and part of a name open the picker; the comment names the one chosen
        val box = detail.requireView().findViewById<EditText>(R.id.edComment)
        // Typing "@" with part of a name must make rvMention visible. Tapping a row then replaces
        // the partial text with the full name, as the last row check shows.
        box.text.append("Please check, @bin")
        val picker = detail.requireView().findViewById<RecyclerView>(R.id.rvMention)
        assertTrue(picker.isShown)
        tapRowWithText(picker, "Tran Thi Binh \"Bee\"")
        box.text.append("the prices")
        tap(detail, R.id.ivSendComment)
        val mentioned = standIn.server.where("comments", "TaskID", 5002).last()
        // The stored content is markup in which the mention carries the user's id and full name as
        // attributes, with the quotes in the name written as &quot;.
        assertTrue(mentioned.str("CommentContent")!!.contains("user-id=\"a1b2c3d4-0002-0000-0000-000000000002\""))
        assertTrue(mentioned.str("CommentContent")!!.contains("user-fullname=\"Tran Thi Binh &quot;Bee&quot;\""))
        // Mentions is stored as a JSON string, so it is parsed here, and it must name exactly the
        // one chosen user.
        assertEquals("a1b2c3d4-0002-0000-0000-000000000002", com.google.gson.JsonParser.parseString(mentioned.str("Mentions")).asJsonArray.single().asJsonObject.str("UserID"))
        // one mention span, and its row reads the name once
        assertEquals(1, Regex("dx-mention").findAll(mentioned.str("CommentContent")!!).count())
        // trim() allows spacing around the row's text, but everything between must match exactly,
        // so a repeated name or escaped quotes would fail this check.
        assertTrue(rowsOf(detail.requireView().findViewById(R.id.rcvActivity)).any { row -> texts(row).any { it.trim() == "Please check, @Tran Thi Binh \"Bee\" the prices" } })
    }

    @Test
    fun job61_reactToComment() {
        // Before the screen opens, the seeded comment gets a type 2 reaction from user 0002. The
        // row therefore starts with one reactor, and the tap below adds a second.
        standIn.server.where("comments", "TaskCommentID", 1).single()
            .add("Reactions", com.google.gson.JsonParser.parseString("[{\"UserID\": \"a1b2c3d4-0002-0000-0000-000000000002\", \"ReactionType\": 2}]"))
        val detail = open(5002)
        val log = detail.requireView().findViewById<RecyclerView>(R.id.rcvActivity)
        // Waits until the single seeded comment is bound, so that rowsOf(log)[0] is that comment.
        StandInRule.waitUntil { log.adapter!!.itemCount == 1 }
        rowsOf(log)[0].findViewById<View>(R.id.tvLike).performClick()
        val reactions = standIn.server.where("comments", "TaskCommentID", 1).single().getAsJsonArray("Reactions").map { it.asJsonObject }
        // tvLike stores ReactionType 1 for the signed-in user alongside the earlier entry;
        // filtering single() on UserID picks out the new one.
        assertEquals("1", reactions.single { it.str("UserID") == "a1b2c3d4-0001-0000-0000-000000000001" }.str("ReactionType"))

        val shown = rowsOf(log)[0].findViewById<View>(R.id.rdvReaction)
        assertEquals(View.VISIBLE, shown.visibility)
        shown.performClick()
        val sheet = detail.shown<ReactionBottomSheet>()!!
        // The sheet's pages are child fragments that attach after the sheet shows, so the test
        // waits for them before taking the first ReactionListFragment.
        StandInRule.waitUntil { sheet.childFragmentManager.fragments.isNotEmpty() }
        val people = sheet.childFragmentManager.fragments.filterIsInstance<ReactionListFragment>().first().requireView().findViewById<RecyclerView>(R.id.rvData)
        // Two people are expected: the seeded reactor and the user who just tapped like.
        assertEquals(2, people.adapter!!.itemCount)
        assertTrue(rowsOf(people).any { texts(it).contains("Tran Thi Binh") })
        assertTrue(rowsOf(people).any { texts(it).contains("Nguyen Van An") }) // the new reaction names its user

        // the sheet and its pages, made again when the phone turns, keep the people
        val again = recreated(detail.requireActivity()).supportFragmentManager.all().filterIsInstance<ReactionListFragment>().first()
        // recreated rebuilds the activity as a rotation would. all() on its manager is then used
        // to find the restored ReactionListFragment, which must still list both people.
        assertEquals(2, again.requireView().findViewById<RecyclerView>(R.id.rvData).adapter!!.itemCount)
    }

    @Test
    fun job62_seeCommentEditHistory() {
        val detail = open(5002)
        detail.requireView().findViewById<EditText>(R.id.edComment).setText("Prices are due on Friday")
        tap(detail, R.id.ivSendComment)
        val row = rowsOf(detail.requireView().findViewById(R.id.rcvActivity)).first { texts(it).contains("Prices are due on Friday") }
        // Tapping a comment's content opens DialogCommentAction, and lnEdit puts that comment back
        // into edComment, so the next send changes the comment instead of adding one.
        row.findViewById<View>(R.id.lnContentRoot).performClick()
        detail.shown<DialogCommentAction>()!!.requireView().findViewById<View>(R.id.lnEdit).performClick()
        detail.requireView().findViewById<EditText>(R.id.edComment).setText("Prices are due on Thursday")
        tap(detail, R.id.ivSendComment)
        // single() shows that the edit replaced the comment: the user has exactly one comment, and
        // it holds the new text.
        assertEquals("Prices are due on Thursday", standIn.server.where("comments", "UserID", "a1b2c3d4-0001-0000-0000-000000000001").single().str("CommentContent"))

        // opened again, the comment shows it was edited; the history lists the earlier text
        val again = open(5002)
        val log = again.requireView().findViewById<RecyclerView>(R.id.rcvActivity)
        // Two rows are expected: the seeded comment and the edited one.
        StandInRule.waitUntil { log.adapter!!.itemCount == 2 }
        val edited = rowsOf(log).first { texts(it).contains("Prices are due on Thursday") }.findViewById<View>(R.id.tvUpdated)
        assertEquals(View.VISIBLE, edited.visibility)
        // the history arrives after the sheet is laid out, as on a device
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler {
            // Every request for the main-thread scheduler now gets one backed by the main Looper.
            // Work observed on it therefore runs only as that Looper is idled, and the handler
            // stays set for the rest of the test.
            io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper())
        }
        edited.performClick()
        val history = again.shown<HistoryCommentBottomSheet>()!!.requireView().findViewById<RecyclerView>(vn.com.cyretro.ml.tms.R.id.rcvData)
        // The history sheet must list two entries, one of which is the text from before the edit.
        StandInRule.waitUntil { history.adapter!!.itemCount == 2 }
        assertTrue(rowsOf(history).any { texts(it).contains("Prices are due on Friday") })
    }

    @Test
    fun job60_deleteComment() {
        val detail = open(5002)
        val log = detail.requireView().findViewById<RecyclerView>(R.id.rcvActivity)
        StandInRule.waitUntil { log.adapter!!.itemCount == 1 }
        rowsOf(log)[0].findViewById<View>(R.id.lnContentRoot).performClick()
        detail.shown<DialogCommentAction>()!!.requireView().findViewById<View>(R.id.lnDelete).performClick()
        // The row disappears at once after lnDelete, with no wait, and the server keeps no
        // comments for the task.
        assertEquals(0, log.adapter!!.itemCount)
        assertTrue(standIn.server.where("comments", "TaskID", 5002).isEmpty())
    }

    @Test
    fun job52_addChecklistItem() {
        val detail = open(5002)
        // tvAddCheckList adds an empty item at row 0. Tapping its tvContent swaps in an editable
        // edContent, and the Done action commits the text.
        tap(detail, R.id.tvAddCheckList)
        val checklist = detail.requireView().findViewById<RecyclerView>(R.id.rcvCheckList)
        rowsOf(checklist)[0].findViewById<View>(R.id.tvContent).performClick()
        val content = rowsOf(checklist)[0].findViewById<EditText>(vn.com.cyretro.ml.tms.R.id.edContent)
        content.setText("Check the competitor prices")
        content.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        // CheckList appears on the task only after the save reaches the server.
        StandInRule.waitUntil { task(5002).has("CheckList") }
        assertEquals("Check the competitor prices", task(5002).getAsJsonArray("CheckList")[0].asJsonObject.str("ContentChecklist"))
        Thread.sleep(500) // the save reloads the task's checklist

        val tick = rowsOf(checklist)[0].findViewById<View>(R.id.frmDone)
        // A height above zero means the tick box was laid out after the reload, not just marked
        // visible, so the tap lands on a tick a user could actually see.
        assertTrue(tick.isShown && tick.height > 0)
        tick.performClick()
        assertTrue(rowsOf(checklist)[0].findViewById<android.widget.CheckBox>(R.id.chkDone).isChecked)
        Thread.sleep(1200) // the checklist is sent a second after its last change
        StandInRule.waitUntil { task(5002).getAsJsonArray("CheckList")[0].asJsonObject.str("IsChecked") == "true" }
        // IsChecked is stored as a boolean and reads back as the string "true".
        assertEquals("true", task(5002).getAsJsonArray("CheckList")[0].asJsonObject.str("IsChecked"))

        // a second item, dragged by its handle above the first
        tap(detail, R.id.tvAddCheckList)
        rowsOf(checklist)[1].findViewById<View>(R.id.tvContent).performClick()
        rowsOf(checklist)[1].findViewById<EditText>(vn.com.cyretro.ml.tms.R.id.edContent).apply { setText("Ask for supplier quotes") }
            .onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        // Waits for the second item to be stored before dragging, so the reorder acts on a list of
        // two saved items.
        StandInRule.waitUntil { task(5002).getAsJsonArray("CheckList").size() == 2 }
        Thread.sleep(500)
        // Drags row 1 up by its ivOption handle onto row 0. After the one-second send delay, the
        // stored first item must be the one added second.
        drag(checklist, 1, 0, R.id.ivOption)
        Thread.sleep(1200)
        StandInRule.waitUntil { task(5002).getAsJsonArray("CheckList")[0].asJsonObject.str("ContentChecklist") == "Ask for supplier quotes" }
        assertEquals("Ask for supplier quotes", task(5002).getAsJsonArray("CheckList")[0].asJsonObject.str("ContentChecklist"))
    }

    /** Drags row [from] of [list] by its handle [handle] onto row [to], as a finger does. */
    private fun drag(list: RecyclerView, from: Int, to: Int, handle: Int) {
        val rows = rowsOf(list)
        val grip = rows[from].findViewById<View>(handle)
        // The handle must be visible and carry a content description; a hidden or unlabelled
        // handle fails the drag before any touch is sent.
        assertTrue(grip.isShown && grip.contentDescription.isNotEmpty())
        // The handle's bounds are converted into the list's coordinates, because the touches go to
        // the list, and the finger lands at the centre of those bounds.
        val at = android.graphics.Rect(0, 0, grip.width, grip.height).also { list.offsetDescendantRectToMyCoords(grip, it) }
        val x = at.exactCenterX()
        val y = at.exactCenterY()
        // dy is the vertical distance between the two rows plus one pixel past it, negative when
        // moving to an earlier row. With rows 48 px tall, moving from 1 to 0 gives 0 - 48 - 1 =
        // -49, so the finger moves to y - 12.25 and then to y - 49.
        val dy = if (to < from) rows[to].top - rows[from].top - 1f else rows[to].bottom - rows[from].bottom + 1f
        // Down time, event time and meta state are all 0; only the action and the position change
        // between events.
        fun touch(action: Int, y: Float) = list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, y)
        // Two move steps, a quarter of the way and then the whole way, let the list see movement
        // before the finger lifts, instead of a single jump.
        listOf(dy / 4, dy).forEach { touch(MotionEvent.ACTION_MOVE, y + it) }
        touch(MotionEvent.ACTION_UP, y + dy)
        // Idling the main Looper runs whatever the gesture queued before the caller checks the
        // result.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun job53_addSubtask() {
        val detail = open(5002)
        // The new subtask row is appended last. Its name is typed after the field takes focus,
        // then committed with the Done action.
        tap(detail, R.id.tvAddSubTask)
        val subtasks = detail.requireView().findViewById<RecyclerView>(R.id.rcvSubTask)
        val row = rowsOf(subtasks).last()
        row.findViewById<EditText>(R.id.edtSubTaskName).requestFocus()
        row.findViewById<EditText>(R.id.edtSubTaskName).setText("Ask sales for discount limits")
        row.findViewById<EditText>(R.id.edtSubTaskName).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        // single() on TaskName requires exactly one stored task with the typed name, and ParentID
        // links it to 5002.
        val saved = standIn.server.where("tasks", "TaskName", "Ask sales for discount limits").single()
        assertEquals("5002", saved.str("ParentID"))
        // Two rows are expected: the seeded subtask 5004 and the new one.
        assertEquals(2, subtasks.adapter!!.itemCount)
        assertTrue(rowsOf(subtasks)[1].findViewById<View>(R.id.ivMove).isShown) // the new one is redrawn with its handle

        // the first, dragged by its handle below the new one, is stored second
        drag(subtasks, 0, 1, R.id.ivMove)
        // After the first row is dragged below the new one, the new task holds SortOrder 1 and
        // 5004 holds SortOrder 2.
        assertEquals("1", saved.str("SortOrder"))
        assertEquals("2", task(5004).str("SortOrder"))
    }

    /** Opens the child-task weights of task 5002 from its detail's menu (the project weighs subtasks) once they are listed. */
    private fun openWeights(): Pair<ChildTaskProportionFragment, RecyclerView> {
        // IsAutoProcessTask on project 101 is set before the detail opens. Task 5011 is added as a
        // second child of 5002, so the weights list holds two rows together with 5004.
        standIn.server.where("projects", "ProjectID", 101).single().addProperty("IsAutoProcessTask", true)
        standIn.server.list("tasks").add(obj("TaskID" to 5011, "ProjectID" to 101, "KanbanID" to 1002, "ParentID" to 5002, "TaskName" to "Check competitor prices",
            "OwnerID" to "a1b2c3d4-0001-0000-0000-000000000001", "Status" to 1, "SortOrder" to 2))
        val detail = open(5002)
        detail.chooseInMenu(R.string.child_task_proportion)
        val weights = startedAlone<ChildTaskProportionFragment>(detail.requireActivity())
        val rows = weights.requireView().findViewById<RecyclerView>(R.id.rvChildTask)
        // Waits until both children are listed before returning, so callers can use row 0 right
        // away.
        StandInRule.waitUntil { rows.adapter?.itemCount == 2 }
        return weights to rows
    }

    @Test
    fun job54_setChildTaskWeights() {
        val (weights, rows) = openWeights()
        // One tap on imgIncrease for row 0, followed by confirm, leaves 5004 with weight 2 and
        // 5011 with weight 1, and finishes the weights screen.
        rowsOf(rows)[0].findViewById<View>(R.id.imgIncrease).performClick()
        weights.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        assertEquals("2", task(5004).str("Weight"))
        assertEquals("1", task(5011).str("Weight"))
        assertTrue(weights.requireActivity().isFinishing)
    }

    @Test
    fun job57_attachFile() {
        // Storage and camera permissions are granted up front, so both attach paths run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA)
        val picked = java.io.File(RuntimeEnvironment.getApplication().filesDir, "prices.csv").apply { writeText("Item;Price\nTea;12000\n") }
        val detail = open(5002)
        tap(detail, R.id.tvAddFile)
        tap(detail, R.id.tvAttachFile)
        // the file picker hands back the file the user chose
        val activity = shadowOf(detail.requireActivity())
        // nextStartedActivityForResult takes the picker request off the recorded queue.
        // receiveResult then returns the chosen file's Uri the way the picker would.
        val picker = activity.nextStartedActivityForResult
        assertEquals(android.content.Intent.ACTION_GET_CONTENT, picker.intent.action)
        activity.receiveResult(picker.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(picked)))
        StandInRule.waitUntil { task(5002).has("Attachments") }
        // Attachments is stored as a JSON string, so it is parsed before its single entry is read.
        // The entry's AttachmentID keys the files table, whose Content must equal the bytes
        // written above.
        val attachment = com.google.gson.JsonParser.parseString(task(5002).str("Attachments")).asJsonArray.single().asJsonObject
        assertEquals("Item;Price\nTea;12000\n", standIn.server.where("files", "FileID", attachment.str("AttachmentID")).single().str("Content"))
        StandInRule.waitUntil { detail.requireView().findViewById<RecyclerView>(R.id.rcvFile).adapter!!.itemCount == 1 }
        assertTrue(rowsOf(detail.requireView().findViewById(R.id.rcvFile)).single().let { texts(it).contains(attachment.str("FileName")) })

        // a photo from the camera (asked for after the permission check's delay, as on a device), cropped and uploaded
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler {
            io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper())
        }
        tap(detail, R.id.tvAddFile)
        assertEquals(detail.getString(R.string.task_detail_attach_camera), text(detail, R.id.tvAttachCamera))
        tap(detail, R.id.tvAttachCamera)
        var started: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Each call to nextStartedActivityForResult removes the entry it returns, so the loop
        // keeps the last one seen. Without the elvis operator, a later poll that returns null
        // would lose the camera request.
        StandInRule.waitUntil { started = activity.nextStartedActivityForResult ?: started; started?.intent?.action == android.provider.MediaStore.ACTION_IMAGE_CAPTURE }
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, started?.intent?.action)
        val camera = started!!
        // the camera writes its photo where the app asked (EXTRA_OUTPUT) and answers OK
        val output = camera.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        // A 40 by 30 PNG is written through the content resolver to the camera's output Uri before
        // the OK result, so the app finds a photo there.
        RuntimeEnvironment.getApplication().contentResolver.openOutputStream(output)!!.use {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        // The camera's OK result carries an empty Intent; the photo is read from the app's own
        // output Uri, and the crop activity is started next.
        activity.receiveResult(camera.intent, android.app.Activity.RESULT_OK, android.content.Intent())
        // openStarted brings up the activity the camera result started, and CropImageFragment sits
        // in its frmContainer.
        val crop = openStarted(activity.nextStartedActivity).supportFragmentManager.findFragmentById(R.id.frmContainer) as CropImageFragment
        // the crop screen draws the photo
        var drawn: android.graphics.Bitmap? = null
        // Only this drawBitmap overload is recorded. A view that draws through a different
        // overload would leave drawn null, and the wait below would not end.
        val screen = object : android.graphics.Canvas() {
            override fun drawBitmap(bitmap: android.graphics.Bitmap, src: android.graphics.Rect?, dst: android.graphics.RectF, paint: android.graphics.Paint?) { drawn = bitmap }
        }
        val cropView = crop.requireView().findViewById<View>(R.id.ivCropImage)
        // The photo loads asynchronously, so the view is drawn again on each poll until a bitmap
        // passes through the canvas.
        StandInRule.waitUntil { cropView.draw(screen); drawn != null }
        assertEquals(1016, drawn!!.width)
        crop.requireView().findViewById<TextView>(R.id.tvCropConfirm).apply { assertTrue(isShown && text.isNotEmpty()) }.performClick()
        // Confirming the crop uploads the photo as a second attachment. It is stored with a .jpg
        // name and non-empty content, and the crop activity finishes.
        StandInRule.waitUntil { com.google.gson.JsonParser.parseString(task(5002).str("Attachments")).asJsonArray.size() == 2 }
        val photo = com.google.gson.JsonParser.parseString(task(5002).str("Attachments")).asJsonArray[1].asJsonObject
        assertTrue(photo.str("FileName")!!.endsWith(".jpg"))
        assertTrue(standIn.server.where("files", "FileID", photo.str("AttachmentID")).single().str("Content")!!.isNotEmpty())
        assertTrue(crop.requireActivity().isFinishing)
    }

    /** The row of custom field [name] in the detail [detail]. */
    private fun customField(detail: TaskDetailFragment, name: String) =
        rowsOf(detail.requireView().findViewById(R.id.rcvCustomField)).first { texts(it).contains(name) }

    /** The value the store holds for custom field [id] of task 5002. */
    private fun customFieldValue(id: Int) = com.google.gson.JsonParser.parseString(task(5002).str("CustomFieldValue")).asJsonArray
        .map { it.asJsonObject }.single { it.str("CustomFieldID") == "$id" }.str("TaskValue")!!

    @Test
    fun job55_editCustomFields() {
        val detail = open(5002)
        // a list field: choose another value
        customField(detail, "Price level").findViewById<View>(R.id.tvValue).performClick()
        // The list dialog's rows are tapped by text. TaskValue for a list field is itself JSON, so
        // it is parsed to read the chosen Name.
        tapRowWithText(detail.shown<CustomFieldListDialog>()!!.requireView().findViewById(R.id.rcv), "Wholesale")
        assertEquals("Wholesale", com.google.gson.JsonParser.parseString(customFieldValue(5501)).asJsonObject.str("Name"))

        // a date field: tap the 18th of this month
        customField(detail, "Prices valid from").findViewById<View>(R.id.lnDate).performClick()
        // withDayOfMonth(18) keeps the current month and year and changes only the day.
        val day = LocalDate.now().withDayOfMonth(18)
        tapDay(detail.shown<DialogChooseSingleDate>()!!.requireView().findViewById(R.id.calendar), day)
        // The date field stores the day as text in the DAY pattern.
        assertEquals(day.format(DAY), customFieldValue(5502))

        // an organisation-unit field: choose the Sales unit
        customField(detail, "Unit in charge").findViewById<View>(R.id.rlOrganization).performClick()
        val units = detail.shown<ProcessChooseOrganizationFragment>()!!
        val list = units.requireView().findViewById<RecyclerView>(R.id.rcvData)
        // Four organisation units load asynchronously; the wait keeps the search for the Sales row
        // from running on an empty list.
        StandInRule.waitUntil { list.adapter?.itemCount == 4 }
        rowsOf(list).first { texts(it).contains("Sales") }.findViewById<View>(R.id.lnRoot).performClick()
        units.requireView().findViewById<View>(R.id.tvSave).performClick()
        // The unit value is JSON text that must name Sales in OrganizationUnitName.
        assertTrue(customFieldValue(5503).contains("\"OrganizationUnitName\":\"Sales\""))

        // opened again, the detail shows the three values
        val again = open(5002)
        // Each value is read from the freshly opened screen, so the check is on stored data, not
        // on state left behind in the first screen.
        assertEquals("Wholesale", customField(again, "Price level").findViewById<TextView>(R.id.tvValue).text.toString())
        assertEquals(day.format(DAY), customField(again, "Prices valid from").findViewById<TextView>(R.id.tvDate).text.toString())
        assertTrue(texts(customField(again, "Unit in charge").findViewById(R.id.flexBoxOrganization)).contains("Sales"))
    }

    /** Task 5002 lists prices.csv (uploaded with [content]); opens its detail and taps the file, as the viewer shows it. */
    private fun openAttachment(content: String): ViewImageFullActivity {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The file row and the task's Attachments JSON share the id 9f1c2d3e.csv, which links the
        // listed attachment to its stored content.
        standIn.server.list("files").add(obj("FileID" to "9f1c2d3e.csv", "FileName" to "prices.csv", "FileType" to "csv", "Content" to content))
        task(5002).addProperty("Attachments", "[{\"AttachmentID\": \"9f1c2d3e.csv\", \"FileName\": \"prices.csv\", \"MasterID\": 5002, " +
            "\"MasterType\": 0, \"UserID\": \"a1b2c3d4-0001-0000-0000-000000000001\"}]")
        val detail = open(5002)
        val files = detail.requireView().findViewById<RecyclerView>(R.id.rcvFile)
        StandInRule.waitUntil { files.adapter!!.itemCount == 1 }
        tapRowWithText(files, "prices.csv")
        // Robolectric records the viewer intent instead of starting it. Building
        // ViewImageFullActivity from that intent and calling setup() takes the activity through to
        // resume.
        val intent = shadowOf(detail.requireActivity()).nextStartedActivity
        return org.robolectric.Robolectric.buildActivity(ViewImageFullActivity::class.java, intent).setup().get()
    }

    /** Taps the viewer's more button, then [action] in its file menu. */
    private fun ViewImageFullActivity.chooseFileAction(action: Int) {
        findViewById<View>(R.id.ivMore).performClick()
        // Idling lets the menu dialog's fragment transaction run so the dialog can be found.
        // last() takes the newest menu, because earlier calls may have left one in the manager.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        supportFragmentManager.fragments.filterIsInstance<DialogFileAction>().last().requireView().findViewById<View>(action).performClick()
    }

    @Test
    fun job58_viewAttachmentFullScreen() {
        val viewer = openAttachment("Item;Price\nTea;12000\n")
        assertEquals("prices.csv", viewer.findViewById<TextView>(R.id.tvFileName).text.toString())
        // The pager holds one page, for the one attachment.
        assertEquals(1, viewer.findViewById<androidx.viewpager.widget.ViewPager>(R.id.vpViewImageDetails).adapter!!.count)

        // download: the stand-in's bytes, opened in a viewer app
        viewer.chooseFileAction(R.id.lnDownload)
        // The download finishes asynchronously, so the test waits for the ACTION_VIEW intent. It
        // then checks that the bytes landed in a file named after the FileID, in the folder
        // getRootDirPath returns.
        StandInRule.waitUntil { shadowOf(viewer).peekNextStartedActivity() != null }
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(viewer).nextStartedActivity.action)
        assertEquals("Item;Price\nTea;12000\n", java.io.File(vn.com.cyretro.tms.common.MISACommon.getRootDirPath(viewer), "9f1c2d3e.csv").readText())

        // share: the downloaded file goes to the share chooser
        viewer.chooseFileAction(R.id.lnShare)
        // Share starts a chooser that wraps an ACTION_SEND intent.
        val chooser = shadowOf(viewer).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(android.content.Intent.ACTION_SEND, chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!.action)

        // delete: gone from the stand-in and from the task's files
        viewer.chooseFileAction(R.id.lnDelete)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Delete asks for confirmation in a DialogMessage. Accepting it removes the file row and
        // finishes the viewer.
        viewer.supportFragmentManager.fragments.filterIsInstance<DialogMessage>().last().requireView().findViewById<View>(R.id.tvAccept).performClick()
        StandInRule.waitUntil { viewer.isFinishing }
        assertTrue(viewer.isFinishing)
        assertTrue(standIn.server.where("files", "FileID", "9f1c2d3e.csv").isEmpty())
        // A freshly opened detail lists no files, so the deleted attachment is no longer shown for
        // the task.
        val again = open(5002)
        StandInRule.waitUntil { again.requireView().findViewById<RecyclerView>(R.id.rcvFile).adapter!!.itemCount == 0 }
        assertEquals(0, again.requireView().findViewById<RecyclerView>(R.id.rcvFile).adapter!!.itemCount)
    }

    @Test
    fun job69_archiveTask() {
        val detail = open(5002)
        tap(detail, R.id.ivMore)
        val sheet = detail.shown<TaskDetailDialog>()!!.requireView().findViewById<RecyclerView>(R.id.rvData)
        // rowWith finds the sheet row whose tvTitleTextIconCheck shows the calendar label, and
        // that row's icon must have a drawable.
        val calendar = rowWith(sheet, R.id.tvTitleTextIconCheck, detail.getString(R.string.more_google_calendar))
        assertTrue(calendar.findViewById<ImageView>(R.id.ivIcon).drawable != null) // job 74: the row binds
        tapRowWithText(sheet, detail.getString(R.string.project_info_stored))
        val confirm = detail.shown<DialogConfimrMessage>()!!.requireView()
        // The confirm title is confirm_archive formatted with the task's stored name.
        assertEquals(detail.getString(R.string.confirm_archive, task(5002).str("TaskName")), confirm.findViewById<TextView>(R.id.tvTitle).text.toString())
        confirm.findViewById<View>(R.id.tvAccept).performClick()
        // Accepting sets the stored TaskStatus to 2 and finishes the detail's activity.
        assertEquals("2", task(5002).str("TaskStatus"))
        assertTrue(detail.requireActivity().isFinishing)
    }

    @Test
    fun job70_deleteTask() {
        val detail = open(5002)
        tap(detail, R.id.ivMore)
        tapRowWithText(detail.shown<TaskDetailDialog>()!!.requireView().findViewById(R.id.rvData), detail.getString(R.string.delete))
        detail.shown<DialogConfimrMessage>()!!.requireView().findViewById<View>(R.id.tvAccept).performClick()
        // Deleting 5002 also removes its subtask 5004 from the tasks table.
        assertTrue(standIn.server.where("tasks", "TaskID", 5002).isEmpty())
        assertTrue(standIn.server.where("tasks", "TaskID", 5004).isEmpty())
        assertTrue(detail.requireActivity().isFinishing)
    }

    @Test
    fun job44_renameTask() {
        val detail = open(5002)
        fun rename(name: String) {
            tap(detail, R.id.tvTaskName)
            // Each rename goes through EditTaskNameFragment and is saved with its toolbar's
            // tvRight.
            val edit = startedAlone<EditTaskNameFragment>(detail.requireActivity())
            edit.requireView().findViewById<EditText>(R.id.edtTaskName).setText(name)
            edit.requireView().findViewById<View>(R.id.tbToolbar).findViewById<View>(R.id.tvRight).performClick()
        }
        // a name of spaces is refused by the server, and the detail keeps the name it has
        listOf("Prepare the Q3 price list", "   ").forEach { name ->
            rename(name)
            // The first pass sets the name. The second pass, all spaces, must leave both the label
            // and the stored name as the first pass set them.
            assertEquals("Prepare the Q3 price list", text(detail, R.id.tvTaskName))
            assertEquals("Prepare the Q3 price list", task(5002).str("TaskName"))
        }
    }

    @Test
    fun job45_editDescription() {
        val detail = open(5002)
        tap(detail, R.id.tvDescription)
        val edit = startedAlone<AddDescriptionFragment>(detail.requireActivity())
        // The text goes into the AREditor's mAre. The label must equal it after trimming, while
        // the stored Description only has to contain it.
        edit.requireView().findViewById<AREditor>(R.id.areEditor).mAre.setText("Prices for the 20 best-selling items")
        edit.requireView().findViewById<View>(R.id.tbToolbar).findViewById<View>(R.id.tvRight).performClick()
        assertEquals("Prices for the 20 best-selling items", text(detail, R.id.tvDescription).trim())
        assertTrue(task(5002).str("Description")!!.contains("Prices for the 20 best-selling items"))
    }

    @Test
    fun job49_changeDueDate() {
        // the project asks for a reason when a due date moves later
        standIn.server.where("projects", "ProjectID", 101).single().addProperty("IsReasonTimeDelay", true)
        // Each move picks a new end day in FormDateDialog. Because the project asks for reasons, a
        // ReasonDelayDialog must follow, and EndDate must then start with the day in ISO form.
        fun moveDueDate(detail: TaskDetailFragment, due: LocalDate, why: String) {
            tap(detail, R.id.tvDueDate)
            val form = detail.shown<FormDateDialog>()!!
            form.requireView().findViewById<View>(R.id.lnEndDate).performClick()
            tapDay(form.requireView().findViewById(R.id.calendar), due)
            form.requireView().findViewById<View>(R.id.tvDone).performClick()
            val reason = detail.shown<ReasonDelayDialog>()!!
            reason.requireView().findViewById<EditText>(R.id.edReason).setText(why)
            reason.requireView().findViewById<View>(R.id.tvAccept).performClick()
            assertTrue(task(5002).str("EndDate")!!.startsWith(due.toString()))
        }
        // the seed has the task from 9 days ago to today
        val today = LocalDate.now()
        val detail = open(5002)
        moveDueDate(detail, today.plusDays(7), "The supplier sent prices late")
        // The label joins the start and end dates with " - ", each in the DAY pattern; the start
        // stays nine days back.
        assertEquals("${today.minusDays(9).format(DAY)} - ${today.plusDays(7).format(DAY)}", text(detail, R.id.tvDueDate))
        // delayHistory holds exactly one record, and it carries the reason that was typed.
        assertTrue(standIn.server.list("delayHistory").single().toString().contains("The supplier sent prices late"))
        // opened again, the due date the stand-in stored from that change moves later: a reason again
        moveDueDate(open(5002), today.plusDays(9), "The printer is late")
        assertTrue(standIn.server.list("delayHistory")[1].toString().contains("The printer is late"))
    }

    @Test
    fun job50_markImportantAndUrgent() {
        val detail = open(5002)
        tap(detail, R.id.ivImportant)
        tap(detail, R.id.ivUrgent)
        assertTrue(detail.requireView().findViewById<View>(R.id.ivImportant).isSelected)
        assertTrue(detail.requireView().findViewById<View>(R.id.ivUrgent).isSelected)
        // With both marks selected, the stored MarkImportance is 3; clearing important alone
        // leaves it at 2.
        assertEquals("3", task(5002).str("MarkImportance"))
        tap(detail, R.id.ivImportant)
        assertEquals("2", task(5002).str("MarkImportance"))
    }

    @Test
    fun job51_addTagToTask() {
        // A copy of tag 1, given TagID 3 and the name "Ưu tiên", makes the list show three
        // unselected tags.
        standIn.server.list("tags").add(standIn.server.where("tags", "TagID", 1).single().deepCopy().apply { addProperty("TagID", 3); addProperty("TagName", "Ưu tiên") })
        val detail = open(5002)
        tap(detail, R.id.tvAddTag)
        val tags = startedAlone<AddTagFragment>(detail.requireActivity())
        val list = tags.requireView().findViewById<RecyclerView>(R.id.rvTagUnSelect)
        StandInRule.waitUntil { list.adapter?.itemCount == 3 }
        tapRowWithText(list, "Pricing")
        // Choosing Pricing moves it into flTag and out of the unselected list, and its id is
        // stored as TagIDs.
        assertEquals(1, tags.requireView().findViewById<ViewGroup>(R.id.flTag).childCount)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("2", task(5002).str("TagIDs"))
        assertTrue(detail.isChange)
        // a second tag, found by a search typed with its accents, joins the first
        tags.requireView().findViewById<View>(R.id.svSearch).findViewById<EditText>(R.id.etSearch).setText("ưu")
        // The lower-case search typed with its accents must still list "Ưu tiên". TagIDs then
        // holds both ids, joined by ";" in the order they were chosen.
        tapRowWithText(list, "Ưu tiên")
        assertEquals("2;3", task(5002).str("TagIDs"))
    }

    @Test
    fun job64_remindBeforeDueDate() {
        val detail = open(5002)
        tap(detail, R.id.ivMore)
        tapRowWithText(detail.shown<TaskDetailDialog>()!!.requireView().findViewById(R.id.rvData), detail.getString(R.string.remind_task))
        // Saving with the dialog's defaults stores a ReminderType and a ReminderDeadline of 30.
        detail.shown<RemindTaskDialog>()!!.requireView().findViewById<View>(R.id.btnSave).performClick()
        assertTrue(task(5002).has("ReminderType"))
        assertEquals("30", task(5002).str("ReminderDeadline"))
    }

    @Test
    fun job65_repeatTaskEveryWeek() {
        val detail = open(5002)
        tap(detail, R.id.ivMore)
        tapRowWithText(detail.shown<TaskDetailDialog>()!!.requireView().findViewById(R.id.rvData), detail.getString(R.string.task_repeat))
        // the repeat arrives after the screen is set up, as on a device
        io.reactivex.android.plugins.RxAndroidPlugins.setMainThreadSchedulerHandler {
            io.reactivex.android.schedulers.AndroidSchedulers.from(android.os.Looper.getMainLooper())
        }
        // The repeat screen's fields fill only after the stored repeat arrives, which the wait
        // detects when tvRepeatHour gets text.
        val repeat = startedAlone<TaskRepeateFragment>(detail.requireActivity())
        fun view(id: Int) = repeat.requireView().findViewById<View>(id)
        StandInRule.waitUntil { view(R.id.tvRepeatHour).let { it is TextView && it.text.isNotEmpty() } }
        (view(R.id.swActive) as SwitchCompat).isChecked = true
        // With swActive switched on, weekly mode shows seven weekday rows.
        view(R.id.tvRepeatByWeek).performClick()
        // weekly: the seven weekdays, Monday to Friday chosen; Saturday added
        val days = repeat.requireView().findViewById<RecyclerView>(R.id.rvDayInWeek)
        assertEquals(7, rowsOf(days).size)
        // Tapping Saturday adds it to the five weekdays already chosen.
        tapRowWithText(days, repeat.getString(DayInWeekEnum.SAT.textId))
        // the weekday of a month: picked in its dialog
        view(R.id.tvRepeatByMonth).performClick()
        view(R.id.lnRadioByWeekInMonth).performClick()
        val weekday = repeat.shown<TaskRepeatByYearSelectWeekInMonthDialog>()!!.requireView()
        tapRowWithText(weekday.findViewById(R.id.rvWeekInMonth), repeat.getString(WeekInMonthEnum.values().last().textId))
        weekday.findViewById<View>(R.id.tvDone).performClick()
        assertTrue((view(R.id.tvRepeatByWeeKSelected) as TextView).text.endsWith(repeat.getString(WeekInMonthEnum.values().last().textId).lowercase()))
        view(R.id.tvRepeatByWeek).performClick()
        // the settings: copy from the last record
        view(R.id.lnRepeatSetting).performClick()
        val setting = repeat.shown<TaskRepeatSettingDialog>()!!.requireView()
        // lnRadioSecond is the copy-from-last-record option, and it is saved as IsFirstRecord
        // false.
        setting.findViewById<View>(R.id.lnRadioSecond).performClick()
        setting.findViewById<View>(R.id.tvDone).performClick()
        // the time: 08:30
        view(R.id.lnRepeatTime).performClick()
        val time = repeat.shown<FormTimeDialog>()!!.requireView()
        // hour and minute are set on the TimePicker directly; btnFinish then writes 08:30 into
        // tvRepeatHour.
        time.findViewById<android.widget.TimePicker>(R.id.timePicker).apply { hour = 8; minute = 30 }
        time.findViewById<View>(R.id.btnFinish).performClick()
        assertEquals("08:30", (view(R.id.tvRepeatHour) as TextView).text.toString())
        // the end: the 15th of the next month
        view(R.id.lnEndDate).performClick()
        val calendar = repeat.shown<DialogChooseSingleDate>()!!.requireView().findViewById<DateRangeCalendarView>(R.id.calendar)
        tapDay(calendar, LocalDate.now().plusMonths(1).withDayOfMonth(15))
        // substring(0, 2) reads the day from a label that puts the day first.
        assertEquals("15", (view(R.id.tvEndDate) as TextView).text.substring(0, 2))
        view(R.id.tvConfirm).performClick()
        // The repeat row is written asynchronously; single() then requires exactly one repeat for
        // the task.
        StandInRule.waitUntil { standIn.server.where("repeats", "TaskID", 5002).isNotEmpty() }
        val saved = standIn.server.where("repeats", "TaskID", 5002).single()
        assertEquals("1", saved.str("IsRepeat"))
        assertEquals("true", task(5002).str("IsRepeat"))
        // DayOfWeek must hold six values: the five preselected days plus Saturday.
        assertTrue(saved.toString(), saved.str("RepeatConfig")!!.contains("\"DayOfWeek\":\"2,3,4,5,6,7\""))
        assertTrue(saved.toString(), saved.str("SettingRepeat")!!.contains("\"IsFirstRecord\":false"))
        // In a timestamp laid out as date, a one-character separator, then time, characters 11 to
        // 15 hold the hours and minutes.
        assertTrue(saved.toString(), saved.str("RepeatTime")!!.substring(11, 16) == "08:30")
        // The first argument is the failure message, the whole saved row; the start and end dates
        // must differ.
        assertNotEquals(saved.toString(), saved.str("StartDate"), saved.str("EndDate"))
    }

    // rules the detail rests on

    @Test
    fun taskOfAnotherCompanyDoesNotOpen() {
        val detail = open(5002)
        // Navigating to 6001 must only show a toast. It starts no activity and adds no second
        // detail fragment.
        TaskBusiness.navigateToTaskDetail(detail.requireActivity() as AloneFragmentActivity, 6001) {}
        assertEquals(detail.getString(R.string.not_permision_view_task), toast())
        assertEquals(null, shadowOf(detail.requireActivity()).nextStartedActivity)
        assertEquals(1, detail.requireActivity().supportFragmentManager.fragments.filterIsInstance<TaskDetailFragment>().size)
    }

    @Test
    fun emptyCommentIsNotSent() {
        val detail = open(5002)
        detail.requireView().findViewById<EditText>(R.id.edComment).setText("   ")
        tap(detail, R.id.ivSendComment)
        // The count stays at the one seeded comment.
        assertEquals(1, standIn.server.where("comments", "TaskID", 5002).size)
    }

    @Test
    fun weightsOfARemovedSubtaskAreNotSaved() {
        val (weights, rows) = openWeights()
        rowsOf(rows)[0].findViewById<View>(R.id.imgIncrease).performClick()
        // 5004 is removed from the server after its row was listed and changed, so the save on
        // confirm fails.
        standIn.server.list("tasks").removeAll { it.asJsonObject.str("TaskID") == "5004" }
        weights.requireView().findViewById<View>(R.id.tvConfirm).performClick()
        // The failure shows ApplicationError, and the screen stays open.
        assertEquals(weights.getString(R.string.ApplicationError), toast())
        assertTrue(!weights.requireActivity().isFinishing)
    }

    @Test
    fun customFieldTheUserMayNotEditDoesNotOpen() {
        // IsEdit false on field 5501 is set before open, so the detail sees it when it binds the
        // field.
        standIn.server.where("customFields", "CustomFieldID", 5501).single().addProperty("IsEdit", false)
        val detail = open(5002)
        customField(detail, "Price level").findViewById<View>(R.id.tvValue).performClick()
        assertEquals(detail.getString(R.string.no_permission), toast())
        // No dialog is shown, and the stored value keeps the seeded Retail.
        assertEquals(null, detail.shown<CustomFieldListDialog>())
        assertEquals("Retail", com.google.gson.JsonParser.parseString(customFieldValue(5501)).asJsonObject.str("Name"))
    }

    @Test
    fun attachmentTheServerNoLongerHasIsNotDownloaded() {
        val viewer = openAttachment("Item;Price\n")
        // The file row is removed after the viewer has opened, so only the download request meets
        // the missing file.
        standIn.server.list("files").removeAll { it.asJsonObject.str("FileID") == "9f1c2d3e.csv" }
        viewer.chooseFileAction(R.id.lnDownload)
        // The error arrives asynchronously as a toast, so the wait is on any toast appearing.
        StandInRule.waitUntil { ShadowToast.getLatestToast() != null }
        assertEquals(viewer.getString(R.string.ApplicationError), toast())
        assertEquals(null, shadowOf(viewer).nextStartedActivity)
    }

    /**
     * Reads the message from the latest toast's custom view through tvMessageToast. With no toast
     * shown, getLatestToast returns null and the call throws.
     */
    private fun toast() = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMessageToast).text.toString()
}

