/*
 * Creates or edits an approval request for a task: approvers, due date, description and
 * attachments. The task and approval arrive as JSON strings in the arguments built by newBundle.
 * initView parses them into the presenter, decides edit mode from the approval's ID, wires the
 * pickers, then loads the task and, in edit mode, the approval detail. The picked due date, hour
 * mode and files stay in fragment fields until processSave copies them into the approval. After
 * onSaveSuccess, files with no fileId are uploaded, and saveFileSuccess posts an event and closes
 * the activity.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit

import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.showLicenseRefusal
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.registerCaptureImageResult
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.registerChooseFileResult
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import java.io.File
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_approval_add_and_edit.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.chooseimages.ChooseImageDialogFragment
import vn.com.cyretro.tms.entity.enums.AddFileDialogActionEnum
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskApprovalSaveEvent
import vn.com.cyretro.tms.eventbus.TaskApprovalUpdateEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDateAndHour
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.adapters.ApprovalAddAndEditFileAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs.DialogAddFileAction
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs.DialogFileApproval

/**
 * Gửi hoặc sửa yêu cầu phê duyệt: người duyệt, hạn duyệt, nội dung và tệp đính kèm
 */
class ApprovalAddAndEditFragment : BaseFragment<ApprovalAddAndEditPresenter>(), IApprovalAddAndEditView {

    companion object {
        private const val KEY_TASK = "KEY_TASK"
        private const val KEY_APPROVAL = "KEY_APPROVAL"

        /**
         * The approval key is written only when an approval is given, so a missing key later means
         * a new request.
         */
        fun newBundle(taskDetail: TaskDetailEntity?, taskApproval: TaskApproval? = null): Bundle {
            return Bundle().apply {
                putString(KEY_TASK, Gson().toJson(taskDetail))
                taskApproval?.let { putString(KEY_APPROVAL, Gson().toJson(it)) }
            }
        }
    }

    var mChooseImageDialogFragment: ChooseImageDialogFragment? = null
    var captureImageFile: File? = null
    var selectEndTime: Boolean = false
    /**
     * Stays null until a date is picked or a loaded approval has one; while null, setViewDueDate
     * shows an empty date.
     */
    var dueDateCalendar: Calendar? = null

    private var isEdit = false
    private var fileAdapter: ApprovalAddAndEditFileAdapter? = null
    /**
     * The single list the file adapter shows; every change to it is followed by
     * notifyDataSetChanged.
     */
    private val listFile: ArrayList<FileModel> = arrayListOf()

    /**
     * Registered while the fragment is constructed. It takes a getter for captureImageFile instead
     * of its value, which is still null here.
     */
    private val startForResult: ActivityResultLauncher<Intent> = registerCaptureImageResult({ captureImageFile }) { updateListFile(it) }

    val startForResultFile: ActivityResultLauncher<Intent> =
        registerChooseFileResult { updateListFile(it) }

    fun getStartForResult(): ActivityResultLauncher<Intent> = startForResult

    override fun getPresenter(): ApprovalAddAndEditPresenter {
        return ApprovalAddAndEditPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_approval_add_and_edit
    }

