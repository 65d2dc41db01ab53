/*
 * Runs the add-task screen. Form state lives in taskItem, custom field edits in
 * listCustomFieldWithDataForUpdate and attachments in listFile, and the pickers write back into
 * them through lambdas or consumer classes. initView reads the arguments, builds the three lists,
 * wires the clicks and asks AddTaskPresenter for projects. The reply picks a project and loads its
 * custom fields and kanban columns. Saving checks the name and project, serializes the custom
 * field edits, uploads unsent files first and then creates the task. onSuccessAll closes the
 * activity once the presenter's countApi is zero or below.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.addtask

import vn.com.cyretro.tms.model.TaskBusiness
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import java.io.File
import kotlinx.android.synthetic.main.fragment_add_new_task.*
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.department.DataDepartmentEntity
import vn.com.cyretro.tms.entity.enums.AddFileDialogActionEnum
import vn.com.cyretro.tms.entity.enums.SubTaskActionEnum
import vn.com.cyretro.tms.entity.files.EFileType
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.license.ResponseLicenseEntity
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldItemInList
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.chooseproject.DialogChooseProjectV2
import vn.com.cyretro.tms.viewcontroller.main.tasks.addtask.adapters.FileChooserAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.CustomFieldAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters.SubTaskAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.addandedit.dialogs.DialogAddFileAction

/**
 * Màn hình thêm công việc: dự án, cột, tên, người thực hiện, người liên quan, thời hạn,
 * mô tả, trường tuỳ chỉnh, công việc con và tệp đính kèm
 */
class DialogAddTask : BaseFragment<AddTaskPresenter>(), IAddTaskContract.IAddTaskView {

    companion object {
        /**
         * Argument keys written by newBundle and read back in initView.
         */
        private const val KEY_PROJECT = "KEY_PROJECT"
        private const val KEY_CHANGE_PROJECT = "KEY_CHANGE_PROJECT"

        /**
         * @param project dự án mặc định của công việc
         * @param isChangeProject cho phép đổi dự án
         */
        fun newBundle(project: Project?, isChangeProject: Boolean): Bundle {
            // The project travels as a Gson JSON string and is parsed back with
            // MISACommon.convertJsonToObject in initView.
            return Bundle().apply {
                putString(KEY_PROJECT, Gson().toJson(project))
                putBoolean(KEY_CHANGE_PROJECT, isChangeProject)
            }
        }
    }

    /**
     * Danh sách item của một trường tuỳ chỉnh kiểu danh sách
     */
    class CustomFieldListWithListData(
        var list: ArrayList<CustomFieldItemInList>?,
        var customFieldId: Int
    )

    /**
     * Form state that every picker updates; createTask passes it to the presenter.
     */
    var taskItem: TaskDetailEntity = TaskDetailEntity.createDefaultTask()
    var listConfigCustomViewForDisplay: ArrayList<CustomField> = arrayListOf()
    /**
     * Custom field edits filled by AddTaskCustomFieldCallback, reset each time a project's data is
     * loaded and serialized into customFieldValue on save.
     */
    var listCustomFieldWithDataForUpdate: ArrayList<CustomFieldUpdate>? = arrayListOf()
    /**
     * Cached items of list-type custom fields, matched by customFieldId when a list picker opens.
     */
    var listCustomFieldItemInList: ArrayList<CustomFieldListWithListData>? = arrayListOf()
    lateinit var customFieldAdapter: CustomFieldAdapter
    lateinit var subTaskAdapter: SubTaskAdapter
    /**
     * Target file of the current camera capture, read by the capture result handler.
     */
    var captureImageFile: File? = null

    private var fileAdapter: FileChooserAdapter? = null
    private val listFile: ArrayList<FileModel> = arrayListOf()
    private var listDepartment: ArrayList<DataDepartmentEntity>? = null
    /**
     * Set from the arguments; false makes the project row ignore clicks.
     */
    private var isChangeProject = true

    /**
     * Both launchers are registered as field initializers because the Activity Result API requires
     * registration before the fragment is created.
     */
    val startForResult: ActivityResultLauncher<Intent> = registerCaptureImageResult({ captureImageFile }) { addFiles(it) }

    val startForResultFile: ActivityResultLauncher<Intent> = registerChooseFileResult { addFiles(it) }

