/*
 * Backs a RecyclerView list of tasks: onCreateViewHolder inflates one row layout, and
 * onBindViewHolder takes the task at that position from mData, binds it through
 * TaskListViewHolder.binData and wires the row's click targets. The row's controls lead to four
 * actions: completing the task, choosing an assignee, choosing a time range, and toggling
 * selection. The first three check a task permission before they act. Each action changes the
 * TaskDetailEntity held in mData in place and then calls notifyDataSetChanged or
 * notifyItemChanged, so the rows redraw from the changed entity. Dialogs are shown through the
 * fragmentManager field, and completing a task also posts an event on the default EventBus.
 */
package vn.com.cyretro.tms.viewcontroller.main.projectkanban.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.FragmentManager
import de.greenrobot.event.EventBus
import vn.com.cyretro.tms.AloneFragmentActivity
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.kanban.ETaskStatus
import vn.com.cyretro.tms.entity.notification.EMarkImportance
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.EIsApprovalFinish
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.eventbus.ActionListFragmentEvent
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ESelectDateType
import vn.com.cyretro.tms.viewcontroller.main.dialogs.FormDateDialog
import vn.com.cyretro.tms.viewcontroller.main.dialogs.ImplementAndRelateDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

/**

 *  Lớp được sử dụng : adapter của list task
 */
class TaskListAdapter(context: Context, var consumerSelect: (() -> Unit)?) : BaseListAdapter<TaskDetailEntity, TaskListAdapter.TaskListViewHolder>(context) {

    /**
     * Fragment manager used by every dialog this adapter opens. It has no initial value, so it
     * must be assigned before a row's confirm, assignee or date dialog is opened; reading it
     * earlier throws.
     */
    lateinit var fragmentManager: FragmentManager

