/*
 * Shows one task and lets the user edit it: its fields, subtasks, checklist, tags, files, custom
 * fields, activity log and comments. initView reads the arguments, registers for EventBus, builds
 * the adapters and click handlers, and only then asks the presenter for the task. Presenter
 * results come back through the ITaskDetailView overrides, and setViewTask renders everything from
 * mPresenter.taskDetail. Most edits change that shared model right away and then send only the
 * changed field through the presenter. Success callbacks set isChange, which onDestroy passes to
 * callBackFragment when returnListUpdateDetailInput is set. The comment being written lives in
 * commentId, parentComment, listMentionTemp and listAttachEditSave until clearDataComment resets
 * them.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails

import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.registerCaptureImageResult
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.registerChooseFileResult
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import kotlinx.android.synthetic.main.fragment_task_detail.*
import java.io.File
import java.util.Timer
import java.util.concurrent.atomic.AtomicReference
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.BaseParams
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.customview.dialog.chooseimages.ChooseImageDialogFragment
import vn.com.cyretro.tms.entity.enums.CommentActionEnum
import vn.com.cyretro.tms.entity.enums.EnumCropByTypeScreen
import vn.com.cyretro.tms.entity.enums.EnumEnableCropImage
import vn.com.cyretro.tms.entity.enums.EnumImageCropScreen
import vn.com.cyretro.tms.entity.enums.SubTaskActionEnum
import vn.com.cyretro.tms.entity.enums.TaskImportanceEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.forwardapproval.UnForwardApprovalParam
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.CommentEntity
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser
import vn.com.cyretro.tms.entity.tasks.TaskArchiveParam
import vn.com.cyretro.tms.entity.tasks.TaskChecklistEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.entity.tasks.TagUser
import vn.com.cyretro.tms.entity.uploadfile.DataUploadFileEntity
import vn.com.cyretro.tms.entity.uploadfile.SaveFileObject
import vn.com.cyretro.tms.eventbus.EvenCropImageSuccess
import vn.com.cyretro.tms.eventbus.TaskDetailAddDescriptionEvent
import vn.com.cyretro.tms.eventbus.TaskDetailEditNameEvent
import vn.com.cyretro.tms.eventbus.TaskDetailUpdateEvent
import vn.com.cyretro.tms.eventbus.TaskMarkEvent
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.SwipeAndDragHelper
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseRelatePeople
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogCommentAction
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ChooseProjectKanbanDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.RemindTaskDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.TaskDetailDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.CustomFieldAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.TaskCheckListAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.TaskDetailActivityAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.TaskDetailChildTaskAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.TaskDetailFileAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.TaskDetailTagAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.addcomments.mentionpopup.MentionAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list.ApprovalListFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.CloneTaskFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.cropimage.CropImageFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.historycomment.HistoryCommentBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.reactionbottomsheet.ReactionBottomSheet
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.AddTagFragment
import vn.com.cyretro.tms.viewcontroller.viewimagefulls.ViewImageFullActivity

/**
 * Chi tiết công việc: thông tin, công việc con, checklist, tệp, trường tùy chỉnh, hoạt động và bình luận.
 * Mỗi thao tác đi qua lớp *Action / *Handler tương ứng trong gói này.
 */
class TaskDetailFragment : BaseFragment<TaskDetailPresenter>(), ITaskDetailView {

    companion object {
        const val KEY_TASK_ID = "KEY_TASK_ID"
        const val KEY_TYPE = "KEY_TYPE"
        const val KEY_COMMENT_ID = "KEY_COMMENT_ID"
        /**
         * Used both as the page size that loadComment requests and as the threshold getLogSuccess
         * uses to decide whether to move pageIndex to the next page.
         */
        const val PAGE_SIZE = 20

        /** Ảnh chụp từ camera có qua bước cắt ảnh hay không */
        var mCropImageEnableFromCamera = false

        /**
         * @param taskID công việc cần xem
         * @param type loại thông báo đã mở công việc (null khi mở từ danh sách)
         * @param commentID bình luận cần hiển thị khi mở từ thông báo bình luận
         */
        fun newBundle(taskID: Int?, type: String? = null, commentID: Int? = null): Bundle {
            // The two ids are put only when non-null, so initView checks containsKey and a missing
            // id stays null instead of becoming 0; type is always put, and may be null.
            val bundle = Bundle()
            taskID?.let { bundle.putInt(KEY_TASK_ID, it) }
            bundle.putString(KEY_TYPE, type)
            commentID?.let { bundle.putInt(KEY_COMMENT_ID, it) }
            return bundle
        }

        /**
         * Mở chi tiết công việc chồng lên màn hình hiện tại; khi đóng báo lại cho [callBackFragment]
         */
        fun newInstance(
            taskID: Int,
            returnListUpdateDetailInput: Boolean,
            type: String?,
            callBackFragment: CallBackFragment?
        ): TaskDetailFragment {
            // The callback flag and target are set as fields, not bundle entries; onDestroy reads
            // both to report isChange back to the opener.
            val fragment = TaskDetailFragment()
            fragment.arguments = newBundle(taskID, type)
            fragment.returnListUpdateDetailInput = returnListUpdateDetailInput
            fragment.callBackFragment = callBackFragment
            return fragment
        }
    }

    /** Báo cho màn hình mở chi tiết khi chi tiết được đóng */
    interface CallBackFragment {
        /**
         * Called once from onDestroy with the final isChange, and only when the fragment was
         * created with returnListUpdateDetailInput set to true.
         */
        fun callBackFragment(isChangeCustomFieldValue: Boolean)
    }

    /** Danh sách lựa chọn của một trường tùy chỉnh kiểu danh sách */
    class CustomFieldListWithListData(
        var list: ArrayList<CustomFieldItemInList>?,
        var customFieldId: Int
    )

    /**
     * Starts as the argument value and is replaced by the server's taskID in every
     * getDetailSuccess.
     */
    var taskID: Int? = null
    private var type: String? = null
    /**
     * When set, the first comment page is loaded through getCommentDetailFromNoti, and log entries
     * with this taskCommentID are flagged isHighlight.
     */
    private var commentIdFromNoti: Int? = null
    private var returnListUpdateDetailInput = false
    private var callBackFragment: CallBackFragment? = null

