/*
 * Screen that creates a new task prefilled from a source task. initView parses the DraftTaskEvent
 * JSON from the arguments, builds the list adapters and requests the source detail.
 * getDetailSuccess copies only the parts named in the draft's listChoose into a fresh taskItem,
 * then starts the repeat, custom field, automation lock and kanban loads. User edits collect in
 * taskItem, listFile, listCheckList and listCustomFieldWithDataForUpdate; the file, checklist and
 * displayed custom field lists are held by adapters and so are changed in place. Saving checks the
 * name, uploads files that lack a fileId and then creates the task. onSuccessAll sends tags,
 * checklist and repeat once the new task id exists, and closes the screen when countApi is zero or
 * below.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask

import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.showTaskFields
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.addEmptyRow
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.initSubTaskList
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.showLicenseRefusal
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import java.io.File
import java.lang.reflect.Type
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlinx.android.synthetic.main.fragment_add_draft_task.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.ECloneTask
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.enums.AddFileDialogActionEnum
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.enums.SubTaskActionEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.files.EFileType
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.entity.tasks.TaskChecklistEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskRepeatEntity
import vn.com.cyretro.tms.entity.tasks.TaskTagEntity
import vn.com.cyretro.tms.eventbus.AddTagEvent
import vn.com.cyretro.tms.eventbus.DraftTaskEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.viewcontroller.main.dialogs.DialogChooseSingleDate
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.registerCaptureImageResult
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.registerChooseFileResult
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.showChooseImage
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.showChooseKanban
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.showChooseMember
import vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask.adapter.DraftTaskFileAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.CustomFieldListDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.CheckListItemListTypeToken
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.CustomFieldAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.SubTaskAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.TaskCheckListAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs.DialogAddFileAction
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit.ProcessChooseOrganizationFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.tags.AddTagFragment

/**
 * Màn hình thêm công việc từ bản nháp (nhân bản / mẫu): điền sẵn từ công việc gốc theo các phần đã chọn
 */
class DialogAddDraftTask : BaseFragment<AddDraftTaskPresenter>(), IAddDraftTaskContract.IAddTaskView {

    companion object {
        private const val KEY_DRAFT = "KEY_DRAFT"

        /**
         * @param gson DraftTaskEvent dạng json
         */
        fun newBundle(gson: String?): Bundle {
            // initView reads this key back and parses it as DraftTaskEvent. A null string leaves
            // draft null, so the detail request gets a null id.
            return Bundle().apply { putString(KEY_DRAFT, gson) }
        }
    }

    /**
     * Option list of one list-type custom field, cached per customFieldId. isExist keeps at most
     * one entry per id, and showDialog looks the list up by that id.
     */
    class CustomFieldListWithListData(
        var list: ArrayList<CustomFieldItemInList>?,
        var customFieldId: Int
    )

    /**
     * getDetailSuccess replaces this with a new default task, so anything holding the old instance
     * must be rebound, as is done there for subTaskAdapter.taskDetailEntity.
     */
    var taskItem: TaskDetailEntity = TaskDetailEntity.createDefaultTask()
    /**
     * Read once from the cache when the fragment is built; checkPermissionTask uses it for the
     * owner check.
     */
    val userLogin: User = MISACommon.getCacheUser()
    /**
     * This same list instance is handed to customFieldAdapter, so it is cleared and refilled in
     * place rather than reassigned.
     */
    var listConfigCustomViewForDisplay: ArrayList<CustomField> = arrayListOf()
    /**
     * Pending custom field values. onCustomFieldLostFocus adds or updates them by id, and
     * updateCustomFieldDraft appends to them. On save they are written into
     * taskItem.customFieldValue only when the list is non-empty.
     */
    var listCustomFieldWithDataForUpdate: ArrayList<CustomFieldUpdate>? = arrayListOf()
    var listCustomFieldItemInList: ArrayList<CustomFieldListWithListData>? = arrayListOf()
    lateinit var customFieldAdapter: CustomFieldAdapter
    lateinit var subTaskAdapter: SubTaskAdapter
    /**
     * Set by openCamera before the capture intent is launched, and read through the supplier
     * lambda when the capture result arrives.
     */
    var captureImageFile: File? = null

