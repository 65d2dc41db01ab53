/*
 * Dialog for picking files to attach to an approval request. It lists the task's files plus any
 * newly added camera, gallery or document files, lets the user toggle selection, and hands the
 * selected ones to the consumer on Done. setFiles and setConsumer return the dialog so they can be
 * chained before showing. Captures and file picks arrive through the registered result launchers
 * and go through addNewFiles, which preselects them.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs

import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.registerCaptureImageResult
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.registerChooseFileResult
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import java.io.File
import kotlinx.android.synthetic.main.dialog_file_approval.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseDialogFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.chooseimages.ChooseImageDialogFragment
import vn.com.cyretro.tms.entity.files.EFileType
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.extension.onClick

/**
 * Dialog chọn tệp gửi kèm yêu cầu duyệt: chọn trong tệp của công việc hoặc thêm tệp mới
 * (chụp ảnh, thư viện ảnh, tài liệu)
 */
class DialogFileApproval : BaseDialogFragment() {

    var mChooseImageDialogFragment: ChooseImageDialogFragment? = null
    var captureImageFile: File? = null

    private val files: ArrayList<FileModel> = arrayListOf()
    private var adapter: ChooseFileAdapter? = null
    private var consumer: ((ArrayList<FileModel>) -> Unit)? = null

    /**
     * The capture launcher gets captureImageFile through a lambda, so it reads the field's current
     * value rather than the value at registration.
     */
    val startForResult: ActivityResultLauncher<Intent> = registerCaptureImageResult({ captureImageFile }) { addNewFiles(it) }

    val startForResultFile: ActivityResultLauncher<Intent> =
        registerChooseFileResult { addNewFiles(it) }

    override fun getLayoutId(): Int {
        return R.layout.dialog_file_approval
    }

    override fun getLayoutWidth(): Int {
        // Width is 90% of the screen with integer division; e.g. a 1080 px wide screen gives 1080
        // * 9 / 10 = 972 px.
        return MISACommon.getScreenWidth(requireContext()) * 9 / 10
    }

    override fun getLayoutHeight(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Danh sách tệp để chọn (bản sao, không sửa danh sách gốc)
     */
    fun setFiles(newFiles: ArrayList<FileModel>?): DialogFileApproval {
        files.clear()
        if (!newFiles.isNullOrEmpty()) {
            // The copy is made by serializing with Gson and parsing back through
            // FileListTypeToken; null or empty input just leaves the list cleared.
            files.addAll(
                Gson().fromJson<ArrayList<FileModel>>(
                    Gson().toJson(newFiles), FileListTypeToken().type
                )
            )
        }
        return this
    }

    fun setConsumer(consumer: ((ArrayList<FileModel>) -> Unit)?): DialogFileApproval {
        this.consumer = consumer
        return this
    }

    override fun initView(view: View) {
        // Each tap flips isSelected, treating anything other than true as unselected, and redraws
        // the whole list.
        adapter = ChooseFileAdapter(requireContext(), files) { file ->
            file?.isSelected = file?.isSelected != true
            adapter?.notifyDataSetChanged()
        }
        view.rcvFile.layoutManager = LinearLayoutManager(context)
        view.rcvFile.adapter = adapter
        view.lnCamera.onClick { LaunchCameraAction(this).invoke() }
        view.lnGallery.onClick { OpenImageChooserAction(this).invoke() }
        view.lnDocument.onClick { RequestFilePermissionAction(this).invoke() }
        view.tvCancel.onClick { dismissAllowingStateLoss() }
        view.tvDone.onClick {
            // Only selected items, in list order, are passed as a new ArrayList, and the consumer
            // runs before the dialog is dismissed.
            consumer?.invoke(ArrayList(files.filter { it.isSelected }))
            dismissAllowingStateLoss()
        }
    }

    fun onChooseImageDone(files: ArrayList<FileModel>) {
        // Gallery results are tagged with the image file type on the passed objects before being
        // added.
        files.forEach { it.fileType = EFileType.IMAGE.code }
        addNewFiles(files)
    }

    /**
     * Tệp mới thêm được chọn sẵn
     */
    private fun addNewFiles(newFiles: ArrayList<FileModel>) {
        newFiles.forEach {
            it.isSelected = true
            // A File is built from path only when none is attached and path is non-empty.
            if (it.file == null && !it.path.isNullOrEmpty()) it.file = File(it.path!!)
        }
        files.addAll(newFiles)
        adapter?.notifyDataSetChanged()
    }

}