    // có thay đổi cần tải lại chi tiết
    var isChange = false
    /**
     * isChildTask is true when the loaded task has a parentID; isAutomationLock is true only when
     * the server returned true, and null counts as false.
     */
    var isChildTask = false
    var isAutomationLock = false
    /**
     * When non-null, selectRelatePeople edits this subtask's related people instead of the open
     * task's.
     */
    var subTaskSelected: TaskDetailEntity? = null
    var detailDialog: TaskDetailDialog? = null
    var delayReason: String? = null

    /**
     * Built once in initRecyclerView, except customFieldAdapter, which updateCustomField builds
     * again each time custom fields arrive.
     */
    lateinit var subTaskAdapter: TaskDetailChildTaskAdapter
    lateinit var customFieldAdapter: CustomFieldAdapter
    lateinit var logAdapter: TaskDetailActivityAdapter
    private lateinit var checkListAdapter: TaskCheckListAdapter
    private lateinit var fileAdapter: TaskDetailFileAdapter
    private lateinit var tagAdapter: TaskDetailTagAdapter

    var listCustomFieldItemInList: ArrayList<CustomFieldListWithListData>? = ArrayList()
    /**
     * Saved values parsed from the task's customFieldValue JSON; postCustomField merges one change
     * into it, then writes the whole list back as JSON.
     */
    var listCustomFieldWithDataForUpdate: ArrayList<CustomFieldUpdate>? = ArrayList()
    /**
     * Field definitions for display; updateCustomField copies each matching saved taskValue into
     * field.customFieldValue by customFieldID.
     */
    var listConfigCustomViewForDisplay: ArrayList<CustomField> = ArrayList()

    // bình luận đang soạn
    var comment: String? = null
    var attachments: String? = null
    /**
     * 0 means the composer holds a new comment; any other value is the id of the comment being
     * edited. sendComment and onSuccessUploadFileComment both branch on this.
     */
    var commentId: Int = 0
    /**
     * The comment being replied to; its taskCommentID becomes parentCommentID of the sent comment.
     */
    var parentComment: TaskActivityLogEntity? = null
    var listAttachEdit: ArrayList<FileModel>? = null
    /**
     * When not empty, its JSON replaces attachments in the sent comment; clearListAttachComment
     * swaps in the presenter's list.
     */
    var listAttachEditSave: ArrayList<SaveFileObject> = ArrayList()
    /**
     * listMention holds the candidates from the presenter; listMentionTemp holds members picked
     * for the current comment, which are hidden from suggestions and sent as mentions.
     */
    var listMention: ArrayList<Member?> = ArrayList()
    var listMentionTemp: ArrayList<Member> = ArrayList()
    /**
     * 1-based comment page; getLogSuccess replaces the list on page 1 and appends on later pages.
     */
    private var pageIndex = 1
    /**
     * Debounce timer for checklist edits; only the latest scheduled sync survives.
     */
    private var checkListTimer: Timer? = null

    // tệp / ảnh
    var isAttachComment = false
    /**
     * Read through a lambda by the capture launcher, so it must hold the target file before the
     * camera intent is started.
     */
    var captureImageFile: File? = null
    private var mChooseImageDialogFragment: ChooseImageDialogFragment? = null

    /** Kết quả chụp ảnh */
    val startForResult: ActivityResultLauncher<Intent> =
        registerCaptureImageResult({ captureImageFile }) { images ->
            if (mCropImageEnableFromCamera) {
                // cắt ảnh rồi nhận lại qua EvenCropImageSuccess
                AloneFragmentActivity.with(mActivity)
                    .parameters(
                        CropImageFragment.newBundle(
                            images[0], EnumCropByTypeScreen.FROM_CAMERA.type,
                            EnumImageCropScreen.SCREEN_TASK_DETAIL.navigateScreen
                        )
                    )
                    .start(CropImageFragment::class.java)
            } else {
                // Without cropping, captured images go straight to upload; with cropping, they
                // come back later through onCropImageSuccess.
                onChooseImageDone(images)
            }
        }

    /** Kết quả chọn tệp */
    val startForResultFile: ActivityResultLauncher<Intent> =
        registerChooseFileResult { onChooseImageDone(it) }

    override fun hideDiaLogDone() {
        super<BaseFragment>.hideDiaLogDone()
    }

    /**
     * Hands the fragment's compositeDisposable to the presenter.
     */
    override fun getPresenter(): TaskDetailPresenter = TaskDetailPresenter(this, compositeDisposable)

    override fun getLayoutId(): Int = R.layout.fragment_task_detail