    private var draft: DraftTaskEvent? = null
    private var fileAdapter: DraftTaskFileAdapter? = null
    /**
     * Shared with fileAdapter. Entries whose fileId is null or empty are uploaded before the task
     * is created.
     */
    private val listFile: ArrayList<FileModel> = arrayListOf()
    private var checkListAdapter: TaskCheckListAdapter? = null
    /**
     * Shared with checkListAdapter as its mData; sent after creation through updateTaskChecklist.
     */
    private val listCheckList: ArrayList<TaskChecklistEntity> = arrayListOf()
    /**
     * Copy of the source task's repeat, stored by getRepeatSuccess and given the new task id in
     * onSuccessAll.
     */
    private var repeatEntity: TaskRepeatEntity? = null
    /**
     * Set through allowChangeAssigner; when false, the assignee row only shows a no-permission
     * toast.
     */
    private var isAllowChangeAssigner = true
    /**
     * Guards onSuccessAll so the follow-up tag, checklist and repeat calls go out only once per
     * createTask; createTask resets it.
     */
    private var isUpdatedAfterCreate = false

    /**
     * Built in a property initializer, so the launcher exists before the fragment starts.
     */
    val startForResult: ActivityResultLauncher<Intent> = registerCaptureImageResult({ captureImageFile }) { addFiles(it) }

    val startForResultFile: ActivityResultLauncher<Intent> = registerChooseFileResult { addFiles(it) }

    /**
     * The presenter shares the fragment's compositeDisposable.
     */
    override fun getPresenter(): AddDraftTaskPresenter {
        return AddDraftTaskPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_draft_task
    }

