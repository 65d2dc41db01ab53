/*
 * Binds task approval records into rows of a recycler list, building on the base adapter, which
 * takes the item layout and the plain view holder from this class. For each row, the bind step
 * does five things: it wires taps to the caller's callback, styles the status icon and label from
 * the approval status code, shows up to three approver avatars, shows the time of the most recent
 * approver change, and reveals the group control only for approvals with more than one group. The
 * callback receives the tapped approval plus an option, so the screen that owns the list decides
 * what each action does.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.approvals.list.adapters

import android.content.Context
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import kotlinx.android.synthetic.main.item_task_approval.view.*
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.enums.ApprovalMoreOptionEnum
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus
import vn.com.cyretro.tms.entity.tasks.TaskApproval
import vn.com.cyretro.tms.entity.tasks.TaskApprovalUser
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.toDate
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.extension.visible

/**
 * The consumer is optional; when it is null, taps still run their close steps but reach no
 * listener.
 */
class ApprovalListAdapter(
    ctx: Context,
    its: ArrayList<TaskApproval>?,
    private val consumer: ((TaskApproval?, ApprovalMoreOptionEnum?) -> Unit)?
) : ExtRecyclerViewAdapter<TaskApproval, ApprovalListAdapter.ViewHolder>(ctx, its) {

    /**
     * Each view's visibility is set on every bind, including the gone calls, because recycled rows
     * keep whatever the previous approval left on them.
     */
    override fun onBindContentViewHolder(holder: ViewHolder, b: TaskApproval?, position: Int) {
        holder.itemView.apply {
            // A plain row tap passes a null option, which is how the consumer tells it apart from
            // the edit, delete and more actions.
            rlItem.onClick {
                consumer?.invoke(b, null)
                // The consumer is notified first, and only then is the swipe layout closed through
                // the common helper.
                MISACommon.getDisposableFromSubscribeWith {
                    slItem.close(true)
                }
            }

            tvEdit.onClick {
                consumer?.invoke(b, ApprovalMoreOptionEnum.EDIT)
                MISACommon.getDisposableFromSubscribeWith {
                    slItem.close(true)
                }
            }

            tvDelete.onClick {
                consumer?.invoke(b, ApprovalMoreOptionEnum.DELETE)
                // Delete hands the close to a SwipeCloseAction built from this item view rather
                // than to an inline lambda.
                MISACommon.getDisposableFromSubscribeWith(action = SwipeCloseAction(this))
            }

            lnGroup.onClick {
                consumer?.invoke(b, ApprovalMoreOptionEnum.MORE)
            }

            // Cancel and reject share the red styling; any other code, including a null approval,
            // falls through to the waiting style.
            when (b?.taskApprovalStatus) {
                ETaskApprovalStatus.CANCEL.code, ETaskApprovalStatus.REJECT_APPROVAL.code -> {
                    ivStatus.setImageResource(R.drawable.ic_approval_reject)
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.textRed))
                    tvStatus.text = context.getString(R.string.reject_approval)
                }
                ETaskApprovalStatus.APPROVED.code -> {
                    ivStatus.setImageResource(R.drawable.ic_check_green)
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.primaryTextGreen))
                    tvStatus.text = context.getString(R.string.approved)
                }
                ETaskApprovalStatus.UNDO.code -> {
                    ivStatus.setImageResource(R.drawable.ic_repeat_g)
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.textGray))
                    tvStatus.text = context.getString(R.string.revoke_approval)
                }
                else -> {
                    ivStatus.setImageResource(R.drawable.ic_question_g)
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.textBlack))
                    tvStatus.text = context.getString(R.string.waiting_approval)
                }
            }

            // A null approval or a null count becomes 0, which selects the single-group branch
            // below and hides the group control.
            val countGroup = b?.countGroupApprovalID ?: 0

            // With several approval groups, the users of the first level are shown
            val approvalUsers = if (countGroup > 1) {
                // If no entry has level 1, the users list is null, and all three avatars and the
                // date are hidden.
                b?.listApproval?.find { it.level == 1 }?.detailTaskApprovalUsers
            } else {
                b?.detailTaskApprovalUsers
            }

            // This sorts the approval's own list in place, oldest modification first, with null
            // dates before any date because compareValues treats null as smallest; the avatar
            // order below follows this sort.
            if (approvalUsers != null && approvalUsers.size > 1) {
                approvalUsers.sortWith(Comparator<TaskApprovalUser?> { t, t1 ->
                    compareValues(t?.modifiedDate, t1?.modifiedDate)
                })
            }

            Log.e("approvalUsers", approvalUsers?.toJson() ?: "tester1")

            if (!approvalUsers.isNullOrEmpty()) {
                approvalUsers.getOrNull(0)?.let { swimlaneUserPartInfo ->
                    avAvatar1.setTextAvatar(
                        swimlaneUserPartInfo.fullName,
                        MISACommon.getUserAvatarColor(Member(userID = swimlaneUserPartInfo.userID), context)
                    ).setAvatarFromId(
                        swimlaneUserPartInfo.userID
                    ).setImageCheck(
                        when (swimlaneUserPartInfo.status) {
                            // Status 1 draws a check badge, 2 a cancel badge, and any other status
                            // leaves no badge.
                            1 -> R.drawable.ic_check_w
                            2 -> R.drawable.ic_cancel_w_r
                            else -> null
                        }
                    )
                }
                avAvatar1.visible()

                // Example: with 2 users, both avatars show and the third is hidden; with 3, each
                // gets its own avatar; with 5, the third slot shows "+3".
                if (approvalUsers.size >= 2) {
                    avAvatar2.visible()
                    approvalUsers.getOrNull(1)?.let { swimlaneUserPartInfo ->
                        avAvatar2.setTextAvatar(
                            swimlaneUserPartInfo.fullName,
                            MISACommon.getUserAvatarColor(Member(userID = swimlaneUserPartInfo.userID), context)
                        ).setAvatarFromId(swimlaneUserPartInfo.userID).setImageCheck(
                            when (swimlaneUserPartInfo.status) {
                                1 -> R.drawable.ic_check_w
                                2 -> R.drawable.ic_cancel_w_r
                                else -> null
                            }
                        )
                    }
                    if (approvalUsers.size >= 3) {
                        avAvatar3.visible()
                        if (approvalUsers.size == 3) {
                            approvalUsers.getOrNull(2)?.let { swimlaneUserPartInfo ->
                                avAvatar3.setTextAvatar(
                                    swimlaneUserPartInfo.fullName,
                                    MISACommon.getUserAvatarColor(Member(userID = swimlaneUserPartInfo.userID), context)
                                ).setAvatarFromId(swimlaneUserPartInfo.userID).setImageCheck(
                                    when (swimlaneUserPartInfo.status) {
                                        1 -> R.drawable.ic_check_w
                                        2 -> R.drawable.ic_cancel_w_r
                                        else -> null
                                    }
                                )
                            }
                        } else {
                            // resetState is called before the count text is drawn, since this slot
                            // may have shown a user avatar on an earlier bind.
                            avAvatar3.resetState().setTextAvatar("+${approvalUsers.size - 2}", MISACommon.getRandomColor(context), false)
                        }
                    } else {
                        avAvatar3.gone()
                    }
                } else {
                    avAvatar2.gone()
                    avAvatar3.gone()
                }
            } else {
                avAvatar1.gone()
                avAvatar2.gone()
                avAvatar3.gone()
            }

            // A second, descending copy puts the latest modification first for the date label; if
            // approvalUsers is null, let receives null and the date is hidden.
            approvalUsers?.sortedWith { t, t2 -> compareValues(t2?.modifiedDate, t?.modifiedDate) }.let { itemCommentNotificationUsers ->
                if (itemCommentNotificationUsers.isNullOrEmpty()) {
                    tvDate.gone()
                } else {
                    tvDate.visible()
                    tvDate.text =
                        itemCommentNotificationUsers.first()?.modifiedDate?.toDate("dd/MM/yyyy HH:mm")
                }
            }

            // The group control opens the MORE option from its tap handler, so that option is
            // reachable only when the approval spans more than one group.
            lnGroup.visibility = if (countGroup > 1) View.VISIBLE else View.GONE
        }
    }

    /**
     * Wraps the row view given by the base adapter; this adapter has a single content view type,
     * so viewType is not used.
     */
    override fun onCreateContentViewHolder(
        view: View,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_task_approval
    }

    /**
     * The holder adds nothing; the bind step reaches child views through the synthetic
     * item_task_approval accessors on itemView.
     */
    class ViewHolder(view: View) : ExtRecyclerViewHolder(view)
}