    /**
     * Order matters: adapters and listeners must exist before getTaskDetail, because its callbacks
     * write to the lateinit adapters. Any exception is passed to MISACommon.handleException
     * instead of propagating.
     */
    override fun initView(view: View) {
        try {
            arguments?.let {
                if (it.containsKey(KEY_TASK_ID)) taskID = it.getInt(KEY_TASK_ID)
                type = it.getString(KEY_TYPE)
                if (it.containsKey(KEY_COMMENT_ID)) commentIdFromNoti = it.getInt(KEY_COMMENT_ID)
            }
            // greenrobot EventBus throws if the same subscriber registers twice, so a second
            // initView would fail without this check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
            initRecyclerView()
            initClick()
            // true marks a first load, which makes getDetailSuccess also load comment page 1 and
            // the mention users.
            mPresenter.getTaskDetail(taskID, true)
            mPresenter.getUserInfo()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first, so returning from screens opened here goes
        // through RefreshTaskDetail.
        RefreshTaskDetail(this)(false)
    }

    override fun onDestroy() {
        // Cancelling drops a checklist sync still inside its one-second delay.
        checkListTimer?.cancel()
        if (returnListUpdateDetailInput) {
            callBackFragment?.callBackFragment(isChange)
        }
        super.onDestroy()
    }

    @Subscribe
    fun onTaskDetailUpdateEvent(event: TaskDetailUpdateEvent) {
        // Only marks that the opener should reload; this screen is not refreshed here.
        isChange = true
    }

    /** The name last sent from EditTaskNameFragment, shown once the server takes it */
    private var newTaskName: String? = null

    /** Tên mới từ EditTaskNameFragment */
    @Subscribe
    fun onEditTaskName(event: TaskDetailEditNameEvent) {
        // Events for other tasks are ignored. The new name reaches the view only in
        // onSuccessUpdateField, once the server accepts it.
        val task = mPresenter.taskDetail?.takeIf { it.taskID == event.taskId } ?: return
        newTaskName = event.name
        mPresenter.updateField(task, TaskDetailEntity(taskID = task.taskID, taskName = event.name))
    }

    /** Mô tả mới từ AddDescriptionFragment */
    @Subscribe
    fun onEditDescription(event: TaskDetailAddDescriptionEvent) {
        val task = mPresenter.taskDetail?.takeIf { it.taskID == event.taskId } ?: return
        // Unlike the name, the description is applied to the model and the view before the server
        // answers.
        task.description = event.description
        tvDescription.text = MISACommon.replaceHtml(task.description ?: "")
        mPresenter.updateField(task, TaskDetailEntity(taskID = task.taskID, description = event.description))
    }

    /** Ảnh đã cắt (chụp hoặc chọn từ thư viện) */
    @Subscribe
    fun onCropImageSuccess(event: EvenCropImageSuccess) {
        // The crop screen's typeScreen decides the upload target, overriding whatever
        // isAttachComment held before.
        isAttachComment = event.typeScreen == EnumEnableCropImage.IMAGE_COMMENT.type
        event.arrFileFolder?.let { onChooseImageDone(it) }
    }

    private fun initRecyclerView() {
        // After a drag, onUpdate sends the ids in their new order; subtasks not yet saved have no
        // taskID and are left out by mapNotNull.
        subTaskAdapter = TaskDetailChildTaskAdapter(mActivity, ArrayList(), object : TaskDetailChildTaskAdapter.ItemListener {
            override fun onUpdate() {
                mPresenter.updateSortOrderTask(ArrayList(subTaskAdapter.items.mapNotNull { it?.taskID }))
            }
        }) { task, action, _ ->
            task?.let { onSubTaskAction(it, action) }
        }
        rcvSubTask.layoutManager = LinearLayoutManager(mActivity)
        rcvSubTask.adapter = subTaskAdapter
        // The same ItemTouchHelper is attached to the list and also kept on the adapter.
        subTaskAdapter.touchHelper = ItemTouchHelper(SwipeAndDragHelper(subTaskAdapter, false, true)).apply { attachToRecyclerView(rcvSubTask) }

        checkListAdapter = TaskCheckListAdapter(mActivity, object : TaskCheckListAdapter.ItemListener {
            override fun onUpdate() {
                // Each checklist edit cancels the pending timer and schedules a sync 1000 ms
                // later. For example, edits at 0, 400 and 900 ms produce one sync at about 1900
                // ms. java.util.Timer runs CheckListSyncTimerTask on its own background thread.
                checkListTimer?.cancel()
                checkListTimer = Timer().apply {
                    schedule(CheckListSyncTimerTask(this@TaskDetailFragment), 1000)
                }
            }
        })
        rcvCheckList.layoutManager = LinearLayoutManager(mActivity)
        rcvCheckList.adapter = checkListAdapter
        checkListAdapter.touchHelper = ItemTouchHelper(SwipeAndDragHelper(checkListAdapter, false, true)).apply { attachToRecyclerView(rcvCheckList) }

        fileAdapter = TaskDetailFileAdapter(mActivity, ArrayList(), false) { file, _ ->
            // xem, tải, chia sẻ, xoá tệp ở màn hình xem tệp
            val index = fileAdapter.items.indexOf(file)
            if (index >= 0) {
                ViewImageFullActivity.start(
                    mActivity, file, fileAdapter.items, index, taskID ?: 0,
                    MISACommon.convertObjectToJson(mPresenter.taskDetail)
                )
            }
        }
        rcvFile.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rcvFile.adapter = fileAdapter

        // A tap on any tag goes through the same permission check as the add-tag button.
        tagAdapter = TaskDetailTagAdapter(mActivity, ArrayList()) { CheckEditTagPermissionAction(this)() }
        rcvTag.layoutManager = LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false)
        rcvTag.adapter = tagAdapter

        // The action dialog gets two flags: whether the current user owns the task, and whether
        // the current user wrote this log entry.
        logAdapter = TaskDetailActivityAdapter(mActivity, ArrayList(), { log ->
            val cacheUser = MISACommon.getCacheUser()
            DialogCommentAction(
                mPresenter.taskDetail?.ownerID == cacheUser.userID,
                log.userID == cacheUser.userID
            ).setConsumer(CommentActionHandler(this, log)).show(parentFragmentManager)
        }, null)
        logAdapter.onClickReplyComment = object : TaskDetailActivityAdapter.OnClickReplyComment {
            override fun onClickReplyComment(data: TaskActivityLogEntity) {
                CommentActionHandler(this@TaskDetailFragment, data)(CommentActionEnum.REPLY)
            }

            override fun onClickViewHistoryComment(data: TaskActivityLogEntity) {
                mPresenter.taskDetail?.let {
                    HistoryCommentBottomSheet.newInstance(data, it).show(parentFragmentManager, null)
                }
            }
        }
        // When isShowList is true, the full reaction list opens in a bottom sheet; otherwise the
        // single reaction, if any, is sent to the server.
        logAdapter.reactionConsumer = { reaction, reactions, isShowList ->
            if (isShowList) {
                ReactionBottomSheet(reactions).show(parentFragmentManager)
            } else {
                reaction?.let { mPresenter.reaction(it) }
            }
        }
        rcvActivity.layoutManager = LinearLayoutManager(mActivity)
        rcvActivity.adapter = logAdapter
    }

