/*
 * Shows an editable list of subtasks in a RecyclerView, where each row either takes a new name in
 * an edit field or shows a saved name with its done state, due date and assignee. Taps, IME Done,
 * status changes and requests to pick a due date or an assignee are not handled here; they go to
 * the consumer callback with an action code and the position captured at bind time. Rows are
 * reordered by dragging the move handle through touchHelper, and pressing backspace on an empty
 * field deletes the row. getListTask and clearAssignMembers work on the same items list that
 * binding reads.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.content.Context
import android.text.method.TextKeyListener
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper

import kotlinx.android.synthetic.main.item_task_detail_sub_task.view.*

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.enums.SubTaskActionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.EIsApprovalFinish
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.SwipeAndDragHelper

/**
 * clearConsumer defaults to null and is only invoked just before a row is removed by backspace.
 */
class SubTaskAdapter(ctx: Context, its: ArrayList<TaskDetailEntity>?, private val consumer : ((taskTemp : TaskDetailEntity?, action : SubTaskActionEnum, position : Int) -> Unit)?, private val clearConsumer : (() -> Unit)? = null) : ExtRecyclerViewAdapter<TaskDetailEntity, ViewHolder>(ctx, its), SwipeAndDragHelper.IActionListener {
    /**
     * The owner must assign this before any drag starts, because touching ivMove reads it and an
     * unassigned lateinit throws.
     */
    lateinit var touchHelper: ItemTouchHelper
    var taskDetailEntity: TaskDetailEntity? = null

    override fun onViewSwiped(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Mutates every item in place; rows show the cleared assignee only after they are rebound.
     */
    fun clearAssignMembers() {
        items?.forEach {
            it?.assigneeID = null
            it?.assigneeName = null
        }
    }

    /**
     * Keeps only rows whose trimmed name is non-empty, so a row with a null name or a name of only
     * spaces is dropped. If anything throws, the exception goes to handleException and an empty
     * list is returned.
     */
    fun getListTask() : ArrayList<TaskDetailEntity> {
        try {
            val listValid = arrayListOf<TaskDetailEntity>()
            items?.forEach {
                if (it?.taskName?.trim().isNullOrEmpty().not()) {
                    listValid.add(it)
                }
            }
            return listValid
        } catch (ex : Exception) {
            MISACommon.handleException(ex)
            return arrayListOf()
        }
    }

    /**
     * A null target ends the move early. Example: with [A, B, C] and a move from 0 to 2, A is
     * removed giving [B, C], then inserted at index 2 giving [B, C, A].
     */
    override fun onViewMoved(oldPosition: Int, newPosition: Int) {
        try {
            val currentItem = getItem(oldPosition)
            val targetItem = getItem(newPosition) ?: return
            // A row with a null name cannot be a move target, so nothing is moved onto that row's
            // position.
            if (targetItem.taskName != null) {

                items?.remove(currentItem)
                items?.add(newPosition, currentItem)
                notifyItemMoved(oldPosition, newPosition)
            }
        } catch (ex : Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onBindContentViewHolder(holder: ViewHolder, data: TaskDetailEntity?, position: Int) {
        holder.itemView.apply {
            // The entity keeps a reference to this row's edit field; since holders are reused,
            // that view may later be bound to another entity.
            data?.editText = edtSubTaskName
            TaskBusiness.checkSettingGeneralTask(data)
            avAvatar.resetState()
            // The drag handle appears only for named rows, matching the target rule in
            // onViewMoved.
            ivMove.visibility = if (data?.taskName != null) View.VISIBLE else View.GONE

            if (data?.status == TaskStatusEnum.DONE.codeInt) {
                ivCheck.setImageResource(R.drawable.ic_done_task)
            } else {
                ivCheck.setImageResource(R.drawable.ic_un_done_task)
            }

            // Completion is refused when approval is required and the status is rejected, not yet
            // approved, NONE or null. It is also refused, with a waiting message, for
            // not-yet-approved or NONE even without that flag. Only otherwise is CHANGE_STATUS
            // forwarded.
            ivCheck.setOnClickListener {
                if (data?.isApprovalFinish == EIsApprovalFinish.HAS_APPROVAL.code && (data.taskApprovalStatus == ETaskApprovalStatus.REJECT_APPROVAL.code
                            || data.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code
                            || data.taskApprovalStatus == ETaskApprovalStatus.NONE.code
                            || data.taskApprovalStatus == null)) {
                    MISACommon.showToastError(context, context.getString(R.string.show_message_not_done_task_approval))
                    return@setOnClickListener
                }
                if (data?.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code || (data != null && data.taskApprovalStatus == ETaskApprovalStatus.NONE.code)){
                    MISACommon.showToastError(context, context.getString(R.string.show_message_not_done_task_waiting_approval))
                    return@setOnClickListener
                }
                consumer?.invoke(data, SubTaskActionEnum.CHANGE_STATUS, position)
            }

            // An empty name marks an input row: the edit field is shown and cleared, the avatar
            // hidden, and the key listener set to sentence capitalisation without autotext.
            if (MISACommon.isNullOrEmpty(data?.taskName)) {
                edtSubTaskName.setText("")
                edtSubTaskName.visible()
                tvSubTaskName.gone()
                avAvatar.visibility = View.GONE
                edtSubTaskName.keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES)
            } else {
                // Named rows show the read-only label, but the hidden edit field also gets the
                // name, so the text checks further down see it.
                avAvatar.visibility = View.VISIBLE
                edtSubTaskName.gone()
                tvSubTaskName.visible()
                edtSubTaskName.setText(data?.taskName)
                tvSubTaskName.text = data?.taskName
            }

            edtSubTaskName.setOnClickListener {
                if (data?.taskName.isNullOrEmpty().not())
                    consumer?.invoke(data, SubTaskActionEnum.CLICK_ITEM, position)
            }

            // The typed text is written into taskName before focus is cleared and the consumer is
            // told; returning false leaves the action to default handling too.
            edtSubTaskName.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    data?.taskName = edtSubTaskName.text.toString()
                    edtSubTaskName.clearFocus()
                    consumer?.invoke(data, SubTaskActionEnum.ACTION_IME_DONE, position)
                }
                return@setOnEditorActionListener false
            }
            if (MISACommon.isNullOrEmpty(data?.endDate)) {
                tvSubTaskDate.visibility = View.GONE
                // With no end date, the picker icon is hidden on the last row and shown on the
                // others.
                ivSelectDueDate.visibility = if (position != itemCount - 1) View.VISIBLE else View.GONE
                tvSubTaskDate.text = ""
            } else {
                tvSubTaskDate.visibility = View.VISIBLE
                ivSelectDueDate.visibility = View.GONE
                // The time is shown only when isSelectEndTime is true; otherwise the pattern is
                // day, month and year.
                tvSubTaskDate.text = DateTimeUtil.convertDateToString(data?.timeRange?.endDate?.time, if (data?.isSelectEndTime == true) "dd/MM/yyyy HH:mm" else "dd/MM/yyyy")
            }

            // Backspace on an already empty field removes this row; the full refresh rebinds every
            // row, so the positions captured in their listeners match the list again.
            edtSubTaskName.setOnKeyListener { _, keyCode, _ ->
                if ((edtSubTaskName.text.isNullOrEmpty()) &&
                    (keyCode == KeyEvent.KEYCODE_DEL)
                ) {
                    clearConsumer?.invoke()
                    removeItem(data)
                    notifyDataSetChanged()
                }
                return@setOnKeyListener false
            }

            // Without an assignee the select icon is shown; otherwise a text avatar coloured from
            // the assignee id.
            if (data?.assigneeID == null) {
                avAvatar.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_select_assignto))
            } else {
                avAvatar.setTextAvatar(
                    data.assigneeName,
                    MISACommon.getUserAvatarColor(Member(null, null, null, data.assigneeID), context)
                ).setAvatarFromId(data.assigneeID)
            }

