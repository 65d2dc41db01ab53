/*
 * Turns task entities into task rows for a multitype RecyclerView adapter; the binder holds
 * settings the host assigns before binding (fragment manager, context, a member to show first,
 * click callback). onCreateViewHolder inflates the row, and onBindViewHolder passes the binder's
 * member to the holder, calls ViewHolder.binData to draw the row, then attaches click actions
 * built from the item and this binder. Tapping the related-people area opens
 * ImplementAndRelateDialog, whose callbacks change the item and hand it back through onClickItem
 * with a type code from the companion object. doneTask checks approval state, required custom
 * fields and FinishTask permission before marking a task done, directly or after a confirmation
 * dialog.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager

import com.drakeet.multitype.ItemViewBinder

import kotlin.collections.ArrayList

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.business.ServiceBusiness
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.login.User
import vn.com.cyretro.tms.entity.notification.EMarkImportance
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.EIsApprovalFinish
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus
import vn.com.cyretro.tms.entity.tasks.TaskArchiveEnum
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog

class ItemCalendarViewHolder : ItemViewBinder<TaskDetailEntity, ItemCalendarViewHolder.ViewHolder>() {
    /**
     * Must be assigned before the related-people dialog, the batch-delivery confirmation or the
     * doneTask confirmation is shown, since each calls show(fragmentManager).
     */
    lateinit var fragmentManager: FragmentManager
    /**
     * Used for permission checks and messages; doneTask forces it non-null at the custom-field
     * check, so a null context there ends in handleException and nothing is marked.
     */
    var context: Context? = null
    /**
     * Copied onto every holder at bind time; binData moves the related person with this member's
     * userID to the first avatar slot.
     */
    var mRelateEntity: Member? = null
    val userLogin: User = AppPreferences.cacheUser
    lateinit var hideDialogListener: HideDialogListener
    /**
     * checkSettingGeneralTask runs on the item before drawing, and mRelateMemberItem must be set
     * before binData because binData reads it to order the related avatars.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: TaskDetailEntity) {
        try {
            TaskBusiness.checkSettingGeneralTask(item)
            holder.mRelateMemberItem = this.mRelateEntity
            holder.binData(item, getPosition(holder))
            holder.itemView.onClick(ItemClickAction(item, this))
            holder.ivCheck.onClick(DoneClickAction(item, this))
            holder.ivAvatar.onClick(ChooseAssigneeAction(item, this))
            holder.rlListPeopleInvolved.setOnClickListener {
                // A null taskID counts as 0, so only positive IDs open the dialog; negative IDs,
                // which binData draws with the repeat icon, ignore the tap.
                if ((item.taskID ?: 0) > 0) {
                    // Without EditPeopleInvolved permission the tap does nothing and no dialog is
                    // built.
                    if (MISACommon.hasTaskPermissionV2(item, TaskPermissionEnum.EditPeopleInvolved, context)) {
                        val dialog = ImplementAndRelateDialog()
                        dialog.modeSelectImplementer = false
                        dialog.isEnableAssigner = true
                        // The current implementer is rebuilt from the item's assignee id and name
                        // rather than taken from item.assignee.
                        dialog.currentImplementer = Member(userID = item.assigneeID, fullName = item.assigneeName)
                        // This overwrites the true set two lines above, so whether the assignee
                        // can be changed depends only on EditAssignee permission.
                        dialog.isEnableAssigner = MISACommon.hasTaskPermissionV2(item, TaskPermissionEnum.EditAssignee, context)
                        dialog.taskDetail = item
                        dialog.projectId = item.projectID
                        dialog.setRelatePeopleList(item.peopleRelate)
                        // A chosen member replaces the assignee fields; a null choice calls
                        // deleteAssignee for the task and clears all three fields. Either way the
                        // changed item goes to the host with CLICK_AVATAR.
                        dialog.selectImplementerConsumer = { member ->
                            if (member != null) {
                                item.assignee = member
                                item.assigneeID = member.userID
                                item.assigneeName = member.fullName
                            } else {
                                ServiceBusiness.deleteAssignee(item.taskID)
                                item.assignee = null
                                item.assigneeID = null
                                item.assigneeName = null
                            }
                            onClickItem.onClickItem(CLICK_AVATAR, item)
                        }
                        // The whole peopleRelate list is replaced by the dialog's selection, then
                        // reported with CLICK_RELATE_PEOPLE.
                        dialog.selectRelatePeopleConsumer = {
                            item.peopleRelate = it
                            onClickItem.onClickItem(CLICK_RELATE_PEOPLE, item)
                        }
                        // The selected list's size fills both placeholders of the warning text;
                        // accepting runs ConfirmCalendarBatchDeliveryAction with this binder, the
                        // item, the list and the open dialog.
                        dialog.selectBatchDeliveryConsumer = {
                            DialogConfimrMessage.newInstance(null,
                                    TMSApplication.mInstance.getString(R.string.popup_warning_batch_delivery, "${it?.size}", "${it?.size}"),
                                    TMSApplication.mInstance.getString(R.string.accept),
                                    TMSApplication.mInstance.getString(R.string.cancel_button),
                                    ConfirmCalendarBatchDeliveryAction(this, item, it, dialog),
                                    null, R.drawable.bg_accept_blue_selector).show(fragmentManager)
                        }
                        // Shown only after all three callbacks are set, so any selection made in
                        // the dialog reaches them.
                        dialog.show(fragmentManager)
                    }
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Inflated with attachToRoot false because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_task_layout, parent, false)
        return ViewHolder(view)
    }

    /**
     * Views are looked up in findViewByID and filled in binData; because holders are recycled,
     * binData sets every visibility, alpha and paint flag it uses on each call instead of relying
     * on defaults.
     */
    class ViewHolder(itemView: View) : BaseViewHolder<TaskDetailEntity>(itemView) {
        /**
         * Starts as an empty Member but onBindViewHolder replaces it with the binder's
         * mRelateEntity, which may be null.
         */
        var mRelateMemberItem: Member? = Member()
        lateinit var ivCheck: AppCompatImageView
        lateinit var tvTask: TextView
        lateinit var tvDate: TextView
        lateinit var ivAvatar: AvatarView
        lateinit var ivCalendar: AppCompatImageView
        lateinit var avPeopleRelate1: AvatarView
        lateinit var avPeopleRelate2: AvatarView
        lateinit var avPeopleRelate3: AvatarView
        lateinit var tvPeopleRelateCount: TextView
        lateinit var rlListPeopleInvolved: RelativeLayout
        lateinit var vLineCalendar: View
        lateinit var vLineTask: View
        lateinit var rlContain: RelativeLayout
        lateinit var ivImportantCalendar: AppCompatImageView
        lateinit var ivUrgentCalendar: AppCompatImageView
        lateinit var llPeopleInvolved: LinearLayout
        /**
         * Every lateinit view read by binData and onBindViewHolder is assigned here.
         */
        override fun findViewByID(itemView: View) {
            try {
                llPeopleInvolved = itemView.findViewById(R.id.llPeopleInvolved)
                ivImportantCalendar = itemView.findViewById(R.id.ivImportantCalendar)
                ivUrgentCalendar = itemView.findViewById(R.id.ivUrgentCalendar)
                ivCheck = itemView.findViewById(R.id.ivCheck)
                tvTask = itemView.findViewById(R.id.tvTask)
                tvDate = itemView.findViewById(R.id.tvDate)
                ivAvatar = itemView.findViewById(R.id.ivAvatar)
                ivCalendar = itemView.findViewById(R.id.ivCalendar)
                avPeopleRelate1 = itemView.findViewById(R.id.avPeopleRelate1)
                avPeopleRelate2 = itemView.findViewById(R.id.avPeopleRelate2)
                avPeopleRelate3 = itemView.findViewById(R.id.avPeopleRelate3)
                tvPeopleRelateCount = itemView.findViewById(R.id.tvPeopleRelateCount)
                rlListPeopleInvolved = itemView.findViewById(R.id.rlListPeopleInvolved)
                rlContain = itemView.findViewById(R.id.rlContain)
                vLineCalendar = itemView.findViewById(R.id.vLineCalendar)
                vLineTask = itemView.findViewById(R.id.vLineTask)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }

        }

        override fun binData(entity: TaskDetailEntity, position: Int) {
            try {
                vLineTask.visibility = View.VISIBLE
                // The people row is hidden only when there are no related people and no importance
                // mark at all.
                llPeopleInvolved.visibility = if (entity.peopleRelate.isNullOrEmpty() && entity.markImportance == null) View.GONE else View.VISIBLE
                ivCalendar.visibility = View.GONE
                tvDate.visibility = View.GONE
                tvTask.text = entity.taskName
                // An archived task (taskStatus equal to the Store code) shows the archive icon
                // whatever its done status.
                if (entity.taskStatus == TaskArchiveEnum.Store.code) {
                    ivCheck.setImageResource(R.drawable.ic_archive_task_detail)
                } else {
                    ivCheck.setImageResource(if (entity.status == TaskStatusEnum.DONE.codeInt) R.drawable.ic_complete_kanban else R.drawable.ic_uncheck_24)
                }
                rlContain.visibility = View.GONE
                // Done tasks add strike-through to the current flags; other tasks get ANTI_ALIAS
                // only, which clears a strike-through left by a recycled row.
                tvTask.paintFlags = if (entity.status == TaskStatusEnum.DONE.codeInt) {
                    tvTask.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    Paint.ANTI_ALIAS_FLAG or Paint.ANTI_ALIAS_FLAG
                }

                // With no assignee id the pick-assignee icon is shown; otherwise the name-based
                // avatar in orange is set first, then the URL avatar is loaded.
                if (entity.assigneeID == null) {
                    ivAvatar.setImageResource(R.drawable.ic_select_assignto)
                } else {
                    ivAvatar.setTextAvatar(entity.assigneeName, R.color.orangeTag)
                            .setAvatarFromUrl(MISACommon.getLinkAvatar(entity.assigneeID))
                }
                // The check icon is chosen again here so negative task IDs can get the repeat icon
                // and 0.6 alpha; non-negative IDs restore alpha 1 because a recycled row may still
                // be dimmed.
                if (entity.taskStatus == TaskArchiveEnum.Store.code) {
                    ivCheck.setImageResource(R.drawable.ic_archive_task_detail)
                } else {
                    if ((entity.taskID ?: 0) < 0) {
                        ivCheck.setImageResource(R.drawable.ic_repeat)
                        ivAvatar.alpha = 0.6f
                        tvTask.alpha = 0.6f
                        ivCheck.alpha = 0.6f
                    } else {
                        ivCheck.setImageResource(if (entity.status == TaskStatusEnum.DONE.codeInt) R.drawable.ic_complete_kanban else R.drawable.ic_uncheck_24)
                        ivAvatar.alpha = 1f
                        tvTask.alpha = 1f
                        ivCheck.alpha = 1f
                    }
                }
                avPeopleRelate1.setTextSizeTextAvatar(R.dimen._4sdp)
                avPeopleRelate2.setTextSizeTextAvatar(R.dimen._4sdp)
                avPeopleRelate3.setTextSizeTextAvatar(R.dimen._4sdp)
                // Order example: peopleRelate with userIDs 1, 2, 3, 4, 5 and mRelateMemberItem
                // userID 3 gives 3, 1, 2, 4, 5, so avatars show 3, 1, 2 and the count shows "+2".
                // Other entries sharing the first match's userID are dropped.
                val relateList: ArrayList<Member?> = ArrayList()
                if (!entity.peopleRelate.isNullOrEmpty()) {
                    rlListPeopleInvolved.visibility = View.VISIBLE
                    // With a null mRelateMemberItem the right side is null, so a member with a
                    // null userID would be moved first.
                    val mRelateMemberFinder = entity.peopleRelate?.firstOrNull {
                        it?.userID == mRelateMemberItem?.userID
                    }
                    if (mRelateMemberFinder == null) {
                        entity.peopleRelate?.let { relateList.addAll(it) }
                    } else {
                        relateList.add(mRelateMemberFinder)
                        entity.peopleRelate?.forEach {
                            if (it?.userID != mRelateMemberFinder.userID) {
                                relateList.add(it)
                            }
                        }
                    }
                    when {
                        relateList.size == 1 -> {
                            avPeopleRelate1.visibility = View.VISIBLE
                            avPeopleRelate2.visibility = View.GONE
                            avPeopleRelate3.visibility = View.GONE
                            tvPeopleRelateCount.visibility = View.GONE
                            relateList[0]?.let {
                                avPeopleRelate1.setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(it, context)).setAvatarFromId(it.userID)
                            }
                        }
                        relateList.size == 2 -> {
                            avPeopleRelate1.visibility = View.VISIBLE
                            avPeopleRelate2.visibility = View.VISIBLE
                            avPeopleRelate3.visibility = View.GONE
                            tvPeopleRelateCount.visibility = View.GONE
                            relateList[0]?.let {
                                avPeopleRelate1.setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(it, context)).setAvatarFromId(it.userID)
                            }
                            relateList[1]?.let {
                                avPeopleRelate2.setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(it, context)).setAvatarFromId(it.userID)
                            }
                        }
                        relateList.size == 3 -> {
                            avPeopleRelate1.visibility = View.VISIBLE
                            avPeopleRelate2.visibility = View.VISIBLE
                            avPeopleRelate3.visibility = View.VISIBLE
                            tvPeopleRelateCount.visibility = View.GONE
                            relateList[0]?.let {
                                avPeopleRelate1.setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(it, context)).setAvatarFromId(it.userID)
                            }
                            relateList[1]?.let {
                                avPeopleRelate2.setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(it, context)).setAvatarFromId(it.userID)
                            }
                            relateList[2]?.let {
                                avPeopleRelate3.setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(it, context)).setAvatarFromId(it.userID)
                            }
                        }
                        else -> {
                            avPeopleRelate1.visibility = View.VISIBLE
                            avPeopleRelate2.visibility = View.VISIBLE
                            avPeopleRelate3.visibility = View.VISIBLE
                            tvPeopleRelateCount.visibility = View.VISIBLE
                            relateList[0]?.let {
                                avPeopleRelate1.setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(it, context)).setAvatarFromId(it.userID)
                            }
                            relateList[1]?.let {
                                avPeopleRelate2.setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(it, context)).setAvatarFromId(it.userID)
                            }
                            relateList[2]?.let {
                                avPeopleRelate3.setTextAvatar(it.fullName, MISACommon.getUserAvatarColor(it, context)).setAvatarFromId(it.userID)
                            }
                            // The count is the people left after three avatars, for example 7
                            // related people give "+4".
                            tvPeopleRelateCount.text = "+${relateList.size - 3}"
                        }
                    }
                } else {
                    rlListPeopleInvolved.visibility = View.GONE
                }
                // ALL shows both flags, Importance only the important flag, URGENT only the urgent
                // flag; null or any other value hides both.
                when (entity.markImportance) {
                    EMarkImportance.ALL.value -> {
                        ivImportantCalendar.visibility = View.VISIBLE
                        ivUrgentCalendar.visibility = View.VISIBLE
                    }
                    EMarkImportance.Importance.value -> {
                        ivImportantCalendar.visibility = View.VISIBLE
                        ivUrgentCalendar.visibility = View.GONE
                    }
                    EMarkImportance.URGENT.value -> {
                        ivImportantCalendar.visibility = View.GONE
                        ivUrgentCalendar.visibility = View.VISIBLE
                    }
                    else -> {
                        ivImportantCalendar.visibility = View.GONE
                        ivUrgentCalendar.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Type codes passed to onClickItem so the host can tell which field of the task changed.
     */
    companion object {
        const val CLICK_AVATAR = 1
        const val CLICK_STATUS_TASK = 2
        const val CLICK_RELATE_PEOPLE = 3
    }

    /**
     * The checks run in order: approval state, required custom fields, FinishTask permission, then
     * done status; any failed check returns before the task is touched.
     */
    fun doneTask(item: TaskDetailEntity) {
        try {
            // A task under approval (rejected, not yet approved or without status) cannot be completed
            if (item.isApprovalFinish == EIsApprovalFinish.HAS_APPROVAL.code && (item.taskApprovalStatus == ETaskApprovalStatus.REJECT_APPROVAL.code || item.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code || item.taskApprovalStatus == ETaskApprovalStatus.NONE.code || item.taskApprovalStatus == null)) {
                context?.let {
                    MISACommon.showToastError(it, context?.getString(R.string.show_message_not_done_task_approval)
                            ?: "")
                }
                return
            } else if (item.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code || item.taskApprovalStatus == ETaskApprovalStatus.NONE.code) {
                context?.let {
                    context?.getString(R.string.show_message_not_done_task_waiting_approval)?.let { it1 ->
                        MISACommon.showToastError(
                                it,
                                it1
                        )
                    }
                }
                return
            }
            // checkDoneCustomFieldRequire gets the context for its own feedback; a false result
            // ends doneTask silently here.
            if (!TaskBusiness.checkDoneCustomFieldRequire(item, context!!))
                return
            if (MISACommon.hasTaskPermissionV2(item, TaskPermissionEnum.FinishTask, context)) {
                // A task that is already DONE is left as is, with no message.
                if (item.statusEnum != TaskStatusEnum.DONE) {
                    // When isSettingTaskDone is true the user confirms first and MarkDoneAction
                    // receives the item and this binder; otherwise the status is set to DONE at
                    // once and reported with CLICK_STATUS_TASK.
                    if (item.isSettingTaskDone()) {
                        DialogConfimrMessage.newInstance(context?.getString(R.string.complete_the_task),
                                context?.getString(R.string.description_complete_the_task),
                                context?.getString(R.string.finish),
                                context?.getString(R.string.cancel_button), MarkDoneAction(item, this), null, R.drawable.bg_accept_blue_selector)
                                .show(fragmentManager)
                    } else {
                        item.statusEnum = TaskStatusEnum.DONE
                        onClickItem.onClickItem(CLICK_STATUS_TASK, item)
                    }
                }
            } else {
                // The no-permission message uses the application instance, so it shows even when
                // context is null.
                MISACommon.showToastError(TMSApplication.mInstance, TMSApplication.mInstance.getString(R.string.no_permission))
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Must be assigned before any dialog callback fires or doneTask marks a task done, since both
     * call it without a check.
     */
    lateinit var onClickItem: OnClickItem

    interface OnClickItem {
        fun onClickItem(type: Int, entity: TaskDetailEntity)
    }

    /**
     * Both methods have empty default bodies, so implementers override only the ones they need.
     */
    interface HideDialogListener {
        fun hideDialog() {}
        fun showDialog() {}
    }
}