    private fun initClick() {
        ivBack.onClick { mActivity.onBackPressed() }
        ivMore.onClick { showMenu() }
        tvTaskName.onClick { CheckEditTaskNamePermissionAction(this)() }
        tvDescription.onClick { EditDescriptionAction(this)() }
        tvProjectName.onClick { CheckProjectPermissionAction(this)() }
        tvKanbanName.onClick { KanbanColumnEditAction(this)() }
        tvAssignee.onClick { EditAssigneeAction(this)() }
        tvRelate.onClick { InvokeAddRelateAction(this)() }
        tvDueDate.onClick { EditEndDateAction(this)() }
        tvProcess.onClick { actionProcessTask() }
        tvComplete.onClick { CompleteTaskAction(this)() }
        ivImportant.onClick { EditMarkImportanceAction2(this)() }
        ivUrgent.onClick { CheckEditMarkImportanceAction(this)() }
        tvApproval.onClick {
            AloneFragmentActivity.with(mActivity)
                .parameters(ApprovalListFragment.newBundle(mPresenter.taskDetail))
                .start(ApprovalListFragment::class.java)
        }
        tvAddTag.onClick { CheckEditTagPermissionAction(this)() }
        tvAddCheckList.onClick { ShowCheckListAction(this)() }
        tvAddSubTask.onClick { AddSubTaskAction(this)() }
        tvAddFile.onClick { processOpenAttach(false) }
        ivAttachComment.onClick { ProcessOpenAttachAction(this)() }
        ivSendComment.onClick { sendComment() }
        // "@" và một phần tên: chọn người được nhắc
        val mentionAdapter = MentionAdapter(mActivity) { member ->
            val typed = edComment.text.substring(0, edComment.selectionStart)
            edComment.text.replace(typed.lastIndexOf("@"), typed.length, "@${member.fullName} ")
            listMentionTemp.add(member)
            rvMention.gone()
        }
        rvMention.layoutManager = LinearLayoutManager(mActivity)
        rvMention.adapter = mentionAdapter
        edComment.doAfterTextChanged {
            // The search key is the text after the last '@' before the cursor, with accents
            // stripped. It is null when there is no '@', and then nothing matches and the list
            // hides.
            val typed = edComment.text.substring(0, edComment.selectionStart)
            val key = if ("@" in typed) MISACommon.stripAcents(typed.substringAfterLast("@")) ?: "" else null
            // Picked members are excluded, and matching is case-insensitive. A bare "@" gives an
            // empty key, which matches every member not yet picked.
            val found = listMention.filterNotNull().filter { m ->
                key != null && listMentionTemp.none { it.userID == m.userID } && MISACommon.stripAcents(m.fullName)?.contains(key, true) == true
            }
            mentionAdapter.setItems(ArrayList(found))
            if (found.isEmpty()) rvMention.gone() else rvMention.visible()
        }
    }

    private fun showMenu() {
        // A new dialog is built on each tap and kept in detailDialog; its choices go to
        // TaskDetailActionHandler.
        detailDialog = TaskDetailDialog().apply {
            setTaskDetail(mPresenter.taskDetail)
            setConsumer(TaskDetailActionHandler(this@TaskDetailFragment))
        }
        detailDialog?.show(parentFragmentManager)
    }

    /**
     * Kiểm tra quyền [permission] trên công việc [task] (mặc định công việc đang xem) rồi mới thực hiện [callback]
     */
    fun checkPermissionTask(
        permission: TaskPermissionEnum,
        task: TaskDetailEntity? = null,
        isShowToast: Boolean = true,
        callback: () -> Unit
    ) {
        // Checks the given task, or the open task when task is null. Without permission the
        // callback is skipped, and a toast is shown only if isShowToast is true.
        if (MISACommon.hasTaskPermissionV2(task ?: mPresenter.taskDetail, permission, context)) {
            callback()
        } else if (isShowToast) {
            showToastError(getString(R.string.error_no_permission_for_task))
        }
    }

    /**
     * Shorthand that always shows the toast when permission is denied.
     */
    fun checkPermissionTask(permission: TaskPermissionEnum, action: () -> Unit) {
        checkPermissionTask(permission, callback = action)
    }

    // ---------------- thông tin công việc ----------------

    private fun setViewTask() {
        // Does nothing until a detail has loaded. It first pushes the task into the adapters that
        // need it, then fills each section.
        val task = mPresenter.taskDetail ?: return
        logAdapter.taskDetailEntity = task
        logAdapter.taskDetailId = task.taskID ?: 0
        subTaskAdapter.taskDetailEntity = task
        checkListAdapter.taskDetailEntity = task
        tvTaskName.text = task.taskName
        tvDescription.text = MISACommon.replaceHtml(task.description ?: "")
        tvProjectName.text = task.projectName
        tvKanbanName.text = task.kanbanName
        tvComplete.isSelected = task.statusEnum == TaskStatusEnum.DONE
        setViewImportance()
        setViewImplementer()
        setViewRelate()
        setViewDueDate()
        setViewProcess()
        setViewApproval()
        setViewTag()
        setViewCheckList()
        setViewSubTask()
        setViewFile()
    }

    private fun setViewImportance() {
        // URGENT_IMPORTANCE selects both icons; IMPORTANCE and URGENT each select only their own;
        // any other value selects neither.
        val importance = TaskImportanceEnum.enumOf(mPresenter.taskDetail?.markImportance)
        ivImportant.isSelected = importance == TaskImportanceEnum.IMPORTANCE || importance == TaskImportanceEnum.URGENT_IMPORTANCE
        ivUrgent.isSelected = importance == TaskImportanceEnum.URGENT || importance == TaskImportanceEnum.URGENT_IMPORTANCE
    }

    override fun setViewImplementer() {
        tvAssignee.text = mPresenter.taskDetail?.assigneeName ?: getString(R.string.implementer)
    }

    fun setViewRelate() {
        val relate = mPresenter.taskDetail?.peopleRelate
        // Null entries in the list show as empty names between the commas.
        tvRelate.text = if (relate.isNullOrEmpty()) getString(R.string.select_relate_people)
        else relate.joinToString(", ") { it?.fullName ?: "" }
    }

    fun setViewDueDate() {
        val task = mPresenter.taskDetail
        // For each end, timeRange wins over the string date. With both ends the text is "start -
        // end"; with one end only that date shows; with neither, the placeholder shows.
        val start = task?.timeRange?.startDate?.time ?: task?.startDate?.let { DateTimeUtil.convertStringToDate(it) }
        val end = task?.timeRange?.endDate?.time ?: task?.endDate?.let { DateTimeUtil.convertStringToDate(it) }
        val text = listOfNotNull(
            start?.let { DateTimeUtil.convertDateToString(it, "dd/MM/yyyy") },
            end?.let { DateTimeUtil.convertDateToString(it, "dd/MM/yyyy") }
        ).joinToString(" - ")
        tvDueDate.text = if (text.isEmpty()) getString(R.string.due_date) else text
    }

    fun setViewProcess() {
        // A null process shows as "0%".
        tvProcess.text = "${mPresenter.taskDetail?.process ?: 0}%"
        tvComplete.isSelected = mPresenter.taskDetail?.statusEnum == TaskStatusEnum.DONE
    }

    fun setViewApproval() {
        // Approvers come from the raw response, not from taskDetail, and are ordered by
        // ApprovalLevelComparator before their names are joined.
        val approvals = mPresenter.responseDataDetail?.approval
        if (approvals.isNullOrEmpty()) {
            tvApproval.gone()
        } else {
            val sorted = approvals.sortedWith(ApprovalLevelComparator())
            tvApproval.text = sorted.joinToString(", ") { it?.FullName ?: "" }
            tvApproval.visible()
        }
    }