    /**
     * The order matters. draft is parsed first because the detail request uses its idTask. The
     * adapters are created before that request so getDetailSuccess can notify them. Any exception
     * skips the remaining steps and goes to handleException.
     */
    override fun initView(view: View) {
        try {
            draft = arguments?.getString(KEY_DRAFT)?.let {
                MISACommon.convertJsonToObject(it, DraftTaskEvent::class.java)
            }
            // Checked first because greenrobot EventBus throws when a subscriber that is already
            // registered registers again.
            if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
            initRcvCustomField()
            initRcvSubTask()
            initRcvFile()
            initRcvCheckList()
            initListener()
            mPresenter.getDraftTaskDetail(draft?.idTask, true)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        ivBack.onClick { mActivity.onBackPressed() }
        tvSave.onClick { processSave() }
        lnKanban.onClick {
            // Offers the project's kanbans with the current kanbanID. The pick stores the id and
            // column name, then refreshes the label.
            showChooseKanban(taskItem.project?.kanbans, taskItem.kanbanID) { kanban ->
                taskItem.kanbanID = kanban.kanbanID
                taskItem.kanbanName = kanban.columnName
                chooseKanban()
            }
        }
        lnAssignee.onClick {
            // Assignee changes depend on isAllowChangeAssigner; the related-people row below is
            // not gated.
            if (isAllowChangeAssigner) chooseMember(true) else showToastError(getString(R.string.no_permission))
        }
        lnRelate.onClick { chooseMember(false) }
        lnDueDate.onClick {
            // The picked range replaces taskItem.timeRange and the date type is ignored;
            // setViewTask then redraws the fields.
            FormDateDialog()
                .setTaskDetail(taskItem)
                .setCurrentTimeSelected(taskItem.timeRange)
                .setConsumer { range, _ ->
                    taskItem.timeRange = range
                    setViewTask()
                }
                .show(parentFragmentManager)
        }
        lnTag.onClick { CheckTagPermissionAction(this).invoke() }
        lnCheckList.onClick { ChecklistPermissionAction(this).invoke() }
        // IME Done adds the trimmed text as a new item and clears the field. Blank text adds
        // nothing, but the action is still consumed. Other actions return false so default
        // handling continues.
        edtCheckList.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val content = edtCheckList.text?.toString()?.trim()
                if (!content.isNullOrEmpty()) {
                    // SortOrder is one past the current count; for example, two items already
                    // listed give 3.
                    listCheckList.add(TaskChecklistEntity(contentChecklist = content, SortOrder = listCheckList.size + 1))
                    checkListAdapter?.notifyDataSetChanged()
                    edtCheckList.setText("")
                }
                true
            } else false
        }
        lnAttachFile.onClick {
            // Camera, gallery and document picks all end in addFiles; other actions do nothing.
            DialogAddFileAction().setConsumer { action ->
                when (action) {
                    AddFileDialogActionEnum.CAMERA -> openCamera()
                    AddFileDialogActionEnum.GALLERY -> showChooseImage { onChooseImageDone(it) }
                    AddFileDialogActionEnum.DOCUMENT -> requestFile()
                    else -> {}
                }
            }.show(parentFragmentManager, null)
        }
    }

    /**
     * customFieldCallback is a property set when the fragment is built, so it is ready by the time
     * initView calls this.
     */
    private fun initRcvCustomField() {
        customFieldAdapter = CustomFieldAdapter(
            null, true, listConfigCustomViewForDisplay, customFieldCallback, true, context
        )
        rcvCustomField.layoutManager = LinearLayoutManager(context)
        rcvCustomField.adapter = customFieldAdapter
    }

    private fun initRcvSubTask() {
        // Binds to the taskItem current at init; getDetailSuccess later points the adapter at the
        // replacement task.
        subTaskAdapter = initSubTaskList(rcvSubTask, taskItem) { subTask, action, position -> onSubTaskAction(subTask, action, position) }
    }

    private fun initRcvFile() {
        // Only delete callbacks are acted on: the file is removed by equality and the list is
        // redrawn.
        fileAdapter = DraftTaskFileAdapter(requireContext(), listFile, true) { file, isDelete ->
            if (isDelete && file != null) {
                listFile.remove(file)
                fileAdapter?.notifyDataSetChanged()
            }
        }
        rcvFile.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvFile.adapter = fileAdapter
    }

    private fun initRcvCheckList() {
        checkListAdapter = TaskCheckListAdapter(requireContext(), object : TaskCheckListAdapter.ItemListener {
            override fun onUpdate() {
            }
        })
        // mData is listCheckList itself, so list changes show after notifyDataSetChanged.
        checkListAdapter?.mData = listCheckList
        rcvCheckList.layoutManager = LinearLayoutManager(context)
        rcvCheckList.adapter = checkListAdapter
    }

    /**
     * Callback của danh sách trường tuỳ chỉnh
     */
    private val customFieldCallback: CustomFieldListener = object : CustomFieldAdapter.ICallback {
        // Starts at today when the field is empty, otherwise at the parsed stored value;
        // DateFieldHandler takes the result.
        override fun chooseDate(customField: CustomField) {
            val dialog = DialogChooseSingleDate()
            dialog.setCurrentDate(
                if (customField.customFieldValue.isNullOrEmpty()) Date()
                else DateTimeUtil.convertStringToDate(customField.customFieldValue ?: "")
            )
            dialog.setConsumer(DateFieldHandler(customField, this@DialogAddDraftTask))
            dialog.show(parentFragmentManager)
        }

        override fun clickOrganization(customField: CustomField, adapterPosition: Int) {
            // Works only inside AloneFragmentActivity; elsewhere the click does nothing. The
            // stored JSON becomes the preselected organizations, or an empty list when there is no
            // value.
            if (activity is AloneFragmentActivity) {
                val organizationStr = customField.customFieldValue
                val listType: Type = OrganizationListTypeToken().type
                val selected: ArrayList<OrganizationEntity> =
                    if (organizationStr != null) MISACommon.convertJsonToList(organizationStr, listType) else arrayListOf()
                (activity as AloneFragmentActivity).addFragment(
                    ProcessChooseOrganizationFragment(
                        true, selected, customField.customFieldName,
                        OrganizationFieldHandler(customField, this@DialogAddDraftTask)
                    )
                )
            }
        }

        override fun clickTable(customField: CustomField) {
            // Table fields are not edited on this screen; the click only shows an error toast.
            context?.let { MISACommon.showToastError(it, getString(R.string.validate_number_random_table)) }
        }

        override fun onCustomFieldLostFocus(customFieldUpdate: CustomFieldUpdate) {
            // Creates the pending list when it is null and stores it back before use.
            val list = listCustomFieldWithDataForUpdate ?: arrayListOf<CustomFieldUpdate>().also {
                listCustomFieldWithDataForUpdate = it
            }
            val exist = list.firstOrNull { it.customFieldID == customFieldUpdate.customFieldID }
            // Adds or updates by customFieldID. An existing entry takes the new taskValue;
            // otherwise the passed object itself is added.
            if (exist != null) exist.taskValue = customFieldUpdate.taskValue else list.add(customFieldUpdate)
            // Normalizes the stored value for this id. TEXT removes the quotes around a quoted
            // run, so "abc" becomes abc. DECIMAL removes dots and then turns commas into dots, so
            // 1.234,5 becomes 1234.5.
            list.filter { it.customFieldID == customFieldUpdate.customFieldID }.forEach {
                if (it.currentDataType == EnumCustomFieldDataType.TEXT.value) {
                    it.taskValue = it.taskValue?.replace(Regex("\"(.+)\""), "\$1")
                } else if (it.currentDataType == EnumCustomFieldDataType.DECIMAL.value) {
                    it.taskValue = it.taskValue?.replace(".", "")?.replace(",", ".")
                }
            }
        }

        override fun onUpdateListCustomFieldListType(string: String?, customFieldId: Int) {
            val listType: Type = CustomFieldItemListTypeToken().type
            val items: ArrayList<CustomFieldItemInList> = MISACommon.convertJsonToList(string ?: "", listType)
            val data = CustomFieldListWithListData(items, customFieldId)
            // When a value is pending for this field, it is parsed as one selected item. Only the
            // option with the same ID is marked isCheck, so the saved choice shows as selected.
            listCustomFieldWithDataForUpdate?.firstOrNull { it.customFieldID == customFieldId }?.let { update ->
                val selected = MISACommon.convertJsonToObject(update.taskValue ?: "", CustomFieldItemInList::class.java)
                items.forEach { it.isCheck = it.ID == selected?.ID }
            }
            // Only the first list seen for an id is cached. Later calls build and mark a list but
            // do not store it.
            if (!isExist(data, listCustomFieldItemInList)) listCustomFieldItemInList?.add(data)
        }

        override fun showDialog(v: View, listInString: String?, name: String, customFieldId: Int, pos: Int) {
            // Returns when the fragment has no context.
            val ctx = context ?: return
            // The AtomicReference is handed to ListItemSelectHandler along with the list; it holds
            // null when no list is cached for the id.
            val items = AtomicReference<ArrayList<CustomFieldItemInList>?>()
            items.set(listCustomFieldItemInList?.firstOrNull { it.customFieldId == customFieldId }?.list)
            CustomFieldListDialog(
                ctx, items.get(), name,
                ListItemSelectHandler(items, this@DialogAddDraftTask, customFieldId, pos, this)
            ).show(parentFragmentManager)
        }

        override fun showPermissionWarning() {
            showToastError(getString(R.string.no_permission))
        }
    }

    /**
     * Exceptions from any subtask action are caught and sent to handleException.
     */
    private fun onSubTaskAction(subTask: TaskDetailEntity?, action: SubTaskActionEnum, position: Int) {
        try {
            when (action) {
                SubTaskActionEnum.CHOOSE_IMPLEMENTER -> {
                    // The subtask's members are chosen within the parent task's project, and the
                    // handlers receive the row position.
                    showChooseMember(
                        true, subTask, taskItem.projectID,
                        AssigneeSelectHandler(subTask, this, position), PeopleRelateHandler(subTask)
                    )
                }
                SubTaskActionEnum.CHOOSE_DUE_DATE -> {
                    FormDateDialog()
                        .setTaskDetail(subTask)
                        .setCurrentTimeSelected(subTask?.timeRange)
                        .setConsumer { range, _ ->
                            subTask?.timeRange = range
                            // Only the changed row is redrawn.
                            subTaskAdapter.notifyItemChanged(position)
                        }
                        .show(parentFragmentManager)
                }
                SubTaskActionEnum.ACTION_IME_DONE -> subTaskAdapter.addEmptyRow()
                else -> {
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun chooseMember(implementer: Boolean) {
        // implementer selects assignee mode or related-people mode; both consumers write to
        // taskItem and redraw.
        showChooseMember(implementer, taskItem, taskItem.projectID, { member ->
            taskItem.assignee = member
            setViewTask()
        }, { list ->
            taskItem.peopleRelate = list
            setViewTask()
        })
    }

    /**
     * Hiển thị cột kanban đang chọn
     */
    fun chooseKanban() {
        // A null column name shows an empty label.
        tvKanbanName.text = taskItem.kanbanName ?: ""
    }

    /**
     * Mở màn hình chọn thẻ cho bản nháp
     */
    fun showAddTag() {
        // Opens the tag screen for taskItem in its own activity; onEvent below applies AddTagEvent
        // posts to taskItem.
        AloneFragmentActivity.with(mActivity)
            .parameters(AddTagFragment.newBundle(taskItem, true))
            .start(AddTagFragment::class.java)
    }

    /**
     * Hiện ô nhập mục checklist mới
     */
    fun showViewAddCheckList() {
        edtCheckList.visibility = View.VISIBLE
        MISACommon.showKeyboardWithEditText(edtCheckList)
    }

    fun checkPermissionTask(permission: TaskPermissionEnum, actionWithPermission: () -> Unit) {
        // Allowed when the task permission is granted or the current user is the task's owner;
        // otherwise a no-permission toast is shown.
        if (MISACommon.hasTaskPermissionV2(taskItem, permission, context) || userLogin.userID == taskItem.ownerID) {
            actionWithPermission()
        } else {
            showToastError(getString(R.string.no_permission))
        }
    }

    fun isExist(customFieldUpdate: CustomFieldUpdate, list: ArrayList<CustomFieldUpdate>?) = TaskBusiness.isExist(customFieldUpdate, list)

    fun isExist(data: CustomFieldListWithListData, list: ArrayList<CustomFieldListWithListData>?): Boolean {
        // Matches by customFieldId only; a null list counts as not found.
        return list?.any { it.customFieldId == data.customFieldId } == true
    }

    /**
     * Thẻ chọn trên màn hình thẻ của bản nháp
     */
    @Subscribe
    fun onEvent(event: AddTagEvent) {
        if (event.isAdd) {
            // listTags is created before adding when it is null; a removal leaves the list as it
            // is.
            if (taskItem.listTags == null) taskItem.listTags = arrayListOf()
            taskItem.addTag(event.tag)
        } else {
            taskItem.removeTag(event.tag)
        }
        TagSelectHandler.invoke(event.tag)
        // Redraws so tvTag shows the current tag names.
        setViewTask()
    }

    fun onChooseImageDone(files: ArrayList<FileModel>) {
        // Gallery picks are marked with the image type code before joining listFile.
        files.forEach { it.fileType = EFileType.IMAGE.code }
        addFiles(files)
    }

    private fun openCamera() {
        // The target file is created first and kept in captureImageFile. Its content URI goes into
        // EXTRA_OUTPUT so the camera writes the image there. Without a context the extra is null.
        captureImageFile = MISACommon.getImageUrlPng()
        val intent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(
            android.provider.MediaStore.EXTRA_OUTPUT,
            context?.let { MISACommon.getUriFromFileProvider(it, captureImageFile!!) }
        )
        startForResult.launch(intent)
    }

    private fun requestFile() {
        try {
            // A failure to launch the file chooser is passed to handleException instead of being
            // thrown.
            startForResultFile.launch(MISACommon.createIntentChooseFile())
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    private fun addFiles(files: ArrayList<FileModel>) {
        listFile.addAll(files)
        fileAdapter?.notifyDataSetChanged()
    }

    private fun setViewTask() {
        // Async callbacks may arrive after the view is gone, so nothing is drawn then.
        if (view == null) return
        // The name is filled only while the field is empty, so text the user typed is kept.
        if (edtTaskName.text.isNullOrEmpty()) edtTaskName.setText(taskItem.taskName ?: "")
        showTaskFields(taskItem)
        // Tag names are joined with commas and nulls are skipped, so A, null, B gives A, B. No tag
        // list gives an empty label.
        tvTag.text = taskItem.listTags?.mapNotNull { it?.tagName }?.joinToString(", ") ?: ""
    }

    private fun processSave() {
        // The name is trimmed and required; the description below is kept untrimmed.
        val taskName = edtTaskName.text?.toString()?.trim()
        if (taskName.isNullOrEmpty()) {
            showToastError(getString(R.string.validate_task_name_empty))
            return
        }
        taskItem.taskName = taskName
        taskItem.description = edtDescription.text?.toString()
        // Pending custom field values are written as JSON only when there are any; otherwise
        // taskItem keeps its current customFieldValue.
        listCustomFieldWithDataForUpdate?.takeIf { it.isNotEmpty() }?.let {
            taskItem.customFieldValue = Gson().toJson(it)
        }
        // If any file lacks a fileId, the whole list goes to uploadFile. createTask runs only on
        // success, and a failed upload ends the save here.
        if (listFile.any { it.fileId.isNullOrEmpty() }) {
            mPresenter.uploadFile(listFile) { success ->
                if (success) createTask()
            }
        } else {
            createTask()
        }
    }

    private fun createTask() {
        // Reset so onSuccessAll sends the follow-up calls for this create.
        isUpdatedAfterCreate = false
        mPresenter.createTask(
            taskItem,
            subTaskAdapter.getListTask(),
            listFile,
            taskItem.peopleRelate,
            taskItem.assigneeID != null
        )
    }

    /**
     * Dữ liệu công việc gốc: điền sẵn các phần đã chọn nhân bản
     */
    override fun getDetailSuccess(isFirstLoad: Boolean) {
        // Without source detail nothing is prefilled.
        val source = mPresenter.taskCloneDetail ?: return
        // listChoose holds ECloneTask names. With no list, only the name, project, kanban and,
        // when flagged, the parent are set.
        val choose = draft?.listChoose ?: arrayListOf()
        // A fresh default task is built on each call, so a second call drops the earlier prefill.
        taskItem = TaskDetailEntity.createDefaultTask()
        // Draft values take precedence over the source for the name, project and kanban.
        taskItem.taskName = draft?.taskName ?: source.taskName
        taskItem.project = draft?.project ?: source.project
        taskItem.kanbanID = draft?.kanbanItem?.kanbanID ?: source.kanbanID
        taskItem.kanbanName = draft?.kanbanItem?.columnName ?: source.kanbanName
        if (draft?.isCheckTaskParent == true) {
            taskItem.parentID = draft?.taskParent?.taskID
            taskItem.parentName = draft?.taskParent?.taskName
        }
        if (choose.contains(ECloneTask.DESCRIPTION.name)) {
            taskItem.description = source.description
            // The description goes both to taskItem and to the input, because save reads it back
            // from the input.
            edtDescription.setText(source.description ?: "")
        }
        if (choose.contains(ECloneTask.IMPLEMENTER.name)) taskItem.assignee = source.assignee
        if (choose.contains(ECloneTask.PERSON_INVOLVED.name)) taskItem.peopleRelate = source.peopleRelate
        if (choose.contains(ECloneTask.IMPORTANCE.name)) taskItem.markImportance = source.markImportance
        if (choose.contains(ECloneTask.DEADLINE.name)) taskItem.timeRange = source.timeRange
        // Attachments are copied to taskItem only; listFile is not changed.
        if (choose.contains(ECloneTask.ATTACHMENT.name)) taskItem.attachments = source.attachments
        if (choose.contains(ECloneTask.TAG.name)) {
            taskItem.tags = source.tags
            taskItem.listTags = source.listTags
        }
        // The cloned checklist replaces any items already added, and every item is unchecked.
        if (choose.contains(ECloneTask.CHECKLIST.name) && !source.checkList.isNullOrEmpty()) {
            listCheckList.clear()
            listCheckList.addAll(
                MISACommon.convertJsonToList<TaskChecklistEntity>(source.checkList, CheckListItemListTypeToken().type)
            )
            listCheckList.forEach { it.isChecked = false }
            checkListAdapter?.notifyDataSetChanged()
        }
        // The repeat arrives later, in getRepeatSuccess.
        if (choose.contains(ECloneTask.REPEAT.name)) mPresenter.getRepeat(source.taskID)
        // Custom field values come from the source only when chosen. If the displayed list is
        // still empty, onSuccessCustomField fills it from the project's fields.
        if (choose.contains(ECloneTask.CUSTOM_FIELD_DATA.name)) {
            updateCustomFieldDraft(
                (mPresenter.responseDataDetail?.projectCustomField ?: listOf()).toMutableList(),
                source.customFieldValue
            )
        }
        // Rebinds the subtask adapter to the new taskItem.
        subTaskAdapter.taskDetailEntity = taskItem
        setViewTask()
        mPresenter.getAutomationLockSetting(taskItem.projectID)
        mPresenter.getProjectAndCustomFieldForAddTask()
        // Kanbans load only for a known projectID, through the same handler that
        // onSuccessKanbanProject uses.
        taskItem.projectID?.let { mPresenter.getKanbanByProjectIdCallBack(it, KanbanLoadHandler(this)) }
    }

    /**
     * Trường tuỳ chỉnh của bản nháp cùng giá trị nhân bản
     */
    override fun updateCustomFieldDraft(listCustomField: MutableList<CustomField>, customFieldValue: String?) {
        // Cleared and refilled in place because customFieldAdapter holds this list.
        listConfigCustomViewForDisplay.clear()
        listConfigCustomViewForDisplay.addAll(listCustomField.sortedWith(DraftCustomFieldSortComparator()))
        // Each field takes the source value with the same customFieldID, and a pending update is
        // appended so cloned values are saved even if never edited. A null id becomes 0 and a null
        // data type becomes TEXT.
        if (!customFieldValue.isNullOrEmpty()) {
            val values: ArrayList<CustomField> = MISACommon.convertJsonToList(
                customFieldValue, CustomFieldListTypeToken().type
            )
            listConfigCustomViewForDisplay.forEach { field ->
                values.firstOrNull { it.customFieldID == field.customFieldID }?.let { value ->
                    field.customFieldValue = value.customFieldValue
                    listCustomFieldWithDataForUpdate?.add(
                        CustomFieldUpdate(
                            field.customFieldID ?: 0, field.customFieldName,
                            field.dataType ?: EnumCustomFieldDataType.TEXT.value, value.customFieldValue
                        )
                    )
                }
            }
        }
        customFieldAdapter.notifyDataSetChanged()
    }

    override fun allowChangeAssigner(isAllowChangeAssigner: Boolean) {
        this.isAllowChangeAssigner = isAllowChangeAssigner
    }

    override fun getRepeatSuccess(entity: TaskRepeatEntity?) {
        // The copy drops taskRepeatID so it does not carry the source's repeat id; onSuccessAll
        // sets the new taskID.
        repeatEntity = entity?.copy(taskRepeatID = null)
    }

    /**
     * Permission failures close the screen after the toast.
     */
    override fun onNoPermission() {
        showToastError(getString(R.string.no_permission))
        mActivity.finish()
    }

    override fun errorPersonal() {
        showToastError(getString(R.string.no_permission))
        mActivity.finish()
    }

    override fun onFailCustomField() {
        showToastError(getString(R.string.ServiceError))
    }

    /**
     * Trường tuỳ chỉnh của dự án khi công việc gốc không mang dữ liệu trường tuỳ chỉnh
     */
    override fun onSuccessCustomField(listDepartmentAndProjects: ArrayList<DataDepartmentEntity>?) {
        // Skips when fields are already shown, for example from the cloned data, so their values
        // are not overwritten.
        if (listConfigCustomViewForDisplay.isNotEmpty()) return
        // Searches the projects of every department for taskItem.projectID.
        val project: Project? = listDepartmentAndProjects?.flatMap { it.listProject ?: arrayListOf() }
            ?.firstOrNull { it.projectID == taskItem.projectID }
        project?.projectCustomField?.let { updateCustomFieldDraft(it.toMutableList(), null) }
    }

    override fun onSuccessKanbanProject(dataKanbanItems: ArrayList<KanbansItem>) {
        // Same handling as the callback passed in getDetailSuccess.
        KanbanLoadHandler(this).invoke(dataKanbanItems)
    }

    override fun onGetTaskFail() {
        mActivity.finish()
    }

    /**
     * Tệp đã lưu theo công việc mới: bỏ khỏi danh sách chờ tải lên
     */
    override fun checkUpdateListChoose() {
        // Removes files that have a fileId but no saveFileObject. Files uploaded through
        // SingleFileUploadObserver get saveFileObject set from the upload reply along with fileId,
        // so they stay.
        listFile.removeAll { !it.fileId.isNullOrEmpty() && it.saveFileObject == null }
        fileAdapter?.notifyDataSetChanged()
    }

    /**
     * Công việc vừa tạo: cập nhật thêm thẻ, checklist, lặp lại rồi đóng màn hình khi mọi lệnh đã xong
     */
    override fun onSuccessAll() {
        // Runs once a non-zero taskID exists: tags, checklist and repeat are sent at most once per
        // create, and each only when there is something to send.
        if (mPresenter.taskID != 0 && !isUpdatedAfterCreate) {
            isUpdatedAfterCreate = true
            val tags = taskItem.listTags?.filterNotNull()
            if (!tags.isNullOrEmpty()) mPresenter.updateTag(ArrayList<TaskTagEntity>(tags))
            if (listCheckList.isNotEmpty()) mPresenter.updateTaskChecklist(listCheckList)
            repeatEntity?.let {
                it.taskID = mPresenter.taskID
                mPresenter.updateRepeat(it)
            }
        }
        // The screen closes only when countApi is zero or below; earlier calls just return.
        if (mPresenter.countApi <= 0) {
            hideDialogLoading()
            mActivity.finish()
        }
    }

    override fun onSuccessGetAutomationLockSetting(isAutomationLock: Boolean?) {
        // Only true maps to AUTOMATION; false and null both give NOT_AUTOMATION.
        mPresenter.automationKanbanSetting = if (isAutomationLock == true) TaskDetailEntity.AUTOMATION else TaskDetailEntity.NOT_AUTOMATION
    }

    override fun onSuccessLicenseUpload(responseLicense: ResponseLicenseEntity) = showLicenseRefusal(responseLicense)
}