            setOnClickListener { consumer?.invoke(data, SubTaskActionEnum.CLICK_ITEM, position) }
            ivSelectDueDate.setOnClickListener {
                consumer?.invoke(data, SubTaskActionEnum.CHOOSE_DUE_DATE, position)
            }
            tvSubTaskDate.setOnClickListener {
                consumer?.invoke(data, SubTaskActionEnum.CHOOSE_DUE_DATE, position)
            }
            avAvatar.setOnClickListener {
                consumer?.invoke(data, SubTaskActionEnum.CHOOSE_IMPLEMENTER, position)
            }

            // The focus request is one-shot: the flag is cleared so later rebinds do not refocus.
            // Either branch overrides the picker visibility set above; the else branch shows it
            // only when the field has text and endDate is null.
            if (data?.shouldBeFocus == true) {
                MISACommon.setFocusDelay(context, edtSubTaskName)
                ivSelectDueDate.visibility = View.GONE
                data.shouldBeFocus = false
            } else {
                ivSelectDueDate.visibility = if (edtSubTaskName.text.toString().isEmpty().not() && data?.endDate == null) View.VISIBLE else View.GONE
            }

            // The drag starts on finger down; returning false lets the touch continue to other
            // handlers.
            ivMove.setOnTouchListener { v, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    touchHelper.startDrag(holder)
                }
                return@setOnTouchListener false
            }
        }
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int) = ViewHolder(view)
    override fun getLayoutContentId() = R.layout.item_task_detail_sub_task
}