    private fun setViewTag() {
        // Null tags are dropped before being handed to the adapter.
        val tags: ArrayList<TaskTagEntity> = ArrayList(mPresenter.taskDetail?.listTags?.filterNotNull() ?: listOf())
        tagAdapter.setItems(tags)
    }

    private fun setViewCheckList() {
        // The checklist is stored on the task as a JSON string; a null string gives an empty list.
        val list: ArrayList<TaskChecklistEntity> = mPresenter.taskDetail?.checkList?.let {
            MISACommon.convertJsonToList<TaskChecklistEntity>(it, CheckListItemListTypeToken().type)
        } ?: ArrayList()
        checkListAdapter.setNewData(list)
    }

    private fun setViewSubTask() {
        val list: ArrayList<TaskDetailEntity> = mPresenter.responseDataDetail?.taskChilds ?: ArrayList()
        subTaskAdapter.setItems(list)
    }

    private fun setViewFile() {
        fileAdapter.setItems(mPresenter.taskDetail?.attachFiles ?: ArrayList())
    }

    // ---------------- thao tác trên công việc ----------------

    fun updateMarkImportance(importance: TaskImportanceEnum) {
        val task = mPresenter.taskDetail ?: return
        val current = TaskImportanceEnum.enumOf(task.markImportance) ?: TaskImportanceEnum.NORMAL
        // bật/tắt một trong hai cờ quan trọng (1) và khẩn cấp (2)
        val newCode = current.codeInt xor importance.codeInt
        task.markImportance = newCode
        setViewImportance()
        // The model and icons change before the server answers, and TaskMarkEvent is posted right
        // away, not on success.
        mPresenter.updateField(task, TaskDetailEntity(taskID = task.taskID, markImportance = newCode))
        EventBus.getDefault().post(TaskMarkEvent(task.taskID, TaskImportanceEnum.enumOf(newCode)))
    }

    fun chooseProjectAndKanban() {
        ChooseProjectKanbanDialog(
            mPresenter.taskDetail,
            listConfigCustomViewForDisplay,
            mPresenter.responseDataDetail
        ) { project ->
            mPresenter.taskDetail?.project = project
            // After project is assigned, updateProject receives whether the picked project's id
            // equals the task's projectID.
            mPresenter.updateProject(project?.projectID == mPresenter.taskDetail?.projectID)
        }.show(parentFragmentManager)
    }

    fun showChooseDueDate() {
        val task = mPresenter.taskDetail ?: return
        FormDateDialog()
            .setTaskDetail(task)
            .setCurrentTimeSelected(task.timeRange)
            .setConsumer(DateRangeCallbackWrapper { range ->
                range?.let {
                    // A null range is ignored. Otherwise processHasDelayTime gets the range and
                    // the ApplyDueDateAction that applies it.
                    TaskBusiness.processHasDelayTime(it, parentFragmentManager, task, ApplyDueDateAction(this, it))
                }
            })
            .show(parentFragmentManager)
    }

    fun showChooseImplementer() {
        val task = mPresenter.taskDetail ?: return
        ImplementAndRelateDialog()
            .setProjectId(task.projectID)
            .setTaskDetail(task)
            .setChooseImplementerMode(true)
            .setCurrentMember(task.assignee)
            .setSelectImplementerConsumer { member ->
                task.assignee = member
                task.assigneeID = member?.userID
                task.assigneeName = member?.fullName
                task.assigneeEmail = member?.email
                if (member == null) mPresenter.deleteAssignee() else mPresenter.updateAssignee(task)
                setViewImplementer()
            }
            .show(parentFragmentManager)
    }

    fun addRelate() {
        RelatePeoplePermissionAction(this)()
    }

    /** Chọn người liên quan của công việc (hoặc công việc con đang chọn) */
    fun selectRelatePeople() {
        // Prefers the selected subtask, falls back to the open task, and returns if neither
        // exists.
        val task = subTaskSelected ?: mPresenter.taskDetail ?: return
        DialogChooseRelatePeople.newInstance().apply {
            projectID = task.projectID
            selectedRelatePeople = task.peopleRelate
            consumer = RelateMembersCallback(AtomicReference(task), this@TaskDetailFragment)
        }.show(parentFragmentManager)
    }

    /** Chọn người thực hiện và người liên quan cùng lúc */
    fun showChooseRelate() {
        val task = mPresenter.taskDetail ?: return
        val taskRef = AtomicReference<TaskDetailEntity?>(task)
        ImplementAndRelateDialog()
            .setProjectId(task.projectID)
            .setTaskDetail(task)
            .setChooseImplementerMode(false)
            .setCurrentMember(task.assignee)
            .setRelatePeopleList(task.peopleRelate)
            .setSelectRelatePeopleConsumer(RelateMembersCallback(taskRef, this))
            .show(parentFragmentManager)
    }

    fun doneTask() {
        val task = mPresenter.taskDetail ?: return
        // Marks the task done at 100% locally, then sends it and refreshes the progress view
        // without waiting for the server.
        task.statusEnum = TaskStatusEnum.DONE
        task.process = 100
        mPresenter.updateProcess(task)
        setViewProcess()
    }

    fun actionProcessTask() {
        WorkProgressSheetOpener(this)()
    }

    fun showAddTag() {
        AloneFragmentActivity.with(mActivity)
            .parameters(AddTagFragment.newBundle(mPresenter.taskDetail))
            .start(AddTagFragment::class.java)
    }

    fun showViewAddCheckList() {
        // Appends an empty row whose SortOrder is one past the current count; with 3 rows the new
        // row gets 4 and is inserted at position 3.
        checkListAdapter.add(checkListAdapter.itemCount, TaskChecklistEntity(SortOrder = checkListAdapter.itemCount + 1))
        checkListAdapter.notifyItemInserted(checkListAdapter.itemCount - 1)
        rcvCheckList.scrollToPosition(checkListAdapter.itemCount - 1)
    }

    fun updateSortOrderCheckList() {
        // Renumbers from 1 in list order, so after a drag the SortOrder values match the visible
        // positions.
        checkListAdapter.mData.forEachIndexed { index, item -> item.SortOrder = index + 1 }
    }

