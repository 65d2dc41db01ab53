/*
 * Builds a screen for copying an existing task. It reads the source task from its arguments as
 * JSON, lets the user rename it, tick which parts to copy, move it to another project and kanban
 * column, attach it under a parent task and pick subtasks. It then either sends a
 * DuplicateTaskEntity to the presenter or posts a DraftTaskEvent and opens a draft dialog.
 * initView sets the order: parse the bundle, remember the starting project and column, check
 * add-task permission, wire listeners, apply column automation, seed default choices and request
 * all child task IDs. Listeners and presenter callbacks share mutable fields (taskDetailEntity is
 * edited in place), and after each change validateIsAllowsSubTasksDiffer or validateCloneTask
 * enables or dims the Clone and Draft buttons.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.suke.widget.SwitchButton

import de.greenrobot.event.EventBus

import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.fragment.BaseFragment
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.CustomToolbar
import vn.com.cyretro.tms.customview.popupwindow.ListPopup
import vn.com.cyretro.tms.entity.CloneTaskEntity
import vn.com.cyretro.tms.entity.ECloneTask
import vn.com.cyretro.tms.entity.PrivateProject
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.kanban.ActionDetail
import vn.com.cyretro.tms.entity.kanban.AutomationType
import vn.com.cyretro.tms.entity.kanban.KanbansItem
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.project.member.ObjectPopup
import vn.com.cyretro.tms.entity.tasks.DuplicateTaskEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.CloneTaskEvent
import vn.com.cyretro.tms.eventbus.DraftTaskEvent
import vn.com.cyretro.tms.extension.addTextChange
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.setupViewRecycler
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.viewcontroller.main.dialogs.chooseproject.DialogChooseProjectV2
import vn.com.cyretro.tms.viewcontroller.main.tasks.drafttask.DialogAddDraftTask
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.adapter.CloneTaskAdapter
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectparenttask.SelectTaskParentFragment
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.clone.selectsubtask.SelectSubTaskFragment

/**
 * Acts as the view side of the presenter contract: getPresenter and getLayoutId are supplied to
 * BaseFragment, and results come back through the ICloneTaskView callbacks. Most handlers wrap
 * their body in try/catch and pass any exception to MISACommon.handleException, so a failing step
 * leaves the screen open instead of ending it.
 */
class CloneTaskFragment : BaseFragment<CloneTaskPresenter>(), ICloneTaskContact.ICloneTaskView {
    /**
     * Source task decoded in getDataBundle; the copy is built by changing this object in place, so
     * fields nulled in processCloneTask stay nulled for the rest of the screen's life.
     */
    var taskDetailEntity: TaskDetailEntity? = null
    /**
     * Keys (ECloneTask names) of the ticked parts. initView seeds it with NAME_TASK, DESCRIPTION
     * and CHECKLIST, the three rows getDataDummy marks selected, and the adapter's click callback
     * updates it afterwards.
     */
    var listChoose = arrayListOf<String>()
    /**
     * ECloneTask values sent as the list of copied elements; it starts with NAME_TASK.value from
     * initView, and processCloneTask appends one value per chosen part.
     */
    var listElementDuplicate = arrayListOf<Any>()

    var cloneProject: Project? = null
    /**
     * Tells onSuccessResponseListKanban why the columns were fetched. It is true only after a tap
     * on the column row, so the response opens the picker. It is false after a project change or
     * the permission fallback, so the first column is auto-selected. selectKanbanColumn resets it
     * to false.
     */
    var isClickChooseKanban = false
    /**
     * Cached signed-in user, read once when the fragment is created; its ID, name and email fill
     * trailing fields of DuplicateTaskEntity.
     */
    val user: User = MISACommon.getCacheUser()
    /**
     * 1 when the current column has automation settings, 0 when it has none or there is no column;
     * written only by setKanbanAuto.
     */
    var kanbanAutoSetting = 0

    // công việc cha được chọn
    var taskChild: TaskDetailEntity? = null
    /**
     * Column the source task had when initView ran. validateIsAllowsSubTasksDiffer compares the
     * current column against it when there is no parent.
     */
    var kanbansItemDefault: KanbansItem? = null
    /**
     * Holds a reference to the task's own project object, not a copy. Changes made in place to
     * that project's fields also show through here, while assigning a new project object to the
     * task does not.
     */
    var projectDefault: Project? = null
    /**
     * Whether all subtasks are selected. It mirrors the subtask switch, is overwritten by the
     * subtask picker's callback, and is handed back to that picker the next time it opens.
     */
    var isSelectAllChild: Boolean = true
    /**
     * Subtask IDs to copy. getChildTaskAllLevelSuccess fills it with every level's child IDs, the
     * picker replaces it with its selection, and processCloneTask joins it with semicolons. With
     * the parent switch off and the subtask switch on, validateCloneTask requires it to be
     * non-empty.
     */
    private var mListChildSubTaskID: ArrayList<Int> = arrayListOf()

    companion object {
        const val KEY_TASK = "KEY_TASK"

        // Serializes the task with Gson under KEY_TASK, and getDataBundle reverses it. A null task
        // becomes the JSON text null, which decodes back to null and closes the screen.
        fun newBundle(taskDetail: TaskDetailEntity?): Bundle {
            return bundleOf(
                KEY_TASK to Gson().toJson(taskDetail)
            )
        }
    }

