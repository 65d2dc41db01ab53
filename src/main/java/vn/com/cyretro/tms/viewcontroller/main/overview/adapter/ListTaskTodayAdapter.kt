/*
 * Binds a list of today's tasks to rows that show a completion or archive icon, the task name
 * (struck through when done), end time, assignee avatar, importance flags and up to three
 * involved-people avatars. onBindViewHolder fills each row through ViewHolder.binData, stores the
 * row position as the tag on each clickable view, and attaches two shared click listeners. Those
 * listeners read the tag to find the task, check the needed task permission through MISACommon,
 * and then call the ItemListener callbacks. Finishing a task passes through doneTask, which
 * applies the approval rules and may ask for confirmation in a dialog first. When isSelectTask is
 * true, each row shows a selection checkbox in place of the completion icon.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager

import kotlinx.android.synthetic.main.item_process_task.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.dialog.DialogConfimrMessage
import vn.com.cyretro.tms.entity.enums.EReportEmployeeOverview
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.kanban.ETaskStatus
import vn.com.cyretro.tms.entity.notification.EMarkImportance
import vn.com.cyretro.tms.entity.overview.OverviewItemEntity
import vn.com.cyretro.tms.entity.overview.reportemployee.ReportEmployeeEntity
import vn.com.cyretro.tms.entity.overview.sumtasktoday.ESumTaskToday
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.EIsApprovalFinish
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness

/**
 * fragmentManager is only used to show the finish-confirmation dialog, and a null value means that
 * dialog never appears. isSelectTask is a var that is read on each bind, so rows change only after
 * they are bound again.
 */