    fun updateCheckListToServer() {
        // Rows with blank content are left out of the saved JSON, but they stay in the adapter.
        val list = ArrayList(checkListAdapter.mData.filter { it.contentChecklist.isNotBlank() })
        mPresenter.taskDetail?.checkList = Gson().toJson(list)
        mPresenter.updateTaskChecklist(mPresenter.taskDetail, list)
    }

    fun addSubTask() {
        checkPermissionTask(TaskPermissionEnum.EditTaskChilds) {
            // The new subtask has no taskID; it inherits parent, project and kanban, and is saved
            // only once named (see onSubTaskAction).
            val task = mPresenter.taskDetail ?: return@checkPermissionTask
            val subTask = TaskDetailEntity(
                parentID = task.taskID,
                projectID = task.projectID,
                kanbanID = task.kanbanID
            )
            subTask.shouldBeFocus = true
            subTaskAdapter.addItem(subTask)
        }
    }

    private fun onSubTaskAction(task: TaskDetailEntity, action: SubTaskActionEnum) {
        when (action) {
            SubTaskActionEnum.CLICK_ITEM -> task.taskID?.let {
                TaskBusiness.navigateToTaskDetail(mActivity, it, callBack = ReloadTaskDetailCallback(this))
            }
            SubTaskActionEnum.CHANGE_STATUS -> ChangeSubTaskStatusAction(this, task)()
            SubTaskActionEnum.CHOOSE_DUE_DATE -> EditSubTaskEndDateAction(task, this)()
            SubTaskActionEnum.CHOOSE_IMPLEMENTER -> EditSubTaskAssigneeAction(task, this)()
            SubTaskActionEnum.ACTION_IME_DONE, SubTaskActionEnum.ACTION_LOST_FOCUS -> {
                // Blank names are not sent. A subtask with no id is created; one with an id gets
                // only its name updated. onSaveTaskSuccess later copies the new id back.
                if (task.taskName.isNullOrBlank()) return
                if (task.taskID == null) mPresenter.createTask(task) else mPresenter.updateField(
                    task, TaskDetailEntity(taskID = task.taskID, taskName = task.taskName)
                )
            }
        }
    }

    fun processRemindTask() {
        val task = mPresenter.taskDetail ?: return
        RemindTaskDialog().apply {
            taskDetailEntity = task
            setRemind(task.remindTask)
            // The local callback runs before the presenter sends the reminder.
            setConsumerRemind { remind ->
                RemindTaskCallback(this@TaskDetailFragment)(remind)
                mPresenter.updateRemind(remind)
            }
        }.show(parentFragmentManager)
    }

    fun processSendRequestApproval() {
        val task = mPresenter.taskDetail ?: return
        // OpenApprovalAction is handed to the presenter together with the ids to validate.
        mPresenter.checkValidateSendApproval(task.projectID, task.taskID, OpenApprovalAction(this))
    }

    fun unAuthorizedApproval(user: TaskApprovalUser?) {
        // A null user gives a parameter whose three ids are all null.
        mPresenter.unAuthorizedApproval(
            UnForwardApprovalParam(
                taskApprovalUserID = user?.taskApprovalUserID,
                taskApprovalID = user?.TaskApprovalID,
                userID = user?.userID
            )
        )
    }

    fun processCloneTask() {
        AloneFragmentActivity.with(mActivity)
            .parameters(CloneTaskFragment.newBundle(mPresenter.taskDetail))
            .start(CloneTaskFragment::class.java)
    }

    fun processStoreTask() {
        DialogConfimrMessage.newInstance(
            getString(R.string.confirm_archive, mPresenter.taskDetail?.taskName),
            getString(R.string.task_detail_archive_confirm),
            getString(R.string.accept),
            getString(R.string.cancel_button),
            {
                mPresenter.taskArchive(TaskArchiveParam(ProjectID = mPresenter.taskDetail?.projectID, TaskID = mPresenter.taskDetail?.taskID))
            }
        ).show(parentFragmentManager)
    }

    fun processDeleteTask() {
        // The delete confirmation appears only when the user has DeleteTask permission; confirming
        // runs DeleteTaskAction.
        checkPermissionTask(TaskPermissionEnum.DeleteTask) {
            DialogConfimrMessage.newInstance(
                getString(R.string.delete),
                getString(R.string.task_detail_delete_confirm),
                getString(R.string.delete),
                getString(R.string.cancel_button),
                DeleteTaskAction(this)
            ).show(parentFragmentManager)
        }
    }

    // ---------------- trường tùy chỉnh ----------------

    fun postCustomField(customFieldUpdate: CustomFieldUpdate) {
        // Merges the one change into the saved list, then sends the whole list serialized as JSON.
        // The same JSON is stored on the task, and isChange is set before the server answers.
        TaskBusiness.processParamCustomField(listCustomFieldWithDataForUpdate, customFieldUpdate, listConfigCustomViewForDisplay)
        val value = Gson().toJson(listCustomFieldWithDataForUpdate)
        mPresenter.taskDetail?.customFieldValue = value
        mPresenter.updateField(
            mPresenter.taskDetail,
            TaskDetailEntity(taskID = mPresenter.taskDetail?.taskID, customFieldValue = value)
        )
        isChange = true
    }

    fun isExist(item: CustomFieldListWithListData, list: ArrayList<CustomFieldListWithListData>?): Boolean {
        return TaskBusiness.isExist(item, list)
    }

    fun addFragment(fragment: Fragment) {
        (activity as? AloneFragmentActivity)?.addFragment(fragment)
    }

    fun hideKeyboard() {
        MISACommon.hideKeyBoard(mActivity)
    }

    // ---------------- tệp, ảnh ----------------

    /** Chọn nguồn đính kèm (camera, thư viện, tệp) cho công việc hoặc cho bình luận */
    fun processOpenAttach(isComment: Boolean) {
        // Picks the camera, gallery and file handlers for the target. The click listeners are
        // bound again on each call, so the latest target wins, and every option hides the panel
        // first.
        isAttachComment = isComment
        val camera: () -> Unit = if (isComment) OpenCameraWithoutCropAction(this) else OpenCameraWithCropAction(this)
        val gallery: () -> Unit = if (isComment) OpenGalleryWithCommentAction(this) else OpenGalleryWithoutCommentAction(this)
        val file: () -> Unit = if (isComment) AttachFileAction(this, true) else OpenFileAction(this)
        tvAttachCamera.onClick { lnAttachOption.gone(); camera() }
        tvAttachGallery.onClick { lnAttachOption.gone(); gallery() }
        tvAttachFile.onClick { lnAttachOption.gone(); file() }
        lnAttachOption.visible()
    }

