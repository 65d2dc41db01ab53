/*
 * Shows a project's activity log in a RecyclerView, with a different row layout for each kind of
 * logged action. The action code of each PageLogDataItem serves as the RecyclerView view type.
 * onCreateViewHolder maps that code to a layout and a holder class. onBindViewHolder switches on
 * the same code again and passes the item and its position to the matching holder's binData. The
 * two switches must list the same codes against the same holder classes; when they disagree, the
 * `is` check in onBindViewHolder fails and the row is created but never bound.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.kanban.log.PageLogDataItem
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.AddMemberViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogArchiveProjectViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogChangeGroupTaskViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogCheckBoxViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogCreateProjectViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogDateViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogDeleteTaskViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogEmptyViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogIconTextViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogJustAvatarViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogMoveAttachmentViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogMoveTaskFromProjectOtherViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogMultiTextViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogSingleTextViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogUpdateMemberViewHolder
import vn.com.cyretro.tms.viewcontroller.main.projectkanban.activity.viewholder.LogUpdateProjectNameViewHolder

/**
 * The context is used only to get a LayoutInflater for inflating row layouts.
 */
class LogAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list must be assigned before RecyclerView first calls getItemCount, otherwise reading
     * the lateinit property throws. The adapter never notifies RecyclerView itself, so the caller
     * must do that after changing the list.
     */
    lateinit var items: ArrayList<PageLogDataItem>
    override fun getItemCount(): Int = items.size

    /**
     * An entry with a null action is treated as CREATED_PROJECT. So a null-action item gets the
     * created-project layout and LogCreateProjectViewHolder, not the empty row.
     */
    override fun getItemViewType(position: Int): Int = items[position].action ?: EActivity.CREATED_PROJECT.value

    /**
     * The view type is derived again from the item instead of read from holder.itemViewType. Both
     * come from getItemViewType, so they match as long as the list has not changed since the
     * holder was created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception from indexing the list or from a holder's binData is passed to
        // MISACommon.handleException, so one bad log entry does not crash the list. The row is
        // then left in whatever state binData reached before it failed.
        try {

            val item = items[position]
            when (getItemViewType(position)) {
                // Creating, duplicating and inserting a project from a template all share one
                // holder and one layout.
                EActivity.CREATED_PROJECT.value, EActivity.DuplicateProject.value, EActivity.InsertProjectFromTemplate.value ->
                    if (holder is LogCreateProjectViewHolder) {
                        holder.binData(item,position)
                    }
                // Every branch checks the holder's class before binding. If the holder does not
                // match, nothing is bound and the row keeps the content of the view it was
                // recycled from.
                EActivity.UPDATED_PROJECT_NAME.value -> {
                    if (holder is LogUpdateProjectNameViewHolder) {
                        holder.binData(item,position)
                    }
                }
                EActivity.UPDATED_PROJECT_DATE.value -> {
                    if (holder is LogDateViewHolder) {
                        holder.binData(item,position)
                    }
                }
                // LogIconTextViewHolder serves six codes: added and deleted group columns, added
                // and deleted automations, AutomationLock and RestoreProjectFromBin.
                // onCreateViewHolder groups the same six codes.
                EActivity.ADDED_TASK_GROUP_COLUMN.value -> {
                    if (holder is LogIconTextViewHolder) {
                        holder.binData(item,position)
                    }
                }
                EActivity.UPDATED_TASK_GROUP_COLUMN.value -> {
                    if (holder is LogChangeGroupTaskViewHolder) {
                        holder.binData(item,position)
                    }
                }
                EActivity.DELETED_TASK_GROUP_COLUMN.value -> {
                    if (holder is LogIconTextViewHolder) {
                        holder.binData(item,position)
                    }
                }
                // Adding and cancelling a project setting both bind through the checkbox holder;
                // any difference between the two is left to LogCheckBoxViewHolder.
                EActivity.ADDED_PROJECT_SETTING.value, EActivity.CANCEL_PROJECT_SETTING.value -> {
                    if (holder is LogCheckBoxViewHolder) {
                        holder.binData(item,position)
                    }
                }
                EActivity.ADDED_TASK_GROUP_AUTOMATION.value -> {
                    if (holder is LogIconTextViewHolder) {
                        holder.binData(item,position)
                    }
                }
                EActivity.AutomationLock.value -> {
                    if (holder is LogIconTextViewHolder) {
                        holder.binData(item,position)
                    }
                }
                EActivity.DELETE_TASK_GROUP_AUTOMATION.value -> {
                    if (holder is LogIconTextViewHolder) {
                        holder.binData(item,position)
                    }
                }
                EActivity.UPDATE_MEMBER.value ->{
                    if (holder is LogUpdateMemberViewHolder){
                        holder.binData(item,position)
                    }

                }
                // Adding and removing a member share AddMemberViewHolder and its layout.
                EActivity.ADD_MEMBER.value,EActivity.DELETE_MEMBER.value ->{
                    if (holder is AddMemberViewHolder) {
                        holder.binData(item,position)
                    }
                }
                EActivity.ADD_CUSTOM_FIELD.value,EActivity.DELETE_CUSTOM_FIELD.value -> {
                    if (holder is LogMultiTextViewHolder) {
                        holder.binData(item,position)
                    }
                }
                // LogDeleteTaskViewHolder is created with the add-member layout (see
                // onCreateViewHolder), so changes to that layout affect both row kinds.
                EActivity.DELETE_TASK.value -> {
                  if (holder is LogDeleteTaskViewHolder){
                      holder.binData(item, position)
                  }
                }
                // Archiving and restoring a project use their own holder class, but it is inflated
                // from the created-project layout.
                EActivity.StoreProject.value,EActivity.RestoreProject.value -> {
                    if (holder is LogArchiveProjectViewHolder) {
                        holder.binData(item, position)
                    }
                }
                // TransferJobs and TransferJobsNew have separate branches but the same holder
                // class and layout, so they render the same way.
                EActivity.TransferJobs.value -> {
                    if (holder is LogMoveTaskFromProjectOtherViewHolder) {
                        holder.binData(item, position)
                    }
                }
                EActivity.TransferJobsNew.value -> {
                    if (holder is LogMoveTaskFromProjectOtherViewHolder) {
                        holder.binData(item, position)
                    }
                }
                // TransferAttachment and TransferAttachmentTake likewise share
                // LogMoveAttachmentViewHolder and one layout.
                EActivity.TransferAttachment.value -> {
                    if (holder is LogMoveAttachmentViewHolder) {
                        holder.binData(item, position)
                    }
                }
                EActivity.TransferAttachmentTake.value -> {
                    if (holder is LogMoveAttachmentViewHolder) {
                        holder.binData(item, position)
                    }
                }
                EActivity.LeaveProject.value -> {
                    if (holder is LogJustAvatarViewHolder) {
                        holder.binData(item, position)
                    }
                }
                EActivity.RestoreProjectFromBin.value ->{
                    if (holder is LogIconTextViewHolder) {
                        holder.binData(item, position)
                    }
                }
                // These seven action codes all render as a single line of text. onCreateViewHolder
                // lists the same seven codes.
                EActivity.UPDATED_PROJECT_DESCRIPTION.value,EActivity.CREATE_TASK.value
                    ,EActivity.DeleteFileProject.value,
                EActivity.InsertFileProject.value, EActivity.RestoreTaskFromBin.value,
                    EActivity.SettingUpdateProjectApprovalNo.value, EActivity.SettingUpdateProjectApprovalYes.value           ->{
                    if (holder is LogSingleTextViewHolder) {
                        holder.binData(item, position)
                    }

                }
                else -> {
                    if (holder is LogEmptyViewHolder) {
                        holder.binData(item,position)
                    }
                }
            }
        }catch (ex:Exception ){
            MISACommon.handleException(ex)
        }

    }

    /**
     * The viewType here is the raw action code from getItemViewType. Each branch inflates with
     * attachToRoot set to false, so the parent's layout params apply while RecyclerView itself
     * adds the view to the list.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            (EActivity.CREATED_PROJECT.value), (EActivity.DuplicateProject.value),
            (EActivity.InsertProjectFromTemplate.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_created_project_log, parent, false)
                LogCreateProjectViewHolder(view)
            }
            (EActivity.UPDATED_PROJECT_NAME.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_update_project_name_log, parent, false)
                LogUpdateProjectNameViewHolder(view)
            }
            (EActivity.UPDATED_PROJECT_DATE.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_date_log, parent, false)
                LogDateViewHolder(view)
            }
            (EActivity.UPDATED_TASK_GROUP_COLUMN.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_log_change_group_task, parent, false)
                LogChangeGroupTaskViewHolder(view)
            }
            (EActivity.RestoreProjectFromBin.value),(EActivity.DELETE_TASK_GROUP_AUTOMATION.value),
            (EActivity.AutomationLock.value),
            (EActivity.ADDED_TASK_GROUP_AUTOMATION.value),
            (EActivity.ADDED_TASK_GROUP_COLUMN.value),
            (EActivity.DELETED_TASK_GROUP_COLUMN.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_icon_and_text_log, parent, false)
                LogIconTextViewHolder(view)
            }
            (EActivity.ADDED_PROJECT_SETTING.value),
            (EActivity.CANCEL_PROJECT_SETTING.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_checkbox_log, parent, false)
                LogCheckBoxViewHolder(view)
            }
            (EActivity.UPDATE_MEMBER.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_log_member, parent, false)
                LogUpdateMemberViewHolder(view)
            }
            (EActivity.ADD_MEMBER.value),(EActivity.DELETE_MEMBER.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_log_add_member, parent, false)
                AddMemberViewHolder(view)
            }
            (EActivity.ADD_CUSTOM_FIELD.value),
            (EActivity.DELETE_CUSTOM_FIELD.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_text_multi_log , parent, false)
                LogMultiTextViewHolder(view)
            }

            (EActivity.DELETE_TASK.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_log_add_member , parent, false)
                LogDeleteTaskViewHolder(view)
            }
            (EActivity.StoreProject.value), (EActivity.RestoreProject.value) -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_created_project_log , parent, false)
                LogArchiveProjectViewHolder(view)
            }
            (EActivity.TransferJobs.value) ->{
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_log_move_task_from_other_project , parent, false)
                LogMoveTaskFromProjectOtherViewHolder(view)
            }
            (EActivity.TransferJobsNew.value) ->{
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_log_move_task_from_other_project , parent, false)
                LogMoveTaskFromProjectOtherViewHolder(view)
            }
            (EActivity.TransferAttachment.value) ->{
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_log_transfer_attachment , parent, false)
                LogMoveAttachmentViewHolder(view)
            }
            (EActivity.TransferAttachmentTake.value) ->{
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_log_transfer_attachment , parent, false)
                LogMoveAttachmentViewHolder(view)
            }
            (EActivity.UPDATED_PROJECT_DESCRIPTION.value),(EActivity.CREATE_TASK.value),
                (EActivity.DeleteFileProject.value),(EActivity.RestoreTaskFromBin.value),
                (EActivity.InsertFileProject.value), (EActivity.SettingUpdateProjectApprovalYes.value),
                (EActivity.SettingUpdateProjectApprovalNo.value)         ->{
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_bottom_text_single_log , parent, false)
                LogSingleTextViewHolder(view)
            }
            (EActivity.LeaveProject.value) ->{
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_log_just_avatar , parent, false)
                LogJustAvatarViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_empty_log, parent, false)
                LogEmptyViewHolder(view)
            }
        }
    }
}