    /**
     * Holds one row's views. findViewByID fills the lateinit fields, and binData sets each toggled
     * view's visibility and image from the entity on every bind, so a recycled row does not keep
     * the previous task's icons or visibility.
     */
    class TaskListViewHolder(itemView: View
    ) : BaseViewHolder<TaskDetailEntity>(itemView) {

        lateinit var vLineTask: View
        lateinit var ivCheck: AppCompatImageView
        lateinit var ivSelect: AppCompatImageView
        lateinit var tvTask: TextView
        lateinit var tvDate: TextView
        lateinit var ivAvatar: AvatarView
        lateinit var ivCalendar: AppCompatImageView
        lateinit var avRelate1: AvatarView
        lateinit var avRelate2: AvatarView
        lateinit var avRelate3: AvatarView
        lateinit var tvPeopleTotal: TextView
        lateinit var rlListRelater: RelativeLayout
        lateinit var ivImportant : ImageView
        lateinit var ivUrgent : ImageView
        /**
         * Hàm tìm các view con
         */
        override fun findViewByID(itemView: View) {
            // A failed lookup is passed to handleException, and the fields after it stay
            // uninitialized; a later binData that touches them throws and lands in its own catch.
            try {
                ivCheck = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivCheck)
                ivSelect = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivSelect)
                tvTask = itemView.findViewById(R.id.tvTask)
                tvDate = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.tvDate)
                ivAvatar = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivAvatar)
                ivCalendar = itemView.findViewById(R.id.ivCalendar)
                vLineTask = itemView.findViewById(R.id.vLineTask)

                avRelate1 = itemView.findViewById(R.id.avRelate1)
                avRelate2 = itemView.findViewById(R.id.avRelate2)
                avRelate3 = itemView.findViewById(R.id.avRelate3)
                tvPeopleTotal = itemView.findViewById(R.id.tvPeopleTotal)
                rlListRelater = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.rlListRelater)

                ivImportant = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivImportant)
                ivUrgent = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivUrgent)

            } catch (e: Exception) {
                MISACommon.handleException(e)

            }
        }

        /**
         * Hàm bind data lên view
         * @param entity : đối tượng entity truyền vào
         */
        override fun binData(entity: TaskDetailEntity, position: Int) {
            try {

                // Selection mode swaps the done checkbox for the select box. The select image
                // reflects entity.isSelect, which the select click handler in onBindViewHolder
                // toggles.
                if (entity.isShowSelect) {
                    ivCheck.visibility = View.GONE
                    ivSelect.visibility = View.VISIBLE
                    if (entity.isSelect) {
                        ivSelect.setImageResource(R.drawable.ic_checklist_checked_v2)
                    } else {
                        ivSelect.setImageResource(R.drawable.checkbox_selector)
                    }
                } else {
                    ivCheck.visibility = View.VISIBLE
                    ivSelect.visibility = View.GONE
                }
                // The calendar icon only shows when there is no end date. Both tvDate and this
                // icon open the same date dialog.
                if (entity.endDate.isNullOrEmpty()) {
                    ivCalendar.visibility = View.VISIBLE
                } else {
                    ivCalendar.visibility = View.GONE
                }
                TaskBusiness.setTextTimeColor(context, tvDate, entity)
                tvTask.text = entity.taskName
                // A task without an assignee shows a placeholder icon. Otherwise the assignee's
                // name is set as the text avatar, and then the image is requested from the avatar
                // link built from the ID.
                if (entity.assigneeID == null) {
                    ivAvatar.setImageResource(R.drawable.ic_select_assignto)
                } else {
                    ivAvatar.setTextAvatar(entity.assigneeName, R.color.statusDueDate).setAvatarFromUrl(MISACommon.getLinkAvatar(entity.assigneeID))
                }
               // An archived task (taskStatus equal to STORE) always shows the archive icon,
               // whatever its status. Other tasks show the completed icon when status equals DONE
               // and the unchecked icon otherwise.
               if(entity.taskStatus != ETaskStatus.STORE.code) {
                   ivCheck.setImageResource(if (entity.status != TaskStatusEnum.DONE.codeInt) R.drawable.ic_uncheck_24 else R.drawable.ic_complete_kanban)
               }else ivCheck.setImageResource(R.drawable.ic_archive_task)
                // A done task adds the strike-through flag to its current flags. Any other status
                // replaces the whole flag set with the fixed value 1, which also removes a
                // strike-through left by a recycled row.
                tvTask.paintFlags = if (entity.status != TaskStatusEnum.DONE.codeInt) 1 else tvTask.paintFlags or  Paint.STRIKE_THRU_TEXT_FLAG
                // markImportance picks which of the two marks show: ALL shows both, Importance and
                // URGENT show one each, and any other value, including null, hides both.
                when(entity.markImportance) {
                    EMarkImportance.ALL.value -> {
                        ivImportant.visibility = View.VISIBLE
                        ivUrgent.visibility = View.VISIBLE
                    }
                    EMarkImportance.Importance.value -> {
                        ivImportant.visibility = View.VISIBLE
                        ivUrgent.visibility = View.GONE
                    }
                    EMarkImportance.URGENT.value -> {
                        ivImportant.visibility = View.GONE
                        ivUrgent.visibility = View.VISIBLE
                    }
                    else -> {
                        ivImportant.visibility = View.GONE
                        ivUrgent.visibility = View.GONE
                    }
                }
                // The relater avatars get a small text size for their initials on each bind.
                avRelate1.setTextSizeTextAvatar(R.dimen._4sdp)
                avRelate2.setTextSizeTextAvatar(R.dimen._4sdp)
                avRelate3.setTextSizeTextAvatar(R.dimen._4sdp)

                // peopleInvolved is a JSON string. The strip hides when the string is null or
                // empty, and again when parsing gives a null or empty list, so both checks are
                // needed.
                if(entity.peopleInvolved.isNullOrEmpty()) {
                    rlListRelater.visibility = View.GONE
                } else {
                    rlListRelater.visibility = View.VISIBLE
                    val listRelate = entity.peopleInvolved?.let {
                        MISACommon.convertJsonToList<Member>(it, MemberListTypeToken().type)
                    }
                    if( listRelate.isNullOrEmpty()) {
                        rlListRelater.visibility = View.GONE
                    }else {
                        rlListRelater.visibility = View.VISIBLE
                        // Up to three avatars are filled in list order. From four people on, the
                        // first three show and tvPeopleTotal counts the rest: five people give
                        // avatars for the first three and the text +2. Each avatar colour comes
                        // from a Member built with only the userID.
                        when(listRelate.size) {
                            1 -> {
                                avRelate1.visibility = View.VISIBLE
                                avRelate2.visibility = View.GONE
                                avRelate3.visibility = View.GONE
                                tvPeopleTotal.visibility = View.GONE
                                avRelate1.setTextAvatar(listRelate[0].fullName, MISACommon.getUserAvatarColor(Member(userID = listRelate[0].userID), context))
                                    .setAvatarFromId(listRelate[0].userID)
                            }
                            2 -> {
                                avRelate1.visibility = View.VISIBLE
                                avRelate2.visibility = View.VISIBLE
                                avRelate3.visibility = View.GONE
                                tvPeopleTotal.visibility = View.GONE
                                avRelate1.setTextAvatar(listRelate[0].fullName, MISACommon.getUserAvatarColor(Member(userID = listRelate[0].userID), context))
                                    .setAvatarFromId(listRelate[0].userID)
                                avRelate2.setTextAvatar(listRelate[1].fullName, MISACommon.getUserAvatarColor(Member(userID = listRelate[1].userID), context))
                                    .setAvatarFromId(listRelate[1].userID)
                            }
                            3 -> {
                                avRelate1.visibility = View.VISIBLE
                                avRelate2.visibility = View.VISIBLE
                                avRelate3.visibility = View.VISIBLE
                                tvPeopleTotal.visibility = View.GONE
                                avRelate1.setTextAvatar(listRelate[0].fullName, MISACommon.getUserAvatarColor(Member(userID = listRelate[0].userID), context))
                                    .setAvatarFromId(listRelate[0].userID)
                                avRelate2.setTextAvatar(listRelate[1].fullName, MISACommon.getUserAvatarColor(Member(userID = listRelate[1].userID), context))
                                    .setAvatarFromId(listRelate[1].userID)
                                avRelate3.setTextAvatar(listRelate[2].fullName, MISACommon.getUserAvatarColor(Member(userID = listRelate[2].userID), context))
                                    .setAvatarFromId(listRelate[2].userID)
                            }
                            else -> {
                                avRelate1.visibility = View.VISIBLE
                                avRelate2.visibility = View.VISIBLE
                                avRelate3.visibility = View.VISIBLE
                                tvPeopleTotal.visibility = View.VISIBLE
                                avRelate1.setTextAvatar(listRelate[0].fullName, MISACommon.getUserAvatarColor(Member(userID = listRelate[0].userID), context))
                                    .setAvatarFromId(listRelate[0].userID)
                                avRelate2.setTextAvatar(listRelate[1].fullName, MISACommon.getUserAvatarColor(Member(userID = listRelate[1].userID), context))
                                    .setAvatarFromId(listRelate[1].userID)
                                avRelate3.setTextAvatar(listRelate[2].fullName, MISACommon.getUserAvatarColor(Member(userID = listRelate[2].userID), context))
                                    .setAvatarFromId(listRelate[2].userID)
                                // The size is at least 4 here because sizes 0 to 3 are handled
                                // earlier, so the shown count is always positive.
                                tvPeopleTotal.text =  "+" + (listRelate.size - 3)
                            }
                        }
                    }
                }


            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }
    }

    /**
     * Override hàm tạo view holder
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TaskListViewHolder {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        val v: View = LayoutInflater.from(context).inflate(R.layout.item_task_layout, viewGroup, false)
        return TaskListViewHolder(v)
    }


    /**
     * Override hàm bindView ViewHolder
     */
    override fun onBindViewHolder(holder: TaskListViewHolder, position: Int) {
        try {
            // Every listener below captures b, so each click acts on the task bound at this time.
            // Its changes are written into the entity held in mData.
            val b = mData[position]
            TaskBusiness.checkSettingGeneralTask(b)
            holder.binData(b, position)
            // Tapping the row outside the other click targets opens TaskDetailFragment for this
            // taskID in its own activity.
            holder.itemView.setOnClickListener {
                AloneFragmentActivity.with(context)
                    .parameters(TaskDetailFragment.newBundle(b.taskID))
                    .start(TaskDetailFragment::class.java)
            }
            holder.vLineTask.visibility = View.VISIBLE
            // Acts only in selection mode. After toggling, consumerSelect is called first so the
            // owner can read the new selection. Then only this row is redrawn, using
            // adapterPosition rather than the captured position in case the row has moved.
            holder.ivSelect.onClick {
                if (b.isShowSelect) {
                    b.isSelect = !b.isSelect
                    consumerSelect?.invoke()
                    notifyItemChanged(holder.adapterPosition)
                }
            }
            holder.ivCheck.setOnClickListener {
                actionCheckDoneTask(b)
            }
            holder.ivAvatar.onClick {
                actionChooseAssignee(b)
            }
            holder.tvDate.onClick {
                actionChooseCalendar(b)
            }
            holder.ivCalendar.onClick {
                actionChooseCalendar(b)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)

        }
    }

    /**
     * Kiểm tra trạng thái duyệt, trường bắt buộc và quyền trước khi hoàn thành công việc
     */
    private fun actionCheckDoneTask(b: TaskDetailEntity) {
        try {
            // First gate: for a task that needs approval before completion, an approval status of
            // rejected, not yet approved, NONE or null blocks completion with the approval
            // message. For example, HAS_APPROVAL with a null status stops here.
            if ((b.isApprovalFinish == EIsApprovalFinish.HAS_APPROVAL.code) && (((b.taskApprovalStatus == ETaskApprovalStatus.REJECT_APPROVAL.code) || (b.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code) || (b.taskApprovalStatus == ETaskApprovalStatus.NONE.code)) || (b.taskApprovalStatus == null))) {
                MISACommon.showToastError(context,context.getString(R.string.show_message_not_done_task_approval))
                return
            }
            // The second gate applies whatever isApprovalFinish is. A status of not yet approved
            // or NONE still blocks completion here, with the waiting-for-approval message.
            if ((b.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code) || (b.taskApprovalStatus == ETaskApprovalStatus.NONE.code)) {
                MISACommon.showToastError(context,context.getString(R.string.show_message_not_done_task_waiting_approval))
                return
            }
            // Required custom fields are checked next. A false result returns without any message
            // of its own here, so any feedback comes from checkDoneCustomFieldRequire.
            val result = TaskBusiness.checkDoneCustomFieldRequire(b, context)
            if(!result) return
            // The task can be completed only with the FinishTask permission. If isSettingTaskDone
            // is true, a confirm dialog is shown and its finish button calls doneTask; otherwise
            // the task is completed at once.
            if (MISACommon.hasTaskPermissionV2(b, TaskPermissionEnum.FinishTask, context)) {
                if (b.isSettingTaskDone()) {
                    DialogConfimrMessage.newInstance(context.getString(R.string.complete_the_task), context.getString(R.string.description_complete_the_task), context.getString(R.string.finish), context.getString(R.string.cancel_button),
                        {
                            doneTask(b)
                        }, null, R.drawable.bg_accept_blue_selector).show(fragmentManager)
                } else {
                    doneTask(b)
                }
            } else {
                MISACommon.showToastError(context, context.getString(R.string.no_permission))
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Mở dialog chọn người thực hiện, người liên quan hoặc giao việc hàng loạt
     */
    private fun actionChooseAssignee(b: TaskDetailEntity) {
        try {
            // Needs EditAssignee. The dialog opens in implementer mode, seeded with the current
            // assignee, the project and the related people.
            if (MISACommon.hasTaskPermissionV2(b, TaskPermissionEnum.EditAssignee, context)) {
                val taskInformationDialog = ImplementAndRelateDialog()

                taskInformationDialog.setChooseImplementerMode(true)
                taskInformationDialog.setTaskDetail(b)
                taskInformationDialog.setCurrentMember(Member(userID =b.assigneeID, fullName = b.assigneeName))
                taskInformationDialog.setProjectId(b.projectID)
                taskInformationDialog.setRelatePeopleList(b.peopleRelate)
                // Choosing an implementer rewrites both assignee fields and redraws every row, so
                // the avatar updates from the same entity. A null choice sets both fields to null,
                // which brings back the placeholder icon.
                taskInformationDialog.setSelectImplementerConsumer { selectedRealImplementer: Member? ->
                    b.assigneeID = selectedRealImplementer?.userID
                    b.assigneeName = selectedRealImplementer?.fullName
                    notifyDataSetChanged()
                }
                // Related people are only stored on the entity, and no redraw is triggered here.
                taskInformationDialog.setSelectRelatePeopleConsumer { relatePeople ->
                    b.peopleRelate = relatePeople
                }
                // A batch delivery first asks for confirmation, with the chosen list's size in the
                // message. The accept action receives the task, the list, this adapter and the
                // open dialog.
                taskInformationDialog.setSelectBatchDeliveryConsumer { list: ArrayList<Member> ->
                    DialogConfimrMessage.newInstance(
                        null,
                        context.getString(R.string.popup_warning_batch_delivery, list?.size.toString(), list?.size.toString()),
                        context.getString(R.string.accept),
                        context.getString(R.string.cancel_button),
                        ConfirmBatchDeliveryAction(b, list, this@TaskListAdapter, taskInformationDialog),
                        null, R.drawable.bg_accept_blue_selector
                    ).show(fragmentManager)
                }
                taskInformationDialog.show(fragmentManager)
            } else {
                MISACommon.showToastError(context, context.getString(R.string.no_permission))
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Mở dialog chọn thời gian của công việc
     */
    private fun actionChooseCalendar(b: TaskDetailEntity) {
        try {
            // Needs EditEndDate. The dialog opens on the task's current timeRange, and the
            // consumer ignores the chosen date type.
            if (MISACommon.hasTaskPermissionV2(b, TaskPermissionEnum.EditEndDate, context)) {
                val dialog = FormDateDialog().setTaskDetail(b).setCurrentTimeSelected(b.timeRange)
                    .setConsumer { rangeEntity: RangeDateTimeEntity?, _: ESelectDateType ->
                        TaskBusiness.processHasDelayTime(rangeEntity, fragmentManager, b) {
                            // This runs as the callback handed to processHasDelayTime, so the new
                            // range is stored and the rows redrawn only when that call invokes it.
                            b.timeRange = rangeEntity
                            notifyDataSetChanged()
                        }
                    }
                dialog.setOption(true)
                dialog.show(fragmentManager)
            } else {
                MISACommon.showToastError(context, context.getString(R.string.no_permission))
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Completes a task once: an entity already DONE is left alone, so repeated taps post no second
     * event. Otherwise the status is set on the entity, an ActionListFragmentEvent carrying the
     * entity is posted on the default EventBus, and the rows are redrawn so the check icon and
     * strike-through update.
     */
    private fun doneTask(entity: TaskDetailEntity){
        if (entity.statusEnum != TaskStatusEnum.DONE) {
            entity.statusEnum = TaskStatusEnum.DONE
            EventBus.getDefault().post(ActionListFragmentEvent(1, entity))
            notifyDataSetChanged()
        }
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }
}