class ListTaskTodayAdapter(
    context: Context,
    private val fragmentManager: FragmentManager?,
    private val listener: ItemListener,
    var isSelectTask: Boolean = false,
    val consumerSelectTask: ((TaskDetailEntity) -> Unit)? = null,
) : BaseListAdapter<TaskDetailEntity, ListTaskTodayAdapter.ViewHolder>(context) {
    /**
     * Counts the same mData list that onBindViewHolder indexes by position.
     */
    override fun getItemCount() = mData.size
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the list itself adds the returned row to viewGroup.
        val view = LayoutInflater.from(context).inflate(R.layout.item_process_task, viewGroup, false)
        return ViewHolder(view)
    }
    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    /**
     * The click listeners are shared by all rows and find their task only through the view tags
     * that binData sets to position. So binData must run before the listeners can resolve a tap,
     * and every bind overwrites the tags of a recycled row. Any exception while binding is passed
     * to MISACommon.handleException and does not propagate.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = mData[position]
            TaskBusiness.checkSettingGeneralTask(item)
            holder.binData(item, position)
            holder.lnRoot.setOnClickListener(clickListener)
            holder.ivCheck.setOnClickListener(itemListener)
            holder.tvTime.setOnClickListener(itemListener)
            holder.ivTime.setOnClickListener(itemListener)
            holder.avAvatar.setOnClickListener(itemListener)
            // The separator line is hidden only on the last row. With a single item, position 0
            // equals size - 1, so that row has no line.
            if (position == mData.size - 1) {
                holder.vLineReportByOrganization.gone()
            } else {
                holder.vLineReportByOrganization.visible()
            }
            // ivSelect and ivCheck swap places. Both visibilities are set on every bind so a
            // recycled row never keeps the other mode's state.
            holder.itemView.ivSelect.visibility = if (isSelectTask) View.VISIBLE else View.GONE
            holder.itemView.ivCheck.visibility = if (isSelectTask) View.GONE else View.VISIBLE
            // The checkbox image comes from item.isSelect, so toggling selection needs a rebind to
            // show.
            holder.itemView.ivSelect.setImageResource(if (item.isSelect) R.drawable.ic_checklist_checked_v2 else R.drawable.checkbox_selector)
            holder.itemView.ivSelect.onClick(TaskSelectClickListener(item, this, position))
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Handles a tap on the whole row. The view is passed to MISACommon.disableView before anything
     * else, and then the position tag from binData is read back. If the tag is missing or not an
     * Int, the cast throws and the exception goes to handleException, so no callback fires.
     */
    private var clickListener: View.OnClickListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)
            val position = it.tag as Int
            val item = getItem(position)
            listener.onClickItem(item)
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }
    /**
     * Shared by ivCheck, tvTime, ivTime and avAvatar. It tells them apart by view id and finds the
     * task from the position tag. Any other id falls through the when and does nothing.
     */
    private var itemListener: View.OnClickListener = View.OnClickListener {
        try {
            MISACommon.disableView(it)
            val position = it.tag as Int
            val item = getItem(position)
            when (it.id) {
                // Finishing goes through doneTask's approval and permission rules rather than
                // calling the listener directly.
                R.id.ivCheck -> {
                    doneTask(item)
                }

                // Both the time text and the time icon open end-date editing, but only when the
                // task grants EditEndDate. Without it, the user gets a no-permission toast and the
                // listener is not called.
                R.id.tvTime,
                R.id.ivTime
                -> {
                    if (MISACommon.hasTaskPermissionV2(item, TaskPermissionEnum.EditEndDate, context)) {
                        listener.onChangeEndTime(item)
                    } else {
                        MISACommon.showToastError(context, context.getString(R.string.no_permission))
                    }
                }

                // Tapping the assignee avatar changes the assignee only with EditAssignee
                // permission, and otherwise shows the same no-permission toast.
                R.id.avAvatar -> {
                    if (MISACommon.hasTaskPermissionV2(item, TaskPermissionEnum.EditAssignee, context)) {
                        listener.onChangeAssignee(item)
                    } else {
                        MISACommon.showToastError(context, context.getString(R.string.no_permission))
                    }
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }


    /**
     * Decides whether a tap on the check icon may finish the task, and then either reports an
     * error toast or reaches listener.onDoneTask. The checks run in order: the approval-required
     * block, then the approval-status gate, then FinishTask permission, then the confirm-or-direct
     * choice.
     */
    private fun doneTask(item: TaskDetailEntity) {
        try {
            // Example: isApprovalFinish equals HAS_APPROVAL and taskApprovalStatus equals
            // REJECT_APPROVAL, so the first check shows the not-done-approval message and returns
            // before any permission check.
            val isApprovalFinish = item.isApprovalFinish
            val approvalStatus = item.taskApprovalStatus
            // A task that needs approval before finishing can't be done while unapproved or rejected
            if (isApprovalFinish == EIsApprovalFinish.HAS_APPROVAL.code && (approvalStatus == null || approvalStatus == ETaskApprovalStatus.REJECT_APPROVAL.code || approvalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code || approvalStatus == ETaskApprovalStatus.NONE.code)) {
                MISACommon.showToastError(
                    context,
                    context.getString(R.string.show_message_not_done_task_approval)
                )
                return
            }

            // This gate is separate from the first check and applies to every task. A status of
            // NO_ONE_HAS_APPROVED or NONE always leads to the waiting-approval toast, even when
            // approval is not required. A null taskApprovalStatus passes this gate because null
            // equals neither code.
            if (item.taskApprovalStatus != ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code && item.taskApprovalStatus != ETaskApprovalStatus.NONE.code) {
                if (MISACommon.hasTaskPermissionV2(item, TaskPermissionEnum.FinishTask, context)) {
                    // When isSettingTaskDone is true, finishing needs a confirmation dialog, and
                    // otherwise onDoneTask is called at once. In both branches, a task whose
                    // status is already DONE is left as it is and nothing is shown.
                    if (item.isSettingTaskDone()) {
                        // Ask for confirmation before finishing the task
                        if (item.status == null || item.status != TaskStatusEnum.DONE.codeInt) {
                            // Without a FragmentManager the dialog can't be shown, so the tap is
                            // ignored with no message.
                            if (fragmentManager == null) return
                            // onDoneTask runs only from acceptConsumer, that is, only after the
                            // user presses the finish button. Cancelling leaves the task
                            // untouched.
                            val doneTaskConfirm = DialogConfimrMessage.newInstance(
                                context.getString(R.string.complete_the_task),
                                context.getString(R.string.description_complete_the_task),
                                context.getString(R.string.finish),
                                context.getString(R.string.cancel_button),
                                acceptConsumer = {
                                    listener.onDoneTask(item)
                                },
                                colorTextAccept = R.drawable.bg_accept_blue_selector,
                            )
                            doneTaskConfirm.show(fragmentManager)

                        }
                    } else {
                        if (item.status == null || item.status != TaskStatusEnum.DONE.codeInt) {
                            listener.onDoneTask(item)
                        }
                    }
                } else {
                    // This toast is built from TMSApplication.mInstance instead of the adapter's
                    // context.
                    MISACommon.showToastError(
                        TMSApplication.mInstance,
                        TMSApplication.mInstance.getString(R.string.no_permission)
                    )
                }
            } else {
                MISACommon.showToastError(
                    context,
                    context.getString(R.string.show_message_not_done_task_waiting_approval)
                )
            }

        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * All view fields are lateinit and are assigned in findViewByID. Reading one before that
     * method has run throws UninitializedPropertyAccessException, and binData catches that through
     * handleException.
     */
    class ViewHolder(itemView: View) : BaseViewHolder<TaskDetailEntity>(itemView) {
        lateinit var ivCheck: ImageView
        lateinit var lnRoot: LinearLayout
        lateinit var tvTaskName: TextView
        lateinit var tvTime: TextView
        lateinit var avAvatar: AvatarView
        lateinit var rlListRelater: RelativeLayout
        lateinit var avItemProcessTask1: AvatarView
        lateinit var avItemProcessTask2: AvatarView
        lateinit var avItemProcessTask3: AvatarView
        lateinit var tvPeopleItemProcess: TextView
        lateinit var ivTime: ImageView
        lateinit var vLineReportByOrganization: View
        lateinit var ivImportant: ImageView
        lateinit var ivUrgent: ImageView
        /**
         * If any lookup throws, the fields after it stay unassigned and later binds fail inside
         * their own try block.
         */
        override fun findViewByID(itemView: View) {
            try {
                lnRoot = itemView.findViewById(R.id.lnRoot)
                ivCheck = itemView.findViewById(R.id.ivCheck)
                ivTime = itemView.findViewById(R.id.ivTime)
                tvTaskName = itemView.findViewById(R.id.tvTaskName)
                tvTime = itemView.findViewById(R.id.tvTime)
                avAvatar = itemView.findViewById(R.id.avAvatar)
                avItemProcessTask1 = itemView.findViewById(R.id.avItemProcessTask1)
                avItemProcessTask2 = itemView.findViewById(R.id.avItemProcessTask2)
                avItemProcessTask3 = itemView.findViewById(R.id.avItemProcessTask3)
                tvPeopleItemProcess = itemView.findViewById(R.id.tvPeopleItemProcess)
                rlListRelater = itemView.findViewById(R.id.rlListRelater)
                vLineReportByOrganization = itemView.findViewById(R.id.vLineReportByOrganization)
                ivImportant = itemView.findViewById(R.id.ivImportant)
                ivUrgent = itemView.findViewById(R.id.ivUrgent)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        /**
         * Rows are recycled, so every view's visibility, image or text is set in both branches of
         * each condition. A branch that skipped a view would leave the previous task's state on
         * screen.
         */
        override fun binData(entity: TaskDetailEntity, position: Int) {
            try {
                // The clock icon appears only when the task has no end date. With an end date,
                // tvTime alone shows it, through TaskBusiness.setTextTimeColor.
                if (entity.endDate == null) {
                    ivTime.visibility = View.VISIBLE
                } else {
                    ivTime.visibility = View.GONE
                }
                TaskBusiness.setTextTimeColor(context, tvTime, entity)
                // With no assigneeID, the avatar shows a pick-assignee drawable. Otherwise it gets
                // the name as a text avatar, colored from a Member built only from the assignee's
                // userID, and then loads the image by that id.
                if (entity.assigneeID == null) {
                    avAvatar.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_select_assignto
                        )
                    )
                } else {
                    avAvatar.setTextAvatar(
                        entity.assigneeName, MISACommon.getUserAvatarColor(
                            Member(userID = entity.assigneeID), context
                        )
                    ).setAvatarFromId(entity.assigneeID)
                }
                // The strikethrough span covers the whole name from 0 to its length. A null name
                // becomes an empty string, giving a zero-length span.
                if (entity.statusEnum == TaskStatusEnum.DONE) {
                    val text = entity.taskName ?: ""
                    val spannableString = SpannableStringBuilder(text)
                    spannableString.setSpan(
                        StrikethroughSpan(),
                        0,
                        spannableString.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvTaskName.text = spannableString
                } else {
                    tvTaskName.text = entity.taskName
                }
                // Archive status is checked first, so an archived task shows the archive icon even
                // when its status is DONE. A null status counts as not done.
                if (entity.taskStatus == ETaskStatus.STORE.code) {
                    ivCheck.setImageResource(R.drawable.ic_archive_task)
                } else if (entity.status == null || entity.status != TaskStatusEnum.DONE.codeInt) {
                    ivCheck.setImageResource(R.drawable.ic_uncheck_24)
                } else {
                    ivCheck.setImageResource(R.drawable.ic_complete_kanban)
                }

                // These tags are how clickListener and itemListener find the row's task, so they
                // must match the position the row is bound to.
                lnRoot.tag = position
                ivCheck.tag = position
                ivTime.tag = position
                tvTime.tag = position
                avAvatar.tag = position

                // A markImportance value that matches none of ALL, Importance or URGENT hides both
                // flags, just like null does.
                if (entity.markImportance == null) {
                    ivImportant.visibility = View.GONE
                    ivUrgent.visibility = View.GONE
                } else {
                    when (entity.markImportance) {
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
                }

                // The three small avatars get the same text size on every bind, before any of them
                // is filled.
                avItemProcessTask1.setTextSizeTextAvatar(R.dimen._4sdp)
                avItemProcessTask2.setTextSizeTextAvatar(R.dimen._4sdp)
                avItemProcessTask3.setTextSizeTextAvatar(R.dimen._4sdp)
                // peopleInvolved is parsed from JSON into a Member list using the type from
                // PeopleInvolvedListTypeToken. The strip is hidden when the field is null or
                // empty, or when the parsed list is null or empty.
                if (entity.peopleInvolved != null && entity.peopleInvolved!!.isNotEmpty()) {
                    rlListRelater.visibility = View.VISIBLE
                    val listMember = entity.peopleInvolved?.let {
                        val type = PeopleInvolvedListTypeToken().type
                        MISACommon.convertJsonToList<Member>(it, type)
                    }
                    if (!listMember.isNullOrEmpty()) {
                        rlListRelater.visibility = View.VISIBLE
                        // Show up to three avatars and a "+N" counter for the rest
                        when (listMember.size) {
                            1 -> {
                                avItemProcessTask1.visibility = View.VISIBLE
                                avItemProcessTask2.visibility = View.GONE
                                avItemProcessTask3.visibility = View.GONE
                                tvPeopleItemProcess.visibility = View.GONE
                                avItemProcessTask1.setTextAvatar(
                                    listMember[0].fullName,
                                    MISACommon.getUserAvatarColor(
                                        Member(userID = listMember[0].userID), context
                                    )
                                ).setAvatarFromId(listMember[0].userID)
                            }

                            2 -> {
                                avItemProcessTask1.visibility = View.VISIBLE
                                avItemProcessTask2.visibility = View.VISIBLE
                                avItemProcessTask3.visibility = View.GONE
                                tvPeopleItemProcess.visibility = View.GONE
                                avItemProcessTask1.setTextAvatar(
                                    listMember[0].fullName,
                                    MISACommon.getUserAvatarColor(
                                        Member(userID = listMember[0].userID), context
                                    )
                                ).setAvatarFromId(listMember[0].userID)
                                avItemProcessTask2.setTextAvatar(
                                    listMember[1].fullName,
                                    MISACommon.getUserAvatarColor(
                                        Member(userID = listMember[1].userID), context
                                    )
                                ).setAvatarFromId(listMember[1].userID)
                            }

                            3 -> {
                                avItemProcessTask1.visibility = View.VISIBLE
                                avItemProcessTask2.visibility = View.VISIBLE
                                avItemProcessTask3.visibility = View.VISIBLE
                                tvPeopleItemProcess.visibility = View.GONE
                                avItemProcessTask1.setTextAvatar(
                                    listMember[0].fullName,
                                    MISACommon.getUserAvatarColor(
                                        Member(userID = listMember[0].userID), context
                                    )
                                ).setAvatarFromId(listMember[0].userID)
                                avItemProcessTask2.setTextAvatar(
                                    listMember[1].fullName,
                                    MISACommon.getUserAvatarColor(
                                        Member(userID = listMember[1].userID), context
                                    )
                                ).setAvatarFromId(listMember[1].userID)
                                avItemProcessTask3.setTextAvatar(
                                    listMember[2].fullName,
                                    MISACommon.getUserAvatarColor(
                                        Member(userID = listMember[2].userID), context
                                    )
                                ).setAvatarFromId(listMember[2].userID)
                            }

                            else -> {
                                avItemProcessTask1.visibility = View.VISIBLE
                                avItemProcessTask2.visibility = View.VISIBLE
                                avItemProcessTask3.visibility = View.VISIBLE
                                tvPeopleItemProcess.visibility = View.VISIBLE
                                avItemProcessTask1.setTextAvatar(
                                    listMember[0].fullName,
                                    MISACommon.getUserAvatarColor(
                                        Member(
                                            userID = listMember[0].userID
                                        ), context
                                    )
                                ).setAvatarFromId(listMember[0].userID)
                                avItemProcessTask2.setTextAvatar(
                                    listMember[1].fullName,
                                    MISACommon.getUserAvatarColor(
                                        Member(
                                            userID = listMember[1].userID
                                        ), context
                                    )
                                ).setAvatarFromId(listMember[1].userID)
                                avItemProcessTask3.setTextAvatar(
                                    listMember[2].fullName,
                                    MISACommon.getUserAvatarColor(
                                        Member(
                                            userID = listMember[2].userID
                                        ), context
                                    )
                                ).setAvatarFromId(listMember[2].userID)
                                // The counter is size minus the three members already shown, so it
                                // is always at least 1 in this branch.
                                tvPeopleItemProcess.text = "+${listMember.size - 3}"
                            }
                        }
                    } else {
                        rlListRelater.visibility = View.GONE
                    }
                } else {
                    rlListRelater.visibility = View.GONE
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }

    /**
     * Only onChangeEndTime, onChangeAssignee and onDoneTask must be implemented, while the other
     * members default to doing nothing. This adapter calls onClickItem, onChangeEndTime,
     * onChangeAssignee and onDoneTask.
     */
    interface ItemListener {
        fun settingSumTaskEmployee(entity: OverviewItemEntity) {}
        fun clickMoreEmployee(entity: OverviewItemEntity) {}
        fun onClickTypeTaskEmployee(view: View) {}
        fun onChangeEndTime(entity: TaskDetailEntity)
        fun onChangeAssignee(entity: TaskDetailEntity)
        fun onDoneTask(entity: TaskDetailEntity)
        fun onClickSumTaskItem(eSumTaskToday: ESumTaskToday) {}

        /**
         * The parameter is nullable because clickListener passes whatever getItem returns for the
         * tapped position.
         */
        fun onClickItem(entity: TaskDetailEntity?) {}
        fun onClickItemReportEmployee(
            report: EReportEmployeeOverview,
            employee: ReportEmployeeEntity
        ) {
        }
    }

}
