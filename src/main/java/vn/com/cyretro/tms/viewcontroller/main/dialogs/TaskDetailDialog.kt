/*
 * Builds the bottom-sheet menu of actions for one task and keeps its rows' active marks in step
 * with EventBus events while the sheet is shown. Callers chain setTaskDetail and setConsumer
 * before the view is created, because initView reads taskDetail once to build the rows. initView
 * registers with EventBus and fills items. Each subscriber finds a row by key, updates it and
 * refreshes the adapter, and onDestroyView unregisters. A click turns the row's key back into a
 * TaskDetailEnum and passes it to the consumer along with the row position.
 */
package vn.com.cyretro.tms.viewcontroller.main.dialogs

import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import de.greenrobot.event.EventBus
import de.greenrobot.event.Subscribe
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.CommonEnums
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.bottomsheet.BaseBottomSheet
import vn.com.cyretro.tms.customview.bottomsheet.BottomSheetModel
import vn.com.cyretro.tms.customview.bottomsheet.EBottomSheetType
import vn.com.cyretro.tms.customview.bottomsheet.ETypeCustom
import vn.com.cyretro.tms.entity.enums.ProjectPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskImportanceEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.RemindTask
import vn.com.cyretro.tms.entity.tasks.TaskArchiveEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.TaskDetailGetSuccessEvent
import vn.com.cyretro.tms.eventbus.TaskMarkEvent
import vn.com.cyretro.tms.eventbus.TaskRemindEvent
import vn.com.cyretro.tms.eventbus.TaskRepeatEvent
import vn.com.cyretro.tms.model.TaskBusiness

class TaskDetailDialog : BaseBottomSheet() {

    /**
     * Task the rows are built from. It is assigned by setTaskDetail and replaced entirely by
     * onUpdateApproval. When it is null, every active flag built from it in initView evaluates to
     * false.
     */
    private var taskDetail: TaskDetailEntity? = null
    /**
     * Receives the clicked row's enum and its index in items. When it is null, clicks do nothing.
     */
    private var consumer: ((key: CommonEnums.TaskDetailEnum, position: Int) -> Unit)? = null
    /**
     * Assigned in initView right after EventBus registration, and every subscriber reads it.
     * Subscribers therefore depend on initView having run.
     */
    private lateinit var items: ArrayList<BottomSheetModel>
    override fun getIconLeftId(): Int = R.drawable.ic_close_g_24