    fun processOpenCamera(isAttach: Boolean) {
        // The capture starts only through the activity's camera permission request.
        mActivity.requestPermissionCameras(CaptureImageAction(this, isAttach))
    }

    fun processOpenFile() {
        AttachFileAction(this, false)()
    }

    fun openGallery(isComment: Boolean, enableCrop: Int) {
        isAttachComment = isComment
        // A new picker dialog each time; enableCrop and the task-detail screen code are passed so
        // a crop result can come back to this screen.
        mChooseImageDialogFragment = ChooseImageDialogFragment.newInstance(
            ArrayList(), null, enableCrop, EnumImageCropScreen.SCREEN_TASK_DETAIL.navigateScreen
        )
        mChooseImageDialogFragment?.setDoneConsumer(ChooseImageDoneReferenceAction(this))
        mChooseImageDialogFragment?.show(parentFragmentManager, null)
    }

    fun onChooseImageDone(files: ArrayList<FileModel>) {
        // Uploads against the open task; isAttachComment tells the presenter whether the files
        // belong to a comment.
        mPresenter.uploadFile(mPresenter.taskDetail, files, isAttachComment)
    }

    // ---------------- bình luận ----------------

    fun showViewComment() {
        lnComment.visible()
        // Shows the reply label only when replying; otherwise it is hidden.
        parentComment?.let { tvReplyTo.text = it.fullName; tvReplyTo.visible() } ?: tvReplyTo.gone()
        MISACommon.showKeyboardWithEditText(edComment)
    }

    fun clearDataComment() {
        // Returns the composer to the new-comment state: commentId 0, no reply target, no
        // attachments and no picked mentions.
        comment = null
        attachments = null
        commentId = 0
        parentComment = null
        listAttachEdit = null
        listAttachEditSave = ArrayList()
        listMentionTemp.clear()
        edComment.setText("")
        tvReplyTo.gone()
    }

    private fun sendComment() {
        val content = edComment.text.toString().trim()
        // Blank text after trimming sends nothing, even if attachments are pending.
        if (content.isEmpty()) return
        val cacheUser = MISACommon.getCacheUser()
        // state is 1 for a new comment and 2 for an edit; an edit also carries commentId as
        // taskCommentID.
        val isNew = commentId == 0
        val entity = CommentEntity(
            taskCommentID = if (isNew) null else commentId,
            taskID = mPresenter.taskDetail?.taskID,
            CommentContent = if (listMentionTemp.isEmpty()) content else MISACommon.convertCommentMentionToCommentHtml(mActivity, content, listMentionTemp),
            mentions = Gson().toJson(listMentionTemp.map { TagUser(it.userID, it.email, it.fullName) }),
            parentCommentID = parentComment?.taskCommentID,
            userID = cacheUser.userID,
            fullName = cacheUser.fullName,
            Attachments = if (listAttachEditSave.isEmpty()) attachments else Gson().toJson(listAttachEditSave),
            state = if (isNew) 1 else 2
        )
        // A log entry is built locally from the same values and passed with the comment to the
        // presenter.
        val log = TaskActivityLogEntity(
            commentContent = entity.CommentContent,
            userID = cacheUser.userID,
            fullName = cacheUser.fullName,
            taskCommentID = entity.taskCommentID,
            parentCommentID = entity.parentCommentID,
            attachments = entity.Attachments,
            logTime = DateTimeUtil.convertDateToString(java.util.Date())
        )
        mPresenter.addComment(entity, log)
        // The composer is cleared right after the request is issued, without waiting for the
        // server's answer.
        clearDataComment()
        hideKeyboard()
    }

    private fun loadComment() {
        val body = BaseParams(
            pageIndex = pageIndex,
            pageSize = PAGE_SIZE,
            recordId = taskID
        )
        val commentID = commentIdFromNoti
        // Only the first page opened from a notification carries TaskCommentID and uses the
        // notification endpoint; every other page uses getTaskComment.
        if (commentID != null && pageIndex == 1) {
            body.TaskCommentID = commentID
            mPresenter.getCommentDetailFromNoti(body)
        } else {
            mPresenter.getTaskComment(body)
        }
    }


    // ---------------- ITaskDetailView ----------------

    override fun getDetailSuccess(isFirstLoad: Boolean) {
        // isChange is cleared on each successful load, so it counts only changes made after the
        // latest load.
        isChange = false
        isChildTask = mPresenter.taskDetail?.parentID != null
        taskID = mPresenter.taskDetail?.taskID
        setViewTask()
        // The automation lock setting is fetched again on every load, not only the first.
        mPresenter.getAutomationLockSetting(mPresenter.taskDetail?.projectID)
        // Comments restart at page 1 and mention users load only on the first load, with an empty
        // search and 0 for missing ids.
        if (isFirstLoad) {
            pageIndex = 1
            loadComment()
            mPresenter.taskDetail?.let {
                mPresenter.getMentionUsers(it.projectID ?: 0, "", it.taskID ?: 0)
            }
        }
    }

    override fun getDetailCreateTask() {
        setViewTask()
    }

    override fun getDetailSubTaskSuccess(taskDetail: TaskDetailEntity) {
        subTaskSelected = taskDetail
        ImplementAndRelateDialog()
            .setProjectId(taskDetail.projectID)
            .setTaskDetail(taskDetail)
            .setChooseImplementerMode(true)
            .setCurrentMember(taskDetail.assignee)
            .setSelectImplementerConsumer { member ->
                val item = subTaskAdapter.items.firstOrNull { it?.taskID == taskDetail.taskID } ?: taskDetail
                item.assigneeID = member?.userID
                item.assigneeName = member?.fullName
                item.assigneeEmail = member?.email
                mPresenter.updateAssignee(item)
                subTaskAdapter.notifyItemChanged(item)
            }
            .show(parentFragmentManager)
    }

    override fun getDetailFail() {
        // A failed load closes the whole host activity.
        mActivity.finish()
    }

    override fun checkShowNPS() {
    }

