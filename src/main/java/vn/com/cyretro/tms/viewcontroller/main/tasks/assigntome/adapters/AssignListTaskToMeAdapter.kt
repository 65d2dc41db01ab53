/*
 * Binds a list of TaskDetailEntity rows to the item_task_assign layout in a RecyclerView and
 * reports taps back through one callback. onCreateViewHolder inflates a row, and onBindViewHolder
 * fills it from mListTask[position]. Each row shows the assignee avatar, the due date or a date
 * picker icon, the task name, a status icon, importance and urgency flags, and up to three
 * involved-people avatars. Every tap is passed to consumer as the task plus a SubTaskActionEnum,
 * except status taps that are refused with a toast. Rows are recycled, so each bind sets every
 * visible state in both branches rather than relying on layout defaults.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.lang.reflect.Type

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.entity.enums.SubTaskActionEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.kanban.ETaskStatus
import vn.com.cyretro.tms.entity.notification.EMarkImportance
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.EIsApprovalFinish
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

/**
 * context is used both to inflate rows and to look up drawables and strings. mListTask is a public
 * var that the count and binds read directly, so a caller that replaces or edits it must notify
 * the adapter. consumer is the only channel for user actions and receives the task captured at
 * bind time.
 */
class AssignListTaskToMeAdapter(
    val context: Context,
    var mListTask: ArrayList<TaskDetailEntity>,
    val consumer: (TaskDetailEntity, SubTaskActionEnum) -> Unit
) : RecyclerView.Adapter<AssignListTaskToMeAdapter.ViewHolder>() {

    /**
     * Caches no view references, so onBindViewHolder calls findViewById on the item view for every
     * view it touches.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Follows the current mListTask, so the size changes as soon as the list is reassigned.
     */
    override fun getItemCount(): Int {
        return mListTask.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The whole bind runs inside one try block. If any step throws, the remaining steps are
        // skipped and the exception goes to MISACommon.handleException. A recycled row can then
        // keep some values from the item it showed before.
        try {
            val task = mListTask[position]
            holder.itemView.apply {
                // With no assigneeID the avatar shows the "select assignee" drawable. Otherwise it
                // gets a text avatar of assigneeName, coloured from a Member built only from the
                // ID, and then an image loaded by that ID.
                if (task?.assigneeID == null) {
                    this.findViewById<AvatarView>(R.id.ivAvatar)
                        .setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_select_assignto))
                } else {
                    this.findViewById<AvatarView>(R.id.ivAvatar).setTextAvatar(task.assigneeName, MISACommon.getUserAvatarColor(
                        Member(userID = task.assigneeID),context)).setAvatarFromId(task.assigneeID)
                }
                // Both views are set in both branches. With no end date only the picker icon
                // shows; with a date only the date text shows.
                if (task?.endDate == null) {
                    this.findViewById<AppCompatImageView>(R.id.ivSelectDueDate).visibility = View.VISIBLE
                    this.findViewById<AppCompatTextView>(R.id.tvTaskDate).visibility = View.GONE
                } else {
                    this.findViewById<AppCompatImageView>(R.id.ivSelectDueDate).visibility = View.GONE
                    this.findViewById<AppCompatTextView>(R.id.tvTaskDate).visibility = View.VISIBLE
                }
                // The adapter never writes tvTaskDate's text itself. It passes the task and that
                // view to TaskBusiness, right after checkSettingGeneralTask has been called on the
                // task.
                TaskBusiness.checkSettingGeneralTask(task)
                TaskBusiness.setTextTimeColor(
                    context, this.findViewById(R.id.tvTaskDate), task
                )

                // Completion for the name is read from statusEnum. A DONE task gets a
                // strikethrough over the whole name, and a null name becomes an empty builder, so
                // the span covers 0..0.
                if (task?.statusEnum == TaskStatusEnum.DONE) {
                    val spannableString = SpannableStringBuilder(task.taskName ?: "")
                    spannableString.setSpan(
                        StrikethroughSpan(),
                        0,
                        spannableString.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    this.findViewById<AppCompatTextView>(R.id.tvTaskName).text = spannableString
                } else {
                    this.findViewById<AppCompatTextView>(R.id.tvTaskName).text = task?.taskName
                }
                // The archived icon takes precedence: a task whose taskStatus equals the STORE
                // code shows it regardless of completion. The completion check below reads the
                // integer status field, not statusEnum.
                val isArchive = task?.taskStatus == ETaskStatus.STORE.code
                if (isArchive) {
                    this.findViewById<AppCompatImageView>(R.id.ivStatus)
                        .setImageResource(R.drawable.ic_archive_task)
                } else {
                    val isSubtaskCompleted =
                        task?.status == TaskStatusEnum.DONE.codeInt
                    if (isSubtaskCompleted) {
                        this.findViewById<AppCompatImageView>(R.id.ivStatus)
                            .setImageResource(R.drawable.ic_complete_kanban)
                    } else {
                        this.findViewById<AppCompatImageView>(R.id.ivStatus)
                            .setImageResource(R.drawable.ic_uncheck_24)
                    }
                }
                // On a status tap the checks run in this order: the approval-process gate, the
                // waiting-for-approval gate, then the FinishTask permission. Any failure shows a
                // toast and returns, and a task that passes is reported only if it is not already
                // DONE. The view is disabled first on every tap, including refused ones.
                this.findViewById<AppCompatImageView>(R.id.ivStatus).setOnClickListener {
                    MISACommon.disableView(it)
                    //kiểm tra công việc trong quy trình phê duyệt
                    //kiểm tra trnhj duyệt của công việc
                    if (task?.isApprovalFinish == EIsApprovalFinish.HAS_APPROVAL.code) {
                        // For a task with isApprovalFinish equal to HAS_APPROVAL, a rejected,
                        // NO_ONE_HAS_APPROVED, NONE or null approval status blocks completion with
                        // the "not done approval" message.
                        if (task?.taskApprovalStatus == ETaskApprovalStatus.REJECT_APPROVAL.code || task.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code || task.taskApprovalStatus == ETaskApprovalStatus.NONE.code || task.taskApprovalStatus == null){
                            MISACommon.showToastError(context, this.context.getString(vn.com.cyretro.tms.R.string.show_message_not_done_task_approval))
                            return@setOnClickListener
                        }
                    }
                    //kiểm tra tạng thái của công việc
                    if (task?.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code ||
                        task?.taskApprovalStatus == ETaskApprovalStatus.NONE.code
                    ) {
                        // These two statuses were already refused above for HAS_APPROVAL tasks, so
                        // this message only appears for tasks outside that approval flow.
                        MISACommon.showToastError(
                            context,
                            this.context.getString(R.string.show_message_not_done_task_waiting_approval)
                        )
                        return@setOnClickListener
                    }
                    // The permission check runs last, so approval messages take priority over the
                    // no-permission toast.
                    if (!MISACommon.hasTaskPermissionV2(
                            task,
                            TaskPermissionEnum.FinishTask,
                            context
                        )
                    ) {
                        MISACommon.showToastError(context, context.getString(R.string.no_permission))
                        return@setOnClickListener
                    }
                    // A DONE task passes every check but sends nothing. This icon therefore never
                    // reverts a completed task.
                    if (task?.statusEnum != TaskStatusEnum.DONE) {
                        consumer.invoke(task, SubTaskActionEnum.CHANGE_STATUS)
                    }

                }
                // The date text and the picker icon both send CHOOSE_DUE_DATE, whichever of the
                // two is visible.
                this.findViewById<AppCompatTextView>(R.id.tvTaskDate).setOnClickListener {
                    MISACommon.disableView(it)
                    consumer.invoke(task, SubTaskActionEnum.CHOOSE_DUE_DATE)
                }
                this.findViewById<AppCompatImageView>(R.id.ivSelectDueDate).setOnClickListener {
                    MISACommon.disableView(it)
                    consumer.invoke(task, SubTaskActionEnum.CHOOSE_DUE_DATE)
                }

                // Tapping the assignee avatar always sends CHOOSE_IMPLEMENTER, whether or not an
                // assignee is set.
                this.findViewById<AvatarView>(R.id.ivAvatar).setOnClickListener {
                    MISACommon.disableView(it)
                    consumer.invoke(task, SubTaskActionEnum.CHOOSE_IMPLEMENTER)
                }
                // Taps on the row body send CLICK_ITEM. Taps on the icons above use their own
                // listeners.
                this.findViewById<LinearLayout>(R.id.lnContent).setOnClickListener {
                    MISACommon.disableView(it)
                    consumer.invoke(task, SubTaskActionEnum.CLICK_ITEM)
                }

                // A null markImportance and any value outside the three known ones both hide both
                // flags. ALL shows both, Importance shows only the important flag, and URGENT
                // shows only the urgent flag.
                if (task?.markImportance == null) {
                    this.findViewById<AppCompatImageView>(R.id.ivImportantItem).visibility =
                        View.GONE
                    this.findViewById<AppCompatImageView>(R.id.ivUrgentItem).visibility = View.GONE
                } else {
                    when (task.markImportance) {
                        EMarkImportance.ALL.value -> {
                            this.findViewById<AppCompatImageView>(R.id.ivImportantItem).visibility =
                                View.VISIBLE
                            this.findViewById<AppCompatImageView>(R.id.ivUrgentItem).visibility =
                                View.VISIBLE
                        }
                        EMarkImportance.Importance.value -> {
                            this.findViewById<AppCompatImageView>(R.id.ivImportantItem).visibility =
                                View.VISIBLE
                            this.findViewById<AppCompatImageView>(R.id.ivUrgentItem).visibility =
                                View.GONE
                        }
                        EMarkImportance.URGENT.value -> {
                            this.findViewById<AppCompatImageView>(R.id.ivImportantItem).visibility =
                                View.GONE
                            this.findViewById<AppCompatImageView>(R.id.ivUrgentItem).visibility =
                                View.VISIBLE
                        }
                        else -> {
                            this.findViewById<AppCompatImageView>(R.id.ivImportantItem).visibility =
                                View.GONE
                            this.findViewById<AppCompatImageView>(R.id.ivUrgentItem).visibility =
                                View.GONE
                        }
                    }
                }


                // A null or empty peopleInvolved hides the related-people row without parsing it.
                // Otherwise the row is shown first and hidden again later if parsing yields
                // nothing.
                if (task?.peopleInvolved.isNullOrEmpty()) {
                    this.findViewById<RelativeLayout>(R.id.rlListRelater).visibility= View.GONE
                } else {
                    this.findViewById<RelativeLayout>(R.id.rlListRelater).visibility = View.VISIBLE
                    var listPeopleInvolved: ArrayList<Member>? = null
                    val peopleInvolved = task?.peopleInvolved
                    if (peopleInvolved != null) {
                        // The type token supplies the generic list type, so convertJsonToList can
                        // turn the peopleInvolved JSON into Member objects.
                        val listJobType: Type =
                            PeopleInvolvedListTypeToken().type
                        listPeopleInvolved =
                            MISACommon.convertJsonToList<Member>(peopleInvolved, listJobType)
                    }
                    // A null or empty parse result falls through to the else branch, which hides
                    // the row. The when below is therefore only reached with at least one member.
                    if (!listPeopleInvolved.isNullOrEmpty()) {
                        this.findViewById<RelativeLayout>(R.id.rlListRelater).visibility = View.VISIBLE
                        // At most three avatars are filled, in list order, and the counter text is
                        // shown only above three. For example, a list of 5 members shows avatars
                        // for entries 0, 1 and 2 and the text "+2".
                        when (listPeopleInvolved.size) {
                            1 -> {
                                this.findViewById<AvatarView>(R.id.avItemProcessTask1).visibility = View.VISIBLE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask2).visibility = View.GONE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask3).visibility = View.GONE
                                this.findViewById<TextView>(R.id.tvPeopleItemProcess).visibility = View.GONE
                                // Each involved avatar gets the member's fullName as text and a
                                // colour from a Member holding only the userID, then an image
                                // loaded by that userID.
                                this.findViewById<AvatarView>(R.id.avItemProcessTask1)
                                    .setTextAvatar(listPeopleInvolved[0].fullName, MISACommon.getUserAvatarColor(
                                        Member(userID = listPeopleInvolved[0].userID),context)).setAvatarFromId(listPeopleInvolved[0].userID)
                            }

                            2 -> {
                                this.findViewById<AvatarView>(R.id.avItemProcessTask1).visibility = View.VISIBLE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask2).visibility = View.VISIBLE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask3).visibility = View.GONE
                                this.findViewById<TextView>(R.id.tvPeopleItemProcess).visibility = View.GONE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask1)
                                    .setTextAvatar(listPeopleInvolved[0].fullName, MISACommon.getUserAvatarColor(
                                        Member(userID = listPeopleInvolved[0].userID),context)).setAvatarFromId(listPeopleInvolved[0].userID)
                                this.findViewById<AvatarView>(R.id.avItemProcessTask2)
                                    .setTextAvatar(listPeopleInvolved[1].fullName, MISACommon.getUserAvatarColor(
                                        Member(userID = listPeopleInvolved[1].userID),context)).setAvatarFromId(listPeopleInvolved[1].userID)
                            }

                            3 -> {
                                this.findViewById<AvatarView>(R.id.avItemProcessTask1).visibility = View.VISIBLE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask2).visibility = View.VISIBLE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask3).visibility = View.VISIBLE
                                this.findViewById<TextView>(R.id.tvPeopleItemProcess).visibility = View.GONE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask1)
                                    .setTextAvatar(listPeopleInvolved[0].fullName, MISACommon.getUserAvatarColor(
                                        Member(userID = listPeopleInvolved[0].userID),context)).setAvatarFromId(listPeopleInvolved[0].userID)
                                this.findViewById<AvatarView>(R.id.avItemProcessTask2)
                                    .setTextAvatar(listPeopleInvolved[1].fullName, MISACommon.getUserAvatarColor(
                                        Member(userID = listPeopleInvolved[1].userID),context)).setAvatarFromId(listPeopleInvolved[1].userID)
                                this.findViewById<AvatarView>(R.id.avItemProcessTask3)
                                    .setTextAvatar(listPeopleInvolved[2].fullName, MISACommon.getUserAvatarColor(
                                        Member(userID = listPeopleInvolved[2].userID),context)).setAvatarFromId(listPeopleInvolved[2].userID)
                            }

                            else -> {
                                this.findViewById<AvatarView>(R.id.avItemProcessTask1).visibility = View.VISIBLE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask2).visibility = View.VISIBLE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask3).visibility = View.VISIBLE
                                this.findViewById<TextView>(R.id.tvPeopleItemProcess).visibility = View.VISIBLE
                                this.findViewById<AvatarView>(R.id.avItemProcessTask1)
                                    .setTextAvatar(listPeopleInvolved[0].fullName, MISACommon.getUserAvatarColor(
                                        Member(userID = listPeopleInvolved[0].userID),context)).setAvatarFromId(listPeopleInvolved[0].userID)
                                this.findViewById<AvatarView>(R.id.avItemProcessTask2)
                                    .setTextAvatar(listPeopleInvolved[1].fullName, MISACommon.getUserAvatarColor(
                                        Member(userID = listPeopleInvolved[1].userID),context)).setAvatarFromId(listPeopleInvolved[1].userID)
                                this.findViewById<AvatarView>(R.id.avItemProcessTask3)
                                    .setTextAvatar(listPeopleInvolved[2].fullName, MISACommon.getUserAvatarColor(
                                        Member(userID = listPeopleInvolved[2].userID),context)).setAvatarFromId(listPeopleInvolved[2].userID)
                                // The extra count is the list size minus the three avatars already
                                // shown.
                                this.findViewById<TextView>(R.id.tvPeopleItemProcess).text =
                                    StringBuilder("+").append(listPeopleInvolved.size - 3)
                            }
                        }
                    } else {
                        this.findViewById<RelativeLayout>(R.id.rlListRelater).visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while binding ends here, and the row stays as far as it was
            // bound.
            MISACommon.handleException(e)
        }

    }

    /**
     * Inflates with the parent for layout params but with attachToRoot false, because the
     * RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_task_assign, parent, false)
        return ViewHolder(
            view
        )
    }


}