    /**
     * Rows appear in the order they are added, and the consumer gets the index into this list.
     * Conditional rows shift the positions of later rows: without archive permission, Clone sits
     * at position 5 instead of 6.
     */
    override fun initView(rootView: View) {
        // register eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        items = arrayListOf()
        TaskBusiness.checkSettingGeneralTask(taskDetail)
        val key = CommonEnums.TaskDetailEnum.GOOGLE_CALENDAR.key
        // The calendar and progress rows always start inactive.
        items.add(
            BottomSheetModel(
                getString(R.string.more_google_calendar),
                null,
                R.drawable.ic_add_calendar,
                R.drawable.ic_add_calendar,
                null,
                key,
                false,
                eBottomSheetType = EBottomSheetType.TEXT_ICON_CHECK.code,
                typeCustom = ETypeCustom.PROJECT_KANBAN
            )
        )

        items.add(
            BottomSheetModel(
                getString(R.string.title_process),
                null,
                R.drawable.ic_progress_card,
                R.drawable.ic_progress_card,
                null,
                CommonEnums.TaskDetailEnum.PROCESS.key,
                false,
                eBottomSheetType = EBottomSheetType.TEXT_ICON_CHECK.code,
                typeCustom = ETypeCustom.PROJECT_KANBAN
            )
        )

        // Both a null and an empty approvals_2 leave this row inactive. onUpdateApproval
        // re-evaluates the flag later.
        items.add(
            BottomSheetModel(
                getString(R.string.request_approval),
                null,
                R.drawable.ic_approve_card,
                R.drawable.ic_approve_card_select,
                null,
                CommonEnums.TaskDetailEnum.REQUEST_APPROVAL.key,
                !taskDetail?.approvals_2.isNullOrEmpty(),
                eBottomSheetType = EBottomSheetType.TEXT_ICON_CHECK.code,
                typeCustom = ETypeCustom.PROJECT_KANBAN
            )
        )

        // A null isRepeat counts as not repeating.
        items.add(
            BottomSheetModel(
                getString(R.string.task_repeat),
                null,
                R.drawable.ic_repeat_once,
                R.drawable.ic_repeat_one_select,
                null,
                CommonEnums.TaskDetailEnum.TASK_REPEAT.key,
                taskDetail?.isRepeat == true,
                eBottomSheetType = EBottomSheetType.TEXT_ICON_CHECK.code,
                typeCustom = ETypeCustom.PROJECT_KANBAN,
            )
        )

        // reminders holds JSON for a list of RemindTask, and only the last entry is shown. A null
        // reminders value, a null parse result or an empty list all give null here.
        val taskRemind = taskDetail?.reminders?.let {
            val type = object : TypeToken<ArrayList<RemindTask>>() {}.type
            MISACommon.convertJsonToList<RemindTask>(it, type)?.lastOrNull()
        }

        // Active depends only on reminders being non-null, not on the parse. A reminders value
        // that parses to an empty list still marks the row active, with no remindTask.
        items.add(
            BottomSheetModel(
                name = getString(R.string.remind_task),
                icon = R.drawable.ic_notification_gray,
                selectedIcon = R.drawable.ic_notification_select,
                key = CommonEnums.TaskDetailEnum.REMIND_TASK.key,
                active = taskDetail?.reminders != null,
                eBottomSheetType = EBottomSheetType.ICON_TEXT_TEXT.code,
                remindTask = taskRemind,
                taskDetailEntity = taskDetail
            )
        )

        if (MISACommon.hasTaskPermissionV2(
                taskDetail,
                TaskPermissionEnum.ArchiveTask,
                context
            )
        ) {
            // isStored picks the label, Restore versus the store text. As the active flag, it also
            // switches the icon to ic_restore.
            val isStored = taskDetail?.taskStatus == TaskArchiveEnum.Store.code
            val key = CommonEnums.TaskDetailEnum.STORE.key
            items.add(
                BottomSheetModel(
                    if (isStored) getString(R.string.restore) else getString(R.string.project_info_stored),
                    null,
                    R.drawable.ic_archive_task,
                    R.drawable.ic_restore,
                    null,
                    key,
                    isStored,
                    eBottomSheetType = EBottomSheetType.TEXT_ICON_CHECK.code,
                    activeColor = R.color.textBlack,
                    typeCustom = ETypeCustom.PROJECT_KANBAN
                )
            )
        }
        // Clone is added unconditionally and has no active flag.
        items.add(
            BottomSheetModel(
                name = getString(R.string.clone),
                icon = R.drawable.ic_copy,
                key = CommonEnums.TaskDetailEnum.CLONE.key,
                eBottomSheetType = EBottomSheetType.TEXT_ICON_CHECK.code,
            )
        )

        // Tỷ lệ công việc con
        if (taskDetail?.isAutoProcessTask == true && (MISACommon.hasProjectPermission(
                taskDetail?.projectID,
                ProjectPermissionEnum.EditProject
            ) || taskDetail?.ownerID == MISACommon.cacheUser.userID || taskDetail?.assignerID == MISACommon.cacheUser.userID)
        ) {
            // This row is added only when the task computes progress automatically and the user
            // may edit the project or is the task's owner or assigner.
            items.add(
                BottomSheetModel(
                    name = getString(R.string.child_task_proportion),
                    icon = R.drawable.ic_chart_pie,
                    key = CommonEnums.TaskDetailEnum.CHILD_TASK_PROPORTION.key,
                    eBottomSheetType = EBottomSheetType.TEXT_ICON_CHECK.code
                )
            )
        }

        // Any one of the three delete permissions is enough to show Delete.
        if (MISACommon.hasTaskPermissionV2(
                taskDetail,
                TaskPermissionEnum.DeleteAllTaskAssignMeInProject,
                context
            ) || MISACommon.hasTaskPermissionV2(
                taskDetail,
                TaskPermissionEnum.DeleteTask,
                context
            ) || MISACommon.hasTaskPermissionV2(
                taskDetail,
                TaskPermissionEnum.DeleteAllTaskInProject,
                context
            )
        ) {
            items.add(
                BottomSheetModel(
                    name = getString(R.string.delete),
                    icon = R.drawable.ic_delete_task,
                    key = CommonEnums.TaskDetailEnum.DELETE.key,
                    eBottomSheetType = EBottomSheetType.TEXT_ICON_CHECK.code,
                    activeColor = R.color.icon_red
                )
            )
        }
        // This hands the adapter the list it displays. The subscribers later mutate these same
        // objects in place before calling notifyDataSetChanged.
        adapter.setItems(items)
    }