    override fun getLogSuccess(tasks: ArrayList<TaskActivityLogEntity>?, isFromNoti: Boolean?, isLoadMore: Boolean?) {
        val list = tasks ?: ArrayList()
        // Entries are ordered by ActivityLogTimeComparator; when opened from a notification, only
        // the entry matching commentIdFromNoti ends up highlighted.
        if (list.size > 1) list.sortWith(ActivityLogTimeComparator())
        if (isFromNoti == true) {
            list.forEach { it.isHighlight = it.taskCommentID == commentIdFromNoti }
        }
        if (pageIndex == 1) logAdapter.setItems(list) else logAdapter.addItems(list)
        // A full page moves to the next one: 20 entries move pageIndex from 1 to 2, while 7
        // entries leave it unchanged.
        if (list.size >= PAGE_SIZE) pageIndex++
    }

    override fun updateCheckListSuccess() {
        isChange = true
    }

    override fun getListMentionSuccess() {
        // Keeps a copy of the presenter's list as mention candidates; null gives an empty list.
        listMention = ArrayList(mPresenter.listMentions ?: ArrayList())
    }

    override fun deleteSuccess(isChildTask: Boolean) {
        isChange = true
        showToastError(getString(R.string.task_detail_deleted))
        mActivity.onBackPressed()
    }

    override fun onFailTaskArchive() {
        showToastError(getString(R.string.ServiceError))
    }

    override fun onSuccessTaskArchive() {
        isChange = true
        showToastError(getString(R.string.archived_task))
        mActivity.onBackPressed()
    }

    override fun onFailTaskReminder() {
        showToastError(getString(R.string.ServiceError))
    }

    override fun onSuccessTaskReminder() {
        isChange = true
    }

    override fun addCommentSuccess(logCommentEntity: TaskActivityLogEntity) {
        logAdapter.addItem(logCommentEntity)
    }

    override fun updateCustomField(customFieldList: List<CustomField>, customFieldValue: String?) {
        listConfigCustomViewForDisplay = ArrayList(customFieldList)
        listCustomFieldWithDataForUpdate = customFieldValue?.let {
            MISACommon.convertJsonToList<CustomFieldUpdate>(it, CustomFieldUpdateListTypeToken().type)
        } ?: ArrayList()
        listConfigCustomViewForDisplay.forEach { field ->
            listCustomFieldWithDataForUpdate?.firstOrNull { it.customFieldID == field.customFieldID }?.let {
                field.customFieldValue = it.taskValue
            }
        }
        customFieldAdapter = CustomFieldAdapter(
            mPresenter.responseDataDetail,
            false,
            listConfigCustomViewForDisplay,
            CustomFieldAdapterCallback(this),
            true,
            mActivity
        )
        rcvCustomField.layoutManager = LinearLayoutManager(mActivity)
        rcvCustomField.adapter = customFieldAdapter
    }

    override fun errorPersonal() {
        showToastError(getString(R.string.not_permision_view_task))
        mActivity.onBackPressed()
    }

    override fun onErrorLoadActivity() {
    }

    override fun onNoPermission() {
        showToastError(getString(R.string.not_permision_view_task))
        mActivity.onBackPressed()
    }

    override fun onSuccessDeleteComment() {
        isChange = true
    }

    override fun allowChangeAssigner(isAllowChangeAssigner: Boolean) {
    }

    override fun onSuccessRemind() {
        isChange = true
    }

    override fun getUserProjectSuccess(callBack: (() -> Unit)?) {
        callBack?.invoke()
    }

    override fun onSuccessUpdateField() {
        isChange = true
        // Any successful field update applies the pending name, if one exists, and then clears it.
        newTaskName?.let { mPresenter.taskDetail?.taskName = it; tvTaskName.text = it }
        newTaskName = null
    }

    override fun onSuccessSaveTag() {
        isChange = true
    }

    override fun onGetTaskFail() {
    }

    override fun onSuccessSaveListFile() {
        // Reloads the detail after files are saved, passing false for isFirstLoad so comments and
        // mentions are not fetched again.
        mPresenter.getTaskDetail(taskID, false, false)
    }

    override fun onSaveTaskSuccess(itemLocal: TaskDetailEntity?, itemResponse: TaskDetailEntity?) {
        // Copies the server id into the local subtask, so later name edits go through updateField
        // instead of createTask.
        itemLocal?.taskID = itemResponse?.taskID
        subTaskAdapter.notifyItemChanged(itemLocal)
        isChange = true
    }

    override fun getLogTaskSuccess(logTask: ArrayList<TaskActivityLogEntity>?) {
        logAdapter.setItems(logTask ?: ArrayList())
    }

    override fun onSuccessGetAutomationLockSetting(isAutomationLock: Boolean?) {
        this.isAutomationLock = isAutomationLock == true
    }

    override fun onSuccessUpdateMultipleAssigner(totalSuccess: Int, itemsResponse: ArrayList<TaskDetailEntity>?) {
        isChange = true
    }

    override fun onSuccessUpdateMultipleDueDate(totalSuccess: Int, itemsResponse: ArrayList<TaskDetailEntity>?) {
        isChange = true
    }

    override fun onSuccessUploadFileComment(listResponse: ArrayList<DataUploadFileEntity>) {
        // Links uploaded files to the comment being edited, or passes null as the id for a new
        // comment.
        mPresenter.saveListFileComment(taskID, if (commentId == 0) null else commentId, listAttachEditSave, listResponse)
    }

    override fun clearListAttachComment(idComment: Int?, listAttachEdit: ArrayList<SaveFileObject>?) {
        this.listAttachEditSave = listAttachEdit ?: ArrayList()
    }

    override fun onSuccessSaveComment(logCommentEntity: TaskActivityLogEntity?) {
        logCommentEntity ?: return
        // An entry whose id is already listed is an edit and is updated in place. Otherwise a
        // reply is added under its listed parent, and anything else is added as a new entry.
        val edited = logAdapter.items.firstOrNull {
            logCommentEntity.taskCommentID != null && it?.taskCommentID == logCommentEntity.taskCommentID
        }
        if (edited != null) {
            edited.commentContent = logCommentEntity.commentContent
            edited.attachments = logCommentEntity.attachments
            logAdapter.notifyItemChanged(edited)
            return
        }
        val parent = logAdapter.items.firstOrNull {
            logCommentEntity.parentCommentID != null && it?.taskCommentID == logCommentEntity.parentCommentID
        }
        if (parent != null) {
            parent.listParentComment.add(logCommentEntity)
            logAdapter.notifyItemChanged(parent)
        } else {
            addCommentSuccess(logCommentEntity)
        }
    }

    override fun getTaskFail() {
        showToastError(getString(R.string.ServiceError))
    }
}