    override fun getPresenter(): AddTaskPresenter {
        return AddTaskPresenter(this, compositeDisposable)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_add_new_task
    }

    /**
     * The adapters are built before the presenter request because its replies call
     * notifyDataSetChanged on the lateinit customFieldAdapter, which would throw if still unset.
     */
    override fun initView(view: View) {
        try {
            arguments?.let { bundle ->
                isChangeProject = bundle.getBoolean(KEY_CHANGE_PROJECT, true)
                bundle.getString(KEY_PROJECT)?.let { json ->
                    MISACommon.convertJsonToObject(json, Project::class.java)?.let { setProject(it) }
                }
            }
            initRcvCustomField()
            initRcvSubTask()
            initRcvFile()
            initListener()
            setViewTask()
            mPresenter.getProjectAndCustomFieldForAddTask()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    private fun initListener() {
        ivBack.onClick { mActivity.onBackPressed() }
        tvSave.onClick { processSave() }
        lnProject.onClick {
            if (isChangeProject) showChooseProject()
        }
        lnKanban.onClick {
            // showChooseKanban does nothing when the project has no columns, so the click stays
            // silent until the project has some.
            showChooseKanban(taskItem.project?.kanbans, taskItem.kanbanID) { kanban ->
                taskItem.kanbanID = kanban.kanbanID
                taskItem.kanbanName = kanban.columnName
                chooseKanban()
            }
        }
        lnAssignee.onClick { chooseMember(true) }
        lnRelate.onClick { chooseMember(false) }
        // The chosen range replaces the task's timeRange; then setupDueDateForTask trims the start
        // part and redraws the fields.
        lnDueDate.onClick {
            FormDateDialog()
                .setTaskDetail(taskItem)
                .setCurrentTimeSelected(taskItem.timeRange)
                .setConsumer { range, _ ->
                    taskItem.timeRange = range
                    setupDueDateForTask(taskItem)
                }
                .show(parentFragmentManager)
        }
        lnAttachFile.onClick {
            DialogAddFileAction().setConsumer { action ->
                when (action) {
                    // Actions other than camera, gallery and document are ignored.
                    AddFileDialogActionEnum.CAMERA -> CaptureImageAction(this).invoke()
                    AddFileDialogActionEnum.GALLERY -> showChooseImage(ChooseImageRef(this))
                    AddFileDialogActionEnum.DOCUMENT -> RequestFilePermissionAction(this).invoke()
                    else -> {}
                }
            }.show(parentFragmentManager, null)
        }
    }

    private fun initRcvCustomField() {
        // listConfigCustomViewForDisplay is passed to the adapter. onSuccessCustomFieldDetail
        // later clears and refills that same list in place, then notifies the adapter.
        customFieldAdapter = CustomFieldAdapter(
            null, true, listConfigCustomViewForDisplay,
            AddTaskCustomFieldCallback(this), true, context
        )
        rcvCustomField.layoutManager = LinearLayoutManager(context)
        rcvCustomField.adapter = customFieldAdapter
    }

    private fun initRcvSubTask() {
        subTaskAdapter = initSubTaskList(rcvSubTask, taskItem) { subTask, action, position -> onSubTaskAction(subTask, action, position) }
    }

    private fun initRcvFile() {
        // Removing a file edits listFile directly and redraws the whole row.
        fileAdapter = FileChooserAdapter(requireContext(), listFile, null) { file ->
            listFile.remove(file)
            fileAdapter?.notifyDataSetChanged()
        }
        rcvFile.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rcvFile.adapter = fileAdapter
    }

    /**
     * Thao tác trên một công việc con: chọn người thực hiện, chọn thời hạn, thêm dòng mới
     */
    private fun onSubTaskAction(subTask: TaskDetailEntity?, action: SubTaskActionEnum, position: Int) {
        try {
            when (action) {
                SubTaskActionEnum.CHOOSE_IMPLEMENTER -> {
                    // Sub task implementers come from the project's members, so a project must be
                    // chosen first.
                    if (taskItem.projectID == null) {
                        showToastError(getString(R.string.choose_project))
                        return
                    }
                    // AssigneeSelectConsumer gets the row position along with the sub task and
                    // this screen.
                    showChooseMember(
                        true, subTask, taskItem.projectID,
                        AssigneeSelectConsumer(subTask, this, position), PeopleRelateConsumer(subTask)
                    )
                }
                SubTaskActionEnum.CHOOSE_DUE_DATE -> {
                    FormDateDialog()
                        .setTaskDetail(subTask)
                        .setCurrentTimeSelected(subTask?.timeRange)
                        .setConsumer(DateRangeSelectConsumer(subTask, this, position))
                        .show(parentFragmentManager)
                }
                // Pressing done on a row adds an empty row only when the last row already has a
                // name, so repeated presses do not stack blank rows.
                SubTaskActionEnum.ACTION_IME_DONE -> subTaskAdapter.addEmptyRow()
                else -> {
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Chọn người thực hiện (implementer = true) hoặc người liên quan của công việc
     */
    private fun chooseMember(implementer: Boolean) {
        if (taskItem.projectID == null) {
            showToastError(getString(R.string.choose_project))
            return
        }
        // The implementer result replaces assignee, and the relate result replaces the whole
        // peopleRelate list; both redraw the fields.
        showChooseMember(implementer, taskItem, taskItem.projectID, { member ->
            taskItem.assignee = member
            setViewTask()
        }, { list ->
            taskItem.peopleRelate = list
            setViewTask()
        })
    }

    private fun showChooseProject() {
        DialogChooseProjectV2()
            .assignCurrentProject(taskItem.project)
            .setConsumer { project ->
                setProject(project)
                loadProjectData()
            }.show(parentFragmentManager, null)
    }

    private fun setProject(project: Project) {
        // Kanban columns belong to a project, so the chosen column is cleared whenever the project
        // is set.
        taskItem.project = project
        taskItem.kanbanID = null
        taskItem.kanbanName = null
        setViewTask()
    }

    /**
     * Lấy trường tuỳ chỉnh và cột kanban của dự án đang chọn
     */
    private fun loadProjectData() {
        // Nothing is loaded when there is no project ID. The edit lists are reset because their
        // field IDs belong to the previous project.
        val projectID = taskItem.projectID ?: return
        listCustomFieldWithDataForUpdate = arrayListOf()
        listCustomFieldItemInList = arrayListOf()
        mPresenter.getCustomFieldByTaskID(projectID)
        mPresenter.getKanbanByProjectIdCallBack(projectID, KanbansSelected(this))
    }

    /**
     * Hiển thị cột kanban đang chọn
     */
    fun chooseKanban() {
        tvKanbanName.text = taskItem.kanbanName ?: ""
    }

    fun addFragment(fragment: Fragment) {
        (activity as? AloneFragmentActivity)?.addFragment(fragment)
    }

    fun isExist(customFieldUpdate: CustomFieldUpdate, list: ArrayList<CustomFieldUpdate>?) = TaskBusiness.isExist(customFieldUpdate, list)

    fun isExist(data: CustomFieldListWithListData, list: ArrayList<CustomFieldListWithListData>?): Boolean {
        // Matches by customFieldId alone; a null list counts as no match.
        return list?.any { it.customFieldId == data.customFieldId } == true
    }

    /**
     * Thời hạn một ngày thì bỏ ngày bắt đầu; hiển thị lại thời hạn của công việc
     */
    fun setupDueDateForTask(task: TaskDetailEntity?) {
        // When the task has no start date, the start day, hour and minute of its range are cleared
        // and isSelectStartTime is turned off. Only the main task redraws the header fields; sub
        // tasks are shown by their own adapter.
        if (task?.startDate == null) {
            task?.timeRange?.startDate = null
            task?.timeRange?.startHour = null
            task?.timeRange?.startMinutes = null
            task?.isSelectStartTime = false
        }
        if (task === taskItem) setViewTask()
    }

    fun onChooseImageDone(files: ArrayList<FileModel>) {
        // Gallery picks are marked IMAGE before they join the attachments.
        files.forEach { it.fileType = EFileType.IMAGE.code }
        addFiles(files)
    }

    private fun addFiles(files: ArrayList<FileModel>) {
        listFile.addAll(files)
        fileAdapter?.notifyDataSetChanged()
    }

    private fun setViewTask() {
        // Skipped when the view does not exist, because showTaskFields reads the layout's
        // TextViews.
        if (view == null) return
        showTaskFields(taskItem)
    }

    /**
     * Kiểm tra, tải tệp đính kèm lên rồi lưu công việc
     */
    private fun processSave() {
        // Checks run in order, first the name and then the project, and each failure stops with
        // its own toast.
        val taskName = edtTaskName.text?.toString()?.trim()
        if (taskName.isNullOrEmpty()) {
            showToastError(getString(R.string.validate_task_name_empty))
            return
        }
        if (taskItem.projectID == null) {
            showToastError(getString(R.string.choose_project))
            return
        }
        taskItem.taskName = taskName
        taskItem.description = edtDescription.text?.toString()
        // Edits are serialized only when there is at least one, so an empty list leaves
        // customFieldValue unchanged.
        listCustomFieldWithDataForUpdate?.takeIf { it.isNotEmpty() }?.let {
            taskItem.customFieldValue = Gson().toJson(it)
        }
        // If any attachment lacks a fileId, the files are uploaded first and the task is created
        // only when the upload reports success.
        if (listFile.any { it.fileId.isNullOrEmpty() }) {
            mPresenter.uploadFile(ArrayList<FileModel?>(listFile)) { success ->
                if (success) createTask()
            }
        } else {
            createTask()
        }
    }

    private fun createTask() {
        // The final argument is true exactly when an assignee ID is set.
        mPresenter.createTask(
            taskItem,
            subTaskAdapter.getListTask(),
            listFile,
            taskItem.peopleRelate,
            taskItem.assigneeID != null
        )
    }

    override fun onSuccessProjectUsers(response: ArrayList<DataDepartmentEntity>?) {
        listDepartment = response
    }

    override fun onSuccessCustomFieldDetail(response: ArrayList<CustomField>?) {
        listConfigCustomViewForDisplay.clear()
        // Fields are shown in ascending sortOrder; a null response leaves the list empty.
        response?.sortedBy { it.sortOrder }?.let { listConfigCustomViewForDisplay.addAll(it) }
        customFieldAdapter.notifyDataSetChanged()
    }

    override fun onSuccessKanbanProject(dataKanbanItems: ArrayList<KanbansItem>) {
        KanbansSelected(this).invoke(dataKanbanItems)
    }

    /**
     * Danh sách dự án (theo phòng ban) được thêm công việc: chọn dự án mặc định nếu chưa có
     */
    override fun onSuccessCustomField(listDepartmentAndProjects: ArrayList<DataDepartmentEntity>?) {
        // Project priority is the one already on taskItem, then the one cached under
        // CACHE_PROJECT_ID_CREATE, then the first listed. For example, with projects 3 and 7, no
        // current project and 7 cached, project 7 is chosen. With no projects, nothing changes.
        listDepartment = listDepartmentAndProjects
        val projects = listDepartmentAndProjects?.flatMap { it.listProject ?: arrayListOf() } ?: listOf()
        val project = projects.firstOrNull { it.projectID == taskItem.projectID }
            ?: projects.firstOrNull { it.projectID == AppPreferences.getInt("CACHE_PROJECT_ID_CREATE") }
            ?: projects.firstOrNull()
        if (project != null) {
            // Columns on the project held before the switch are copied onto the new one when the
            // new one has none, since setProject replaces the whole project object.
            val kanbans = taskItem.project?.kanbans
            setProject(project)
            if (!kanbans.isNullOrEmpty() && project.kanbans.isNullOrEmpty()) project.kanbans = kanbans
            loadProjectData()
        }
    }

    override fun hideDiaLogDone() {
        super<BaseFragment>.hideDiaLogDone()
    }

    override fun onFailCustomField() {
        showToastError(getString(R.string.ServiceError))
    }

    /**
     * Lưu xong công việc và các phần đi kèm (người liên quan, tệp, công việc con) thì đóng màn hình
     */
    override fun onSuccessAll() {
        // Hides the loading and finishes the activity only when countApi is at or below zero;
        // otherwise nothing happens.
        if (mPresenter.countApi <= 0) {
            hideDialogLoading()
            mActivity.finish()
        }
    }

    override fun onSuccessLicenseUpload(responseLicense: ResponseLicenseEntity) = showLicenseRefusal(responseLicense)
}