    @Subscribe
    fun onSetImprotance(event: TaskMarkEvent?) {
        // Only events for the task shown here are applied. URGENT_IMPORTANCE selects both rows.
        // URGENT alone selects the urgent row and clears the important one.
        if (event?.taskId == taskDetail?.taskID) {
            items.firstOrNull { it.key == CommonEnums.TaskDetailEnum.URGENT.key }
                ?.isSelected =
                event?.enum == TaskImportanceEnum.URGENT || event?.enum == TaskImportanceEnum.URGENT_IMPORTANCE
            items.firstOrNull { it.key == CommonEnums.TaskDetailEnum.IMPORTANT.key }
                ?.isSelected =
                event?.enum == TaskImportanceEnum.IMPORTANCE || event?.enum == TaskImportanceEnum.URGENT_IMPORTANCE
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun onSetRemind(event: TaskRemindEvent?) {
        // The latest reminder is stored on the row. A null remindTask clears both the reminder and
        // the active mark.
        if (event?.taskId == taskDetail?.taskID) {
            val item =
                items.firstOrNull { it.key == CommonEnums.TaskDetailEnum.REMIND_TASK.key }
            item?.remindTask = event?.remindTask
            item?.isSelected = event?.remindTask != null
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun onSetRepeat(event: TaskRepeatEvent?) {
        if (event?.taskId == taskDetail?.taskID) {
            // The value is also written back into taskDetail so the entity and the row agree.
            taskDetail?.isRepeat = event?.isRepeat
            items.firstOrNull { it.key == CommonEnums.TaskDetailEnum.TASK_REPEAT.key }?.isSelected =
                event?.isRepeat == true
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Cập nhật trạng thái approval mỗi khi lấy được approval
     */

    @Subscribe
    fun onUpdateApproval(e: TaskDetailGetSuccessEvent) {
        // The JSON string replaces taskDetail without comparing task ids. If parsing throws, the
        // old taskDetail and all rows stay unchanged.
        try {
            val gson = Gson()
            taskDetail = gson.fromJson(e.taskDetail, TaskDetailEntity::class.java)
        } catch (_: Exception) {
            return
        }

        val item = items.firstOrNull {
            it.key == CommonEnums.TaskDetailEnum.REQUEST_APPROVAL.key
        }
        val isSelected = !taskDetail?.approvals_2.isNullOrEmpty()
        // If the flag is unchanged, the adapter refresh is skipped.
        if (item != null && item.isSelected == isSelected) {
            return
        }
        item?.isSelected = isSelected
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns this so the call can be chained with setTaskDetail.
     */
    fun setConsumer(consumer: ((key: CommonEnums.TaskDetailEnum, position: Int) -> Unit)?): TaskDetailDialog {
        this.consumer = consumer
        return this
    }

    /**
     * valueOf looks up a constant by name, so each row key must equal a TaskDetailEnum constant
     * name or it throws IllegalArgumentException. A null key falls back to IMPORTANT.
     */
    override fun getClickListener(): ((BottomSheetModel, Int) -> Unit)? = { item, position ->
            val enum =
                CommonEnums.TaskDetailEnum.valueOf(item.key ?: CommonEnums.TaskDetailEnum.IMPORTANT.key)
            consumer?.invoke(enum, position)
        }

    /**
     * The left close icon just dismisses the sheet.
     */
    override fun getOnClickLeft(): (() -> Unit)? = {
            dismiss()
        }
    override fun getTitleId(): Int = R.string.add

    /**
     * Stores the reference without copying it, so onSetRepeat changes the caller's entity too.
     * Must be called before initView to affect the rows.
     */
    fun setTaskDetail(item: TaskDetailEntity?): TaskDetailDialog {
        this.taskDetail = item
        return this@TaskDetailDialog
    }

    override fun isSearchView(): Boolean = false

    override fun onDestroyView() {
        // Unregistering before super means no subscriber runs against a destroyed view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
    }

}