    override fun initView(view: View) {
        try {
            // The task is parsed first because the default new approval below copies its taskID.
            mPresenter.taskDetail = arguments?.getString(KEY_TASK)?.let {
                MISACommon.convertJsonToObject(it, TaskDetailEntity::class.java)
            }
            val approval = arguments?.getString(KEY_APPROVAL)?.let {
                MISACommon.convertJsonToObject(it, TaskApproval::class.java)
            }
            // Edit mode needs an approval that has a taskApprovalID; an approval without one is
            // treated as new.
            isEdit = approval?.taskApprovalID != null
            // A new request starts with the task's taskID and state 1.
            mPresenter.taskApproval = approval ?: TaskApproval(taskID = mPresenter.taskDetail?.taskID, state = 1)
            fileAdapter = ApprovalAddAndEditFileAdapter(requireContext(), listFile) { file ->
                listFile.remove(file)
                fileAdapter?.notifyDataSetChanged()
            }
            rcvFile.layoutManager = LinearLayoutManager(context)
            rcvFile.adapter = fileAdapter
            ivBack.onClick { mActivity.onBackPressed() }
            tvSave.onClick { processSave() }
            lnApprover.onClick { showChooseApprover() }
            // The dialog opens on the current due date and hour mode; DueDateChangedLambda handles
            // the chosen value.
            lnDueDate.onClick {
                DialogChooseSingleDateAndHour()
                    .setCurrentDate(dueDateCalendar)
                    .setIsSelectHour(selectEndTime)
                    .setConsumer(DueDateChangedLambda(this))
                    .show(parentFragmentManager)
            }
            lnAttachFile.onClick {
                DialogAddFileAction().setConsumer { action ->
                    when (action) {
                        AddFileDialogActionEnum.CAMERA -> CaptureImageLambda(this).invoke()
                        AddFileDialogActionEnum.GALLERY -> ChooseImageDialogLambda(this).invoke()
                        AddFileDialogActionEnum.DOCUMENT -> ChooseFileLambda(this).invoke()
                        else -> {}
                    }
                }.show(parentFragmentManager, null)
            }
            tvManageFile.onClick {
                // Every file is marked selected so all start checked in the manager. The consumer
                // then clears the list and refills it with only the files the dialog returns, for
                // example 2 of 3 if one is unchecked.
                listFile.forEach { it.isSelected = true }
                DialogFileApproval().setFiles(listFile).setConsumer { selected ->
                    listFile.clear()
                    updateListFile(selected)
                }.show(parentFragmentManager)
            }
            // Shows what is already known before any network result arrives.
            setViewApproval()
            mPresenter.getTaskDetail()
            // A new request has nothing to load, so the presenter's flag is set directly instead
            // of calling getApprovalDetail.
            if (isEdit) mPresenter.getApprovalDetail() else mPresenter.getApprovalSuccess = true
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Chọn người duyệt trong dự án của công việc
     */
    private fun showChooseApprover() {
        val approval = mPresenter.taskApproval ?: return
        ImplementAndRelateDialog().apply {
            chooseImplementerMode = false
            taskDetail = mPresenter.taskDetail
            projectId = mPresenter.taskDetail?.projectID
            // Current approvers are turned into Members carrying only userID and fullName so the
            // dialog can show them as already chosen.
            relatePeopleList = ArrayList(approval.detailTaskApprovalUsersDisplay?.map {
                Member(userID = it.userID, fullName = it.fullName)
            } ?: listOf())
            // Writes the picked members into the approval, then refreshes the approver text.
            selectRelatePeopleConsumer = { members ->
                approval.setMemberApproval(members)
                setViewApproval()
            }
        }.show(parentFragmentManager)
    }

    /**
     * Thêm tệp đã chọn (ảnh, chụp ảnh, tài liệu) vào danh sách đính kèm
     */
    fun updateListFile(files: ArrayList<FileModel>) {
        // Files that have only a path get a File built from it; a null or empty path leaves file
        // null.
        files.forEach { file ->
            if (file.file == null && !file.path.isNullOrEmpty()) file.file = File(file.path!!)
        }
        listFile.addAll(files)
        fileAdapter?.notifyDataSetChanged()
    }

    fun setViewDueDate() {
        // With no picked date the format string gets an empty argument; otherwise it gets the
        // approval's dueDateText.
        tvDueDate.text = getString(R.string.approval_due_date_v2, if (dueDateCalendar == null) "" else mPresenter.taskApproval?.dueDateText)
    }

    private fun setViewApproval() {
        // Returns early because the synthetic view lookups below need an existing view.
        if (view == null) return
        val approval = mPresenter.taskApproval
        tvApprover.text = approval?.detailTaskApprovalUsersDisplay?.takeIf { it.isNotEmpty() }
            ?.joinToString(", ") { it.fullName ?: "" } ?: getString(R.string.choose_approver)
        // The description is filled only into an empty field, so a reload does not overwrite text
        // the user typed.
        if (edtContent.text.isNullOrEmpty()) edtContent.setText(approval?.Description ?: "")
        setViewDueDate()
    }

    private fun processSave() {
        val approval = mPresenter.taskApproval ?: return
        // At least one approver is required; the error reuses the choose_approver text.
        if (approval.detailTaskApprovalUsersDisplay.isNullOrEmpty()) {
            showToastError(getString(R.string.choose_approver))
            return
        }
        approval.taskID = mPresenter.taskDetail?.taskID
        approval.Description = edtContent.text?.toString()
        approval.isSelectEndTime = selectEndTime
        // With no picked date, the approval keeps the due date it already had.
        dueDateCalendar?.let { approval.dueDateCalendar = it }
        mPresenter.saveApproval()
    }


    override fun onSuccessSaveApprovalMultiple(response: ArrayList<TaskApproval>?) {
        hideDialogLoading()
        // A null response is treated as failure. Success posts a save event with true and finishes
        // the activity.
        if (response == null) {
            showToastError(getString(R.string.ServiceError))
            return
        }
        EventBus.getDefault().post(TaskApprovalSaveEvent(true))
        mActivity.finish()
    }

    override fun onSuccessTaskDetail(response: TaskDetailEntity?) {
        // Only a new request takes the taskID from the reloaded task; in edit mode the loaded
        // approval keeps its own.
        if (!isEdit) mPresenter.taskApproval?.taskID = response?.taskID
    }

    override fun getListSuccess(list: ArrayList<TaskApproval>?) {
        hideDialogLoading()
    }

    /**
     * Đã có chi tiết công việc và yêu cầu duyệt: hiển thị
     */
    override fun getDetailSuccess() {
        val approval = mPresenter.taskApproval
        selectEndTime = approval?.isSelectEndTime == true
        // Takes the calendar only when the loaded approval has a non-empty dueDate; otherwise
        // dueDateCalendar is left unchanged.
        if (!approval?.dueDate.isNullOrEmpty()) dueDateCalendar = approval?.dueDateCalendar
        // Cleared before adding so repeated loads do not duplicate attachments.
        listFile.clear()
        approval?.attachFiles?.let { listFile.addAll(it) }
        fileAdapter?.notifyDataSetChanged()
        setViewApproval()
    }

    override fun onSuccessRevokeApprovalSwitch() {
        EventBus.getDefault().post(TaskApprovalUpdateEvent())
    }

    override fun saveFileSuccess() {
        // Edit mode posts an update event; a new request posts a save event with false, unlike the
        // true sent from onSuccessSaveApprovalMultiple.
        EventBus.getDefault().post(if (isEdit) TaskApprovalUpdateEvent() else TaskApprovalSaveEvent(false))
        mActivity.finish()
    }

    /**
     * Lưu yêu cầu xong thì tải tệp mới lên và gắn vào yêu cầu
     */
    override fun onSaveSuccess() {
        // Only files without a fileId are uploaded; files that already have an id are left alone.
        mPresenter.uploadFile(listFile.filter { it.fileId.isNullOrEmpty() }, false)
    }

    override fun onSaveFail() {
        showToastError(getString(R.string.ServiceError))
    }

    override fun onSuccessLicenseUpload(responseLicense: ResponseLicenseEntity) = showLicenseRefusal(responseLicense)
}