    /**
     * kiểm tra quyền thêm công việc trong dự án
     */
    private fun checkPermissionAddTaskProject() {
        // If the user may add tasks to the source project, the project is kept and only displayed.
        // Otherwise the nested project's ID, name, icon and colour are overwritten with the user's
        // private project, and that project's columns are requested. The permission check reads
        // the flat projectID, but only the nested project is rewritten, so the flat field keeps
        // the original ID.
        try {
            if (MISACommon.hasProjectPermission(
                    taskDetailEntity?.projectID, ProjectPermissionEnum.AddTask
                )
            ) {
                setUpViewProject()
            } else {
                // set lại dự án gán là dự án cá nhân
                val privateProject: PrivateProject? = MISACommon.getCacheUser().privateProject
                // With no nested project these assignments do nothing, and the kanban request
                // below is sent with a null ID.
                taskDetailEntity?.project?.projectID = privateProject?.projectID
                taskDetailEntity?.project?.projectName = privateProject?.projectName
                taskDetailEntity?.project?.projectIcon = privateProject?.icon
                taskDetailEntity?.project?.projectIconColor = privateProject?.iconColor
                // isClickChooseKanban is false at this point, so the response selects the first
                // column and calls setUpViewProject again to show its name.
                mPresenter.getKanbanByProjectID(taskDetailEntity?.project?.projectID)
                setUpViewProject()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Lấy ra tất cả công việc con của công việc
     */
    private fun getChildSubTaskAll() {
        try {
            // Asks the presenter for child task IDs at every level under the source task. The
            // result arrives in getChildTaskAllLevelSuccess and becomes the default subtask
            // selection.
            mPresenter.getChildTaskAllLevel(taskDetailEntity?.taskID)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * lấy dữ liệu truyền sang
     */
    private fun getDataBundle() {
        // A missing argument, an empty string or JSON that Gson cannot parse all leave
        // taskDetailEntity null. That shows an error toast and finishes the activity, but initView
        // keeps running after this call returns.
        try {
            arguments?.let {
                val taskJson = it.getString(KEY_TASK, "")
                if (taskJson.isNotEmpty()) {
                    // Parse errors are swallowed here so they take the same toast-and-finish path
                    // below instead of reaching handleException.
                    taskDetailEntity = try {
                        Gson().fromJson(taskJson, TaskDetailEntity::class.java)
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            if (taskDetailEntity == null) {
                showToastError(getString(R.string.ApplicationError))
                mActivity.finish()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hàm lấy dữ liệu trả về
     */
    private fun getDataDummy(): ArrayList<CloneTaskEntity> {
        // Builds the twelve rows of the choice list, each an ECloneTask key, a label and an
        // initial selected flag. Only task name, description and checklist start selected,
        // matching what initView adds to listChoose. Keys must be ECloneTask names, because
        // processCloneTask looks them up with ECloneTask.X.name. Subtasks are not a row; their
        // switch controls them.
        return arrayListOf(
            CloneTaskEntity(
                ECloneTask.NAME_TASK.name, getString(R.string.title_task_name), true
            ),
            CloneTaskEntity(
                ECloneTask.DESCRIPTION.name, getString(R.string.title_task_description), true
            ),
            CloneTaskEntity(ECloneTask.CHECKLIST.name, "Check list", true),
            CloneTaskEntity(
                ECloneTask.ATTACHMENT.name, getString(R.string.approval_attach_file), false
            ),
            CloneTaskEntity(ECloneTask.TAG.name, getString(R.string.add_tag), false),
            CloneTaskEntity(ECloneTask.IMPORTANCE.name, getString(R.string.mark_importance), false),
            CloneTaskEntity(ECloneTask.IMPLEMENTER.name, getString(R.string.implementer), false),
            CloneTaskEntity(
                ECloneTask.PERSON_INVOLVED.name, getString(R.string.title_task_relater), false
            ),
            CloneTaskEntity(ECloneTask.REPEAT.name, getString(R.string.repeat), false),
            CloneTaskEntity(ECloneTask.DEADLINE.name, getString(R.string.due_date), false),
            CloneTaskEntity(ECloneTask.REMIND.name, getString(R.string.remind_task), false),
            CloneTaskEntity(
                ECloneTask.CUSTOM_FIELD_DATA.name,
                getString(R.string.custom_field_data),
                false
            )
        )
    }

    /**
     * hàm lắng nghe sự kiện
     */
    private fun listener() {
        // Wires every control. Project, column, parent, name and subtask changes all end in
        // validateIsAllowsSubTasksDiffer or validateCloneTask, so the buttons follow the new
        // state. Views are found through requireView on each event, so this must run after the
        // view exists.
        try {
            // vùng nội dung
            requireView().findViewById<RelativeLayout>(R.id.lnContent)
                .onClick { }
            // hủy
            requireView().findViewById<TextView>(R.id.tvCancel).onClick {
                mActivity.finish()
            }
            // nhân bản
            requireView().findViewById<TextView>(R.id.tvClone).onClick {
                processCloneTask()
            }
            // tạo bản nháp
            requireView().findViewById<TextView>(R.id.tvCreateDraft).onClick {
                // Draft path. The current name, source ID, chosen parts, both switch states,
                // parent, subtask IDs, column and project are packed into a DraftTaskEvent. The
                // event is posted on the default EventBus and also passed as JSON to
                // DialogAddDraftTask before this screen closes. Unlike cloning, nothing on
                // taskDetailEntity is cleared and the presenter is not called.
                val obj = DraftTaskEvent()
                obj.taskName =
                    requireView().findViewById<AppCompatEditText>(R.id.edtTaskName).text.toString()
                obj.idTask = taskDetailEntity?.taskID
                obj.listChoose = listChoose
                obj.isCheckTaskParent =
                    requireView().findViewById<SwitchButton>(R.id.swTaskParent).isChecked
                obj.isCheckTaskChild =
                    requireView().findViewById<SwitchButton>(R.id.swSelectSubTask).isChecked
                obj.taskParent = taskChild
                obj.mListChildSubTaskID = mListChildSubTaskID
                obj.kanbanItem = taskDetailEntity?.kanbanItem
                obj.project = taskDetailEntity?.project
                EventBus.getDefault().post(obj)
                // The dialog is started before finish(), so it opens as a new screen while this
                // one closes.
                AloneFragmentActivity.with(mActivity).parameters(
                    bundle = DialogAddDraftTask.newBundle(
                        gson = obj.toJson()
                    )
                ).start(DialogAddDraftTask::class.java)
                mActivity.finish()
            }
            // title header
            requireView().findViewById<CustomToolbar>(R.id.toolbar)
                .onClickListener = (object : CustomToolbar.OnClickListener {
                    // The left toolbar action closes the whole host activity, the same as Cancel.
                    override fun actionClickLeft() {
                        super.actionClickLeft()
                        mActivity.finish()
                    }
                })
            // set màu cho custom toolbar
            requireView().findViewById<CustomToolbar>(R.id.toolbar)
                .findViewById<AppCompatTextView>(R.id.tvTitle)
                .setTextColor((ContextCompat.getColor(requireContext(), R.color.textBlack)))
            requireView().findViewById<CustomToolbar>(R.id.toolbar)
                .findViewById<AppCompatImageView>(R.id.ivLeft)
                .setColorFilter(Color.parseColor("#757575"))
            // project
            requireView().findViewById<ConstraintLayout>(R.id.clProject).onClick {
                MISACommon.hideSoftKeyboard(mActivity)
                // Reset so the kanban request made after a new project is chosen auto-picks that
                // project's first column instead of opening the picker.
                isClickChooseKanban = false
                showChooseProject()
            }
            // trạng thái của project
            requireView().findViewById<ConstraintLayout>(R.id.lnKanbanColumn).onClick {
                MISACommon.hideSoftKeyboard(mActivity)
                // Set before the request so the response opens the column picker anchored to this
                // row; columns are always fetched again for the current project rather than
                // reused.
                isClickChooseKanban = true
                mPresenter.getKanbanByProjectID(taskDetailEntity?.project?.projectID)
            }
            // chọn tên công việc cha
            requireView().findViewById<RelativeLayout>(R.id.rlTaskParent).onClick {
                requireView().findViewById<SwitchButton>(R.id.swTaskParent).isChecked =
                    !requireView().findViewById<SwitchButton>(R.id.swTaskParent).isChecked
            }
            // switch select parent task
            requireView().findViewById<SwitchButton>(R.id.swTaskParent)
                .setOnCheckedChangeListener { view, isChecked ->
                    if (isChecked) {
                        requireView().findViewById<RelativeLayout>(R.id.rlItemParent).visible()
                    } else {
                        requireView().findViewById<RelativeLayout>(R.id.rlItemParent).gone()
                    }
                    // Turning the parent on or off changes which rule governs the buttons, so
                    // validation reruns on every toggle.
                    validateIsAllowsSubTasksDiffer()
                }
            // item task parent
            requireView().findViewById<RelativeLayout>(R.id.rlItemParent).onClick {
                (mActivity as AloneFragmentActivity).addFragment(
                    SelectTaskParentFragment.newInstance(
                        taskItem = taskChild,
                        projectDefault = projectDefault,
                        object : SelectTaskParentFragment.TaskParentSelectionCallback {
                            // Parent picker callback. A clear request resets taskChild and
                            // restores the placeholder label; otherwise the chosen task becomes
                            // the parent. The picker's projectDefault argument is not used here.
                            override fun onTaskParentSelected(
                                taskParentDetail: TaskDetailEntity,
                                projectDefault: Project?,
                                isClearTaskParent: Boolean,
                            ) {
                                if (isClearTaskParent) {
                                    taskChild = null
                                    requireView().findViewById<AppCompatTextView>(R.id.tvTaskName)
                                        .text = "Tên công việc"
                                } else {
                                    taskChild = taskParentDetail
                                    requireView().findViewById<AppCompatTextView>(R.id.tvTaskName)
                                        .text = taskParentDetail.taskName
                                }
                                // Runs after either outcome, so a cleared or newly chosen parent
                                // updates the buttons at once.
                                validateIsAllowsSubTasksDiffer()
                            }
                        }
                    )
                )
            }
            // validate text
            requireView().findViewById<AppCompatEditText>(R.id.edtTaskName).addTextChange {
                // Revalidates on every edit, because an empty name disables both buttons in
                // validateCloneTask.
                validateIsAllowsSubTasksDiffer()
            }
            // chọn công việc con
            requireView().findViewById<RelativeLayout>(R.id.rlSelectSubTask).onClick {
                // The row toggles the switch, then sets the link's visibility and revalidates
                // itself. The result is the same whether or not the switch listener fires for this
                // programmatic change.
                requireView().findViewById<SwitchButton>(R.id.swSelectSubTask).isChecked =
                    !requireView().findViewById<SwitchButton>(R.id.swSelectSubTask).isChecked
                requireView().findViewById<TextView>(R.id.tvChooseSubTask).visibility =
                    if (requireView().findViewById<SwitchButton>(R.id.swSelectSubTask).isChecked) View.VISIBLE else View.GONE
                validateCloneTask()
            }
            requireView().findViewById<SwitchButton>(R.id.swSelectSubTask)
                .setOnCheckedChangeListener { view, isChecked ->
                    requireView().findViewById<TextView>(R.id.tvChooseSubTask).visibility =
                        if (isChecked) View.VISIBLE else View.GONE
                    // Copies the switch into isSelectAllChild, so turning the switch back on marks
                    // the mode as all again even if the picker had narrowed it; the stored ID list
                    // is left unchanged.
                    isSelectAllChild = isChecked
                    validateCloneTask()
                }
            // select subtask viewtop
            requireView().findViewById<TextView>(R.id.tvChooseSubTask).onClick {
                (mActivity as AloneFragmentActivity).addFragment(
                    SelectSubTaskFragment.newInstance(taskDetailEntity?.taskID,
                        mListChildSubTaskID,
                        isSelectAllChild,
                        object : SelectSubTaskFragment.SubTaskSelectionCallback {
                            // The picker returns the new ID list and mode. The field takes the
                            // returned list reference, and no validation runs here, so the buttons
                            // update only on the next change.
                            override fun onSubTaskSelected(
                                listSubTaskIDSelect: ArrayList<Int>, isSelectAll: Boolean,
                            ) {
                                isSelectAllChild = isSelectAll
                                mListChildSubTaskID = listSubTaskIDSelect
                            }
                        })
                )
            }

        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hàm validate và nhận bản công việc
     */
    private fun processCloneTask() {
        // Turns the ticked parts into a request. For each chosen ECloneTask key it appends that
        // entry's value to listElementDuplicate; for each unticked part it nulls the related
        // fields on taskDetailEntity so they are not sent. Importance, repeat and custom field
        // data only add their value and clear nothing. Example: with only the defaults ticked and
        // both switches off, the list gets the DESCRIPTION and CHECKLIST values after NAME_TASK,
        // and attachments, tags, assignee, people involved, reminders and dates are nulled.
        try {
            taskDetailEntity?.taskName = taskDetailEntity?.taskName
            if (listChoose.contains(ECloneTask.DESCRIPTION.name)) {
                listElementDuplicate.add(ECloneTask.DESCRIPTION.value)
            } else {
                taskDetailEntity?.description = null
            }
            var isTaskChild = false
            // The subtask switch, not listChoose, decides TASK_CHILD; when it is off, both child
            // collections on the task are emptied.
            if (requireView().findViewById<SwitchButton>(R.id.swSelectSubTask).isChecked) {
                isTaskChild = true
                listElementDuplicate.add(ECloneTask.TASK_CHILD.value)
            } else {
                taskDetailEntity?.childTasks = arrayListOf()
                taskDetailEntity?.taskChilds = null
            }
            var isAttachmentDuplicate = false
            if (listChoose.contains(ECloneTask.ATTACHMENT.name)) {
                isAttachmentDuplicate = true
                listElementDuplicate.add(ECloneTask.ATTACHMENT.value)
            } else {
                taskDetailEntity?.attachments = null
            }
            if (listChoose.contains(ECloneTask.TAG.name)) {
                listElementDuplicate.add(ECloneTask.TAG.value)
            } else {
                taskDetailEntity?.tags = null
                taskDetailEntity?.tags = null
            }
            if (listChoose.contains(ECloneTask.IMPORTANCE.name)) {
                listElementDuplicate.add(ECloneTask.IMPORTANCE.value)
            }
            if (listChoose.contains(ECloneTask.IMPLEMENTER.name)) {
                listElementDuplicate.add(ECloneTask.IMPLEMENTER.value)
            } else {
                taskDetailEntity?.assigneeName = null
                taskDetailEntity?.assigneeID = null
            }
            var isCheckList = false
            if (listChoose.contains(ECloneTask.CHECKLIST.name)) {
                isCheckList = true
                listElementDuplicate.add(ECloneTask.CHECKLIST.value)
            } else {
                taskDetailEntity?.checkList = null
            }
            if (listChoose.contains(ECloneTask.PERSON_INVOLVED.name)) {
                listElementDuplicate.add(ECloneTask.PERSON_INVOLVED.value)
            } else {
                taskDetailEntity?.peopleInvolved = null
            }
            var isRepeat = false
            if (listChoose.contains(ECloneTask.REPEAT.name)) {
                listElementDuplicate.add(ECloneTask.REPEAT.value)
                isRepeat = true
            }
            var isRemind = false
            if (listChoose.contains(ECloneTask.REMIND.name)) {
                listElementDuplicate.add(ECloneTask.REMIND.value)
                isRemind = true
            } else {
                // Unticking reminders clears the offset before the deadline, the reminder type and
                // the reminder time together; isRemind stays false.
                taskDetailEntity?.remindTimeBeforeDeadline = null
                taskDetailEntity?.reminderType = null
                taskDetailEntity?.reminderTime = null
            }
            if (listChoose.contains(ECloneTask.DEADLINE.name)) {
                listElementDuplicate.add(ECloneTask.DEADLINE.value)
            } else {
                // Unticking the deadline clears start, end and finish dates and both time-selected
                // flags together.
                taskDetailEntity?.endDate = null
                taskDetailEntity?.startDate = null
                taskDetailEntity?.finishDate = null
                taskDetailEntity?.isSelectEndTime = null
                taskDetailEntity?.isSelectStartTime = null
            }

            if (listChoose.contains(ECloneTask.CUSTOM_FIELD_DATA.name)) {
                listElementDuplicate.add(ECloneTask.CUSTOM_FIELD_DATA.value)
            }
            // Arguments are positional, so their order must match DuplicateTaskEntity's
            // constructor exactly; isTaskChild fills several boolean slots. The two time-selected
            // flags are cast with as?, so any non-Boolean value is sent as null.
            val entity = DuplicateTaskEntity(
                true,
                taskDetailEntity?.description,
                taskDetailEntity?.taskID,
                taskDetailEntity?.project?.projectName ?: taskDetailEntity?.projectName,
                taskDetailEntity?.project?.projectID ?: taskDetailEntity?.projectID,
                taskDetailEntity?.assigneeEmail,
                arrayListOf(),
                taskDetailEntity?.kanbanName,
                taskDetailEntity?.kanbanID,
                taskDetailEntity?.markImportance,
                arrayListOf(),
                null,
                taskDetailEntity?.isExpanded,
                taskDetailEntity?.kanbanSortOrder,
                taskDetailEntity?.peopleInvolved,
                taskDetailEntity?.taskType,
                arrayListOf(),
                isTaskChild,
                taskDetailEntity?.departmentID,
                taskDetailEntity?.tags,
                arrayListOf(),
                false,
                1,
                taskDetailEntity?.assigneeName,
                0,
                arrayListOf(),
                taskDetailEntity?.tagIDs,
                isAttachmentDuplicate,
                false,
                arrayListOf(),
                taskDetailEntity?.assigneeID,
                requireView().findViewById<AppCompatEditText>(R.id.edtTaskName).text.toString(),
                isCheckList,
                isTaskChild,
                isTaskChild,
                isTaskChild,
                taskDetailEntity?.ownerID,
                MISACommon.getCacheUser().fullName,
                MISACommon.getCacheUser().email,
                isTaskChild,
                1,
                taskDetailEntity?.checkList,
                listElementDuplicate,
                isRepeat,
                taskDetailEntity?.isSelectStartTime as? Boolean,
                taskDetailEntity?.isSelectEndTime as? Boolean,
                taskDetailEntity?.reminderTime,
                taskDetailEntity?.reminderType,
                isRemind,
                taskDetailEntity?.remindTimeBeforeDeadline,
                taskDetailEntity?.endDate,
                taskDetailEntity?.startDate,
                taskDetailEntity?.finishDate,
                user.userID,
                user.fullName,
                user.email,
                requireView().findViewById<SwitchButton>(R.id.swTaskParent).isChecked,
                listChildSubTaskID = if (requireView().findViewById<SwitchButton>(R.id.swSelectSubTask).isChecked) {
                    // Subtask IDs are sent only when the subtask switch is on, as one
                    // semicolon-joined string; an empty selection gives an empty string, not null.
                    processListChildSubTaskIDDuplicate(mListChildSubTaskID)
                } else {
                    null
                },
            )
            // task cha
            if (requireView().findViewById<SwitchButton>(R.id.swTaskParent).isChecked) {
                // Parent fields come from taskChild only when the parent switch is on. If the
                // switch is on and no parent is chosen they are all null, a state in which
                // validateCloneTask disables the buttons.
                entity.parentID = taskChild?.taskID
                entity.parentName = taskChild?.taskName
                entity.projectIDParentDuplicate = taskChild?.projectID
                entity.kanBanNameParentDuplicate = taskChild?.kanbanName
            } else {
                entity.projectIDParentDuplicate = null
                entity.parentID = null
                entity.parentName = null
                entity.kanBanNameParentDuplicate = null
            }
            mPresenter.duplicateTask(entity)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hàm xử lí arr list subtask
     */
    private fun processListChildSubTaskIDDuplicate(listData: ArrayList<Int>): String {
        // Joins the IDs with ';' and no trailing separator, because the index check skips the
        // separator after the last item. Example: [12, 7, 30] gives "12;7;30", [5] gives "5" and
        // an empty list gives "".
        try {
            var listChildSubTaskIDProcessed = ""
            for ((index, value) in listData.withIndex()) {
                listChildSubTaskIDProcessed =
                    listChildSubTaskIDProcessed.plus(value)
                if (listData.size - 1 != index) {
                    listChildSubTaskIDProcessed = listChildSubTaskIDProcessed.plus(";")
                }
            }
            return listChildSubTaskIDProcessed
        } catch (e: Exception) {
            MISACommon.handleException(e)
            return ""
        }
    }

    /**
     * hàm xử lí trạng thái của trường khu vực dự án
     */
    private fun selectKanbanColumn(view: View) {
        // Opens a ListPopup of the current project's columns below the given view, with the task's
        // current column preselected. Picking an item stores the column at the same position in
        // project.kanbans, shows its name, reruns automation and revalidates. This relies on
        // kanbanListToObjectPopup keeping the order of project.kanbans, which
        // onSuccessResponseListKanban fills just before this runs.
        try {
            // Reset first so any later kanban response, for example after a project change, goes
            // back to auto-selecting.
            isClickChooseKanban = false
            val tab: ListPopup? = context?.let { ListPopup(it) }
            tab?.setBackgroundDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it, R.drawable.background_none
                    )
                }
            )
            var objectStatusPopup: ObjectPopup? = null

            // With no current column, the popup opens with nothing preselected.
            taskDetailEntity?.kanbanItem?.let {
                objectStatusPopup = ObjectPopup(
                    option = it.columnName ?: "",
                    code = it.kanbanID,
                )
            }
            tab?.setTitle(mActivity.resources.getString(R.string.select_task_group))
            tab?.setData(
                taskDetailEntity?.project?.kanbanListToObjectPopup() ?: arrayListOf(),
                objectStatusPopup
            )
            tab?.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            tab?.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)

            tab?.setOnClickItemTabFilter(object : ListPopup.OnClickItemTabFilter {
                override fun onClickItemTabFilter(item: String, position: Int) {
                    taskDetailEntity?.let {
                        it.kanbanItem = taskDetailEntity?.project?.kanbans?.get(position)
                    }
                    requireView().findViewById<TextView>(R.id.tvProjectStatus).text =
                        taskDetailEntity?.kanbanItem?.columnName ?: ""
                    setKanbanAuto()
                    validateIsAllowsSubTasksDiffer()
                }

            })
            // Shown below the anchor view with no offset.
            tab?.showAsDropDown(view, 0, 0, Gravity.BOTTOM)
            MISACommon.dimBehind(tab!!)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hàm tự động thực thi khởi tạo giá trị cho task details
     */
    private fun setKanbanAuto() {
        // Applies the current column's automation rules to taskDetailEntity. Each setting's
        // actionDetail JSON is parsed into ActionDetail, and its actionType decides the effect:
        // set the assignee, set the status, or replace the tags. SendApproval and unmatched types
        // do nothing, and settings without actionDetail are skipped. Rules run in list order, so a
        // later rule of the same type overwrites an earlier one. A null column or an empty list
        // returns early with kanbanAutoSetting at 0.
        try {
            //kiểm tra xem column có setting không, nếu không đúng là ko đc tiếp tục
            val listSetting = taskDetailEntity?.kanbanItem?.kanbanSettings
            if (listSetting.isNullOrEmpty()) {
                kanbanAutoSetting = 0
                return
            }
            kanbanAutoSetting = 1
            taskDetailEntity?.kanbanItem?.kanbanSettings?.forEach { automationKanban ->
                automationKanban.actionDetail?.let { actionDetail ->
                    val action = MISACommon.convertJsonToObject(
                        actionDetail, ActionDetail::class.java
                    )
                    when (automationKanban.actionType) {
                        (AutomationType.Assign.code) -> {
                            taskDetailEntity?.assignee =
                                Member(
                                    userID = action.assigneeID,
                                    fullName = action.assigneeName,
                                    email = action.email
                                )
                        }
                        (AutomationType.ChangeStatus.code) -> {
                            taskDetailEntity?.statusEnum = TaskStatusEnum.enumOf(action.status)
                        }
                        (AutomationType.SendApproval.code) -> {
                            // không xử lí
                        }
                        (AutomationType.AttachTag.code) -> {
                            // Tags, tag IDs and tag names are replaced together so the three lists
                            // come from the same action.
                            taskDetailEntity?.tags = action.tags
                            taskDetailEntity?.tagIDs = action.tagIDs
                            taskDetailEntity?.tagNames = action.tagNames
                        }
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hàm khởi tạo giá trị cho view project
     */
    private fun setUpViewProject() {
        // Hides the project block when the task has no project. Otherwise it tints a circle
        // drawable with the project colour, loads the icon over it with Glide (a placeholder when
        // there is no icon link) and writes the project and column names. Nested project fields
        // come first, with the task's flat projectIconColor and projectIcon as fallbacks. It only
        // reads current state, so it reruns after every project or column change.
        try {
            if (taskDetailEntity?.project == null) {
                requireView().findViewById<LinearLayout>(R.id.llProject).gone()
            } else {
                requireView().findViewById<LinearLayout>(R.id.llProject).visible()
                val backGroundIcon: Drawable? =
                    ContextCompat.getDrawable(mActivity, R.drawable.circle_red)
                backGroundIcon?.let {
                    // Any exception from the colour step is caught here, so the icon and names are
                    // still set.
                    try {
                        it.setColorFilter(
                            MISACommon.parseColor(taskDetailEntity?.project?.iconColor ?: taskDetailEntity?.projectIconColor),
                            PorterDuff.Mode.SRC_ATOP
                        )
                    } catch (e: Exception) {
                        MISACommon.handleException(e)
                    }
                }
                requireView().findViewById<AppCompatImageView>(R.id.ivProject).background =
                    backGroundIcon
                val linkIcon =
                    taskDetailEntity?.project?.projectIcon ?: taskDetailEntity?.projectIcon
                Glide.with(mActivity).load(
                    if (linkIcon != null) MISACommon.getLinkIcon(linkIcon) else null
                ).placeholder(R.drawable.ic_project_24)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivProject))
                if (linkIcon != null) Log.e("link_icon", linkIcon)
                // The loaded icon is tinted white over the coloured circle.
                requireView().findViewById<AppCompatImageView>(R.id.ivProject)
                    .setColorFilter(ContextCompat.getColor(mActivity, R.color.white))
                requireView().findViewById<TextView>(R.id.tvProject).text =
                    taskDetailEntity?.project?.projectName ?: ""
                requireView().findViewById<TextView>(R.id.tvProjectStatus).text =
                    taskDetailEntity?.kanbanItem?.columnName ?: ""

            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hàm xử lí hiển thị dialog chọn dự án
     */
    private fun showChooseProject() {
        // Opens the project picker with the current project preselected. On a choice, the task's
        // project is replaced and its assignee cleared, then the new project's columns are
        // requested. isClickChooseKanban was reset before this, so the response picks the first
        // column and reruns automation.
        try {
            DialogChooseProjectV2().assignCurrentProject(
                taskDetailEntity?.project,
            ).setConsumer { projectData: Project? ->
                MISACommon.hideSoftKeyboard(mActivity)
                // clear trường người thực hiện khi thay đổi dự án
                taskDetailEntity?.project = projectData
                taskDetailEntity?.assignee = null
                mPresenter.getKanbanByProjectID(taskDetailEntity?.project?.projectID)
                setUpViewProject()
            }.show(parentFragmentManager, null)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hàm validate dữ liệu xử lí sự kiện button nhân bản
     */
    fun validateCloneTask() {
        // Sets both buttons to enabled at full opacity or disabled at half opacity. With the
        // parent switch on, it needs a non-empty name and a chosen parent. Otherwise, with the
        // subtask switch on, it needs a name and at least one subtask ID; with neither switch on,
        // it needs only a name. The parent row is shown only while the parent switch is on.
        // Example: name "Report - Copy", parent off, subtasks on and an empty ID list disables
        // both buttons.
        if (requireView().findViewById<SwitchButton>(R.id.swTaskParent).isChecked) {
            requireView().findViewById<RelativeLayout>(R.id.rlItemParent).visible()
            if (!requireView().findViewById<AppCompatEditText>(R.id.edtTaskName).text.isNullOrEmpty() && taskChild != null) {
                requireView().findViewById<TextView>(R.id.tvClone).isEnabled = true
                requireView().findViewById<TextView>(R.id.tvClone).alpha = 1F
                requireView().findViewById<TextView>(R.id.tvCreateDraft).isEnabled = true
                requireView().findViewById<TextView>(R.id.tvCreateDraft).alpha = 1F
            } else {
                requireView().findViewById<TextView>(R.id.tvClone).isEnabled = false
                requireView().findViewById<TextView>(R.id.tvClone).alpha = 0.5F
                requireView().findViewById<TextView>(R.id.tvCreateDraft).isEnabled = false
                requireView().findViewById<TextView>(R.id.tvCreateDraft).alpha = 0.5F
            }
        } else {
            if (requireView().findViewById<SwitchButton>(R.id.swSelectSubTask).isChecked) {
                if (!requireView().findViewById<AppCompatEditText>(R.id.edtTaskName).text.isNullOrEmpty() &&
                    mListChildSubTaskID.isNotEmpty()
                ) {
                    requireView().findViewById<TextView>(R.id.tvClone).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tvClone).alpha = 1F
                    requireView().findViewById<TextView>(R.id.tvCreateDraft).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tvCreateDraft).alpha = 1F
                } else {
                    requireView().findViewById<TextView>(R.id.tvClone).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tvClone).alpha = 0.5F
                    requireView().findViewById<TextView>(R.id.tvCreateDraft).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tvCreateDraft).alpha = 0.5F
                }

            } else {
                if (requireView().findViewById<AppCompatEditText>(R.id.edtTaskName).text.isNullOrEmpty()
                ) {
                    requireView().findViewById<TextView>(R.id.tvClone).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tvClone).alpha = 0.5F
                    requireView().findViewById<TextView>(R.id.tvCreateDraft).isEnabled = false
                    requireView().findViewById<TextView>(R.id.tvCreateDraft).alpha = 0.5F
                } else {
                    requireView().findViewById<TextView>(R.id.tvClone).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tvClone).alpha = 1F
                    requireView().findViewById<TextView>(R.id.tvCreateDraft).isEnabled = true
                    requireView().findViewById<TextView>(R.id.tvCreateDraft).alpha = 1F
                }
                requireView().findViewById<RelativeLayout>(R.id.rlItemParent).gone()
            }
        }
    }

    /**
     * Adds a column rule on top of validateCloneTask while the parent switch is on. If the task
     * does not allow subtasks in another column and its project ID still equals projectDefault's,
     * the buttons are disabled when the current column differs from the parent's column (or from
     * the original column when there is no parent). Every other case falls through to
     * validateCloneTask. Example: parent in column 4, project unchanged, isAllowsSubTasksDiffer
     * false, column changed to 9 disables both buttons.
     */
    private fun validateIsAllowsSubTasksDiffer() {
        try {
            if (requireView().findViewById<SwitchButton>(R.id.swTaskParent).isChecked) {
                if (taskChild != null) {
                    if (taskDetailEntity?.project?.projectID != taskChild?.project?.projectID) {
                        validateCloneTask()
                    } else {
                        if (taskDetailEntity?.isAllowsSubTasksDiffer() == false && projectDefault?.projectID == taskDetailEntity?.project?.projectID) {
                            if (taskChild?.kanbanID != taskDetailEntity?.kanbanItem?.kanbanID) {
                                requireView().findViewById<TextView>(R.id.tvClone).isEnabled = false
                                requireView().findViewById<TextView>(R.id.tvClone).alpha = 0.5F
                                requireView().findViewById<TextView>(R.id.tvCreateDraft).isEnabled =
                                    false
                                requireView().findViewById<TextView>(R.id.tvCreateDraft).alpha = 0.5F
                            } else {
                                validateCloneTask()
                            }
                        } else {
                            validateCloneTask()
                        }
                    }
                } else {
                    if (taskDetailEntity?.isAllowsSubTasksDiffer() == false && projectDefault?.projectID == taskDetailEntity?.project?.projectID) {
                        if (kanbansItemDefault?.kanbanID != taskDetailEntity?.kanbanItem?.kanbanID) {
                            requireView().findViewById<TextView>(R.id.tvClone).isEnabled = false
                            requireView().findViewById<TextView>(R.id.tvClone).alpha = 0.5F
                            requireView().findViewById<TextView>(R.id.tvCreateDraft).isEnabled =
                                false
                            requireView().findViewById<TextView>(R.id.tvCreateDraft).alpha = 0.5F
                        } else {
                            validateCloneTask()
                        }
                    } else {
                        validateCloneTask()
                    }
                }
            } else {
                validateCloneTask()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Hàm xử lý tất cả công việc con lấy thành công
     */
    override fun getChildTaskAllLevelSuccess(listChildSubTaskID: ArrayList<Int>) {
        // Replaces the list's contents in place rather than the reference. No validation runs
        // here, so the buttons reflect the new IDs only on the next validation.
        try {
            mListChildSubTaskID.clear()
            mListChildSubTaskID.addAll(listChildSubTaskID)
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Order matters: getDataBundle must run first, and the defaults are captured before the
     * permission check may rewrite the nested project. Validation runs once before the listeners
     * are wired. Afterwards the name is prefilled with a " - Copy" suffix, the default choices are
     * seeded, the adapter is bound, and all child IDs are requested.
     */
    override fun initView(view: View) {
        try {
            mActivity.window.statusBarColor = Color.parseColor("#ffffff")
            getDataBundle()
            kanbansItemDefault = taskDetailEntity?.kanbanItem
            projectDefault = taskDetailEntity?.project
            if (taskDetailEntity?.parentID != null) {
                // An existing parent becomes a minimal taskChild built from the source task's flat
                // fields; its kanbanID and kanbanName are the source task's own column.
                taskChild = TaskDetailEntity(
                    taskID = taskDetailEntity?.parentID,
                    taskName = taskDetailEntity?.parentName,
                    projectID = taskDetailEntity?.projectID,
                    kanbanID = taskDetailEntity?.kanbanID,
                    kanbanName = taskDetailEntity?.kanbanName,
                )
                // Shows the existing parent's name so the parent row starts filled in.
                requireView().findViewById<AppCompatTextView>(R.id.tvTaskName).text =
                    taskChild?.taskName
            }
            validateIsAllowsSubTasksDiffer()
            listener()
            checkPermissionAddTaskProject()
            setKanbanAuto()
            requireView().findViewById<AppCompatTextView>(R.id.tvTitleTaskName).text =
                Html.fromHtml(
                    getString(R.string.title_task_name_require)
                )
            requireView().findViewById<AppCompatEditText>(R.id.edtTaskName)
                .setText("${taskDetailEntity?.taskName} - Copy")
            // The task name is always copied, so its value is added once here and processCloneTask
            // never adds it again.
            listElementDuplicate.add(ECloneTask.NAME_TASK.value)
            cloneProject = taskDetailEntity?.project
            // add các phần tử được chọn đã được check sẵn ( tên công việc + mô tả + check list )
            listChoose.add(ECloneTask.NAME_TASK.name)
            listChoose.add(ECloneTask.DESCRIPTION.name)
            listChoose.add(ECloneTask.CHECKLIST.name)
            requireView().findViewById<RecyclerView>(R.id.rcvData).setupViewRecycler(context)
            val adapter = context?.let { CloneTaskAdapter(it) }
            adapter?.onClickItem = (object : CloneTaskAdapter.OnClickItem {
                override fun onClickItem(item: CloneTaskEntity) {
                    // isSelect is read as the row's state after the tap: true adds the key and
                    // false removes one occurrence of it.
                    if (item.isSelect) {
                        item.key?.let { value ->
                            listChoose.add(
                                value
                            )
                        }
                    } else {
                        listChoose.remove(item.key)
                    }
                }
            })
            adapter?.taskDetailEntity = taskDetailEntity
            adapter?.setData(getDataDummy())
            requireView().findViewById<RecyclerView>(R.id.rcvData).adapter = adapter

            // Requested last. Until the result arrives, mListChildSubTaskID is empty, so with the
            // parent switch off, turning on the subtask switch leaves the buttons disabled.
            getChildSubTaskAll()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    override fun getPresenter(): CloneTaskPresenter = CloneTaskPresenter(this, compositeDisposable)

    override fun getLayoutId(): Int = R.layout.fragment_clone_task

    /**
     * hàm xử lí trả về nhân bản task thất bại
     */
    override fun onFailClone() {
        // Closes the screen without posting any event, so CloneTaskEvent is posted only for
        // successful copies.
        try {

            mActivity.finish()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hàm xử lí trả về khi nhân bản task thành công
     */
    override fun onSuccessClone(idTaskDuplicate: Int) {
        try {
            // Posts the new task's ID on the default EventBus before finishing, so subscribers
            // elsewhere learn of the copy after this screen is gone.
            EventBus.getDefault().post(CloneTaskEvent(idTaskDuplicate))
            mActivity.finish()
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * hàm xử lí danh sách cột kanban trả về
     */
    override fun onSuccessResponseListKanban(response: ArrayList<KanbansItem>?) {
        // Stores the fetched columns on the current project, replacing any old list. If the column
        // row asked for them, the picker opens. Otherwise the first column is selected, its ID and
        // name are copied into both the nested kanbanItem and the flat kanbanID and kanbanName
        // fields, the project view is refreshed and automation reruns. An empty response leaves
        // the task with no column.
        try {
            taskDetailEntity?.project?.kanbans = arrayListOf()
            taskDetailEntity?.project?.kanbans?.addAll(response as ArrayList<KanbansItem>)
            // Neither branch revalidates the buttons at once; the picker does so only after an
            // item is picked.
            if (isClickChooseKanban) {
                selectKanbanColumn(requireView().findViewById<ConstraintLayout>(R.id.lnKanbanColumn))
            } else {
                taskDetailEntity?.kanbanItem = response?.firstOrNull()
                taskDetailEntity?.kanbanItem?.kanbanID =
                    response?.firstOrNull()?.kanbanID
                taskDetailEntity?.kanbanItem?.columnName =
                    response?.firstOrNull()?.columnName
                taskDetailEntity?.kanbanID = response?.firstOrNull()?.kanbanID
                taskDetailEntity?.kanbanName = response?.firstOrNull()?.columnName
                setUpViewProject()
                // lắng nghe luồng kanban
                setKanbanAuto()
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

}
