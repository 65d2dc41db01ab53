/*
 * Works the project's Document view: it reads the common documents list, uploads a file through
 * the upload dialog and a picker result, and filters by uploader. Fragments are found through
 * all(), because the document fragment and its dialogs can sit in different managers.
 * openUploaders() goes from the filter button to the uploader picker and is shared by both tests.
 * The second test saves the picker with nobody chosen, then expects a toast and the picker still
 * open.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.document

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInRule
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseWhoMade
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.document.filter.DocumentFilterFragment
import vn.com.cyretro.tms.all
import vn.com.cyretro.tms.chooseView
import vn.com.cyretro.tms.openFromProjectsTab
import vn.com.cyretro.tms.rows
import vn.com.cyretro.tms.tap

/** Job 96: the project's documents, uploading one, and filtering them by uploader. */
@RunWith(RobolectricTestRunner::class)
class DocumentFragmentTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun job96_seeUploadAndFilterDocuments() {
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "Document")
        val document = screen.supportFragmentManager.all().filterIsInstance<DocumentFragment>().single().requireView()
        // The header counts one common document before the upload.
        assertEquals("${screen.getString(R.string.common_document)} (1)", document.findViewById<TextView>(R.id.tvCommonDocument).text.toString())
        val list = document.findViewById<View>(R.id.frmCommonDocument).findViewById<RecyclerView>(R.id.rcvListDocument)
        // Measuring the list and laying it out at 1080 by 5000 creates the view holders that
        // findViewHolderForAdapterPosition(0) reads; without a layout that call can return null.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        assertEquals("Campaign brief.pdf", list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.tvFileName).text.toString())

        // Both storage permissions are granted before upload is tapped, so the flow goes on to
        // start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(document.findViewById(R.id.ivUpload))
        tap(screen.supportFragmentManager.all().filterIsInstance<DialogFileUpload>().single().requireView().findViewById(R.id.lnAddDocument))
        // The intent started for a result is kept, so the reply below is delivered for that same
        // request.
        val picker = shadowOf(screen).nextStartedActivityForResult
        // A real file in the app's files folder, so the returned Uri points to content that can be
        // read.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "minutes.txt").apply { writeText("Kick-off minutes") }
        // RESULT_OK with the file's Uri stands for the user choosing that file.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        shadowOf(Looper.getMainLooper()).idle()

        // The server now holds two attachments under MasterID 101, the seeded one and this upload,
        // which matches the header's (2).
        assertEquals(2, standIn.server.where("attachments", "MasterID", 101).size)
        assertEquals("${screen.getString(R.string.common_document)} (2)", document.findViewById<TextView>(R.id.tvCommonDocument).text.toString())

        // filter: uploaded by Le Minh Chi
        val (filter, uploaders) = openUploaders(screen)
        // The row is matched by its shown name, so the order of rows in the picker does not
        // matter.
        tap(rows(uploaders.findViewById(R.id.rcvMember)).first { it.findViewById<TextView>(R.id.tvNameChooseImplementer).text.toString() == "Le Minh Chi" })
        tap(uploaders.findViewById(R.id.tvSave))
        tap(filter.findViewById(R.id.tvApply))
        StandInRule.waitUntil { document.findViewById<TextView>(R.id.tvCommonDocument).text.toString() == "${screen.getString(R.string.common_document)} (0)" }
        // Only the common documents drop to zero under this uploader; the task documents still
        // count one.
        assertEquals("${screen.getString(R.string.task_document)} (1)", document.findViewById<TextView>(R.id.tvTaskDocument).text.toString())
    }

    /** Opens the document filter from the filter button and its uploader row; gives the filter and the uploader picker. */
    private fun openUploaders(screen: AloneFragmentActivity): Pair<View, View> {
        tap(screen.findViewById(R.id.rlFilter))
        val filter = screen.supportFragmentManager.all().filterIsInstance<DocumentFilterFragment>().single().requireView()
        tap(rows(filter.findViewById(R.id.rcvDataFilter)).first { it.findViewById<TextView>(R.id.tvTitle).text == screen.getString(R.string.uploader) })
        val uploaders = screen.supportFragmentManager.all().filterIsInstance<DialogChooseWhoMade>().single().requireView()
        // Waits for the member list to load so the caller's row lookup finds rows; ?: 0 treats a
        // missing adapter as not loaded.
        StandInRule.waitUntil { uploaders.findViewById<RecyclerView>(R.id.rcvMember).adapter?.itemCount ?: 0 > 0 }
        return filter to uploaders
    }

    @Test
    fun job96_uploaderFilterNeedsSomeoneChosen() {
        val screen = openFromProjectsTab(standIn)
        chooseView(screen, "Document")
        val (_, uploaders) = openUploaders(screen)
        // Save is tapped with no uploader chosen.
        tap(uploaders.findViewById(R.id.tvSave))
        assertEquals(screen.getString(R.string.validate_choose_uploader),
            ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.tvMessageToast).text.toString())
        // The picker stays on screen, so a choice can still be made.
        assertTrue(uploaders.isShown)
    }
}
