/*
 * Binds each sub-task row on a task detail screen: a row with no name works as an editable input,
 * while a named row shows read-only text, an assignee avatar, a due date and a drag handle. Row
 * actions reach the caller through the consumer lambda as a SubTaskActionEnum plus the position
 * captured at bind time. Reordering goes through onViewMoved, which edits the item list in place
 * and then calls listener.onUpdate. taskDetailEntity, the parent task, should be set before
 * binding for the handle permission check, and touchHelper must be assigned before any handle is
 * touched.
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
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.entity.enums.SubTaskActionEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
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

class TaskDetailChildTaskAdapter(
    ctx: Context,
    its: ArrayList<TaskDetailEntity>?,
    val listener: ItemListener,
    private val consumer: ((T: TaskDetailEntity?, actionType: SubTaskActionEnum, position: Int?) -> Unit)?
) : ExtRecyclerViewAdapter<TaskDetailEntity, ViewHolder>(ctx, its), SwipeAndDragHelper.IActionListener {
    /**
     * Parent task whose ownerID and project permissions decide whether rows show the drag handle.
     */
    var taskDetailEntity: TaskDetailEntity? = null
    /**
     * Touching a drag handle before this is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var touchHelper: ItemTouchHelper

    /**
     * The move is applied only when the target row has a name, so no item is moved onto the
     * unnamed input row. Example: moving 0 to 2 removes the item first, which shifts the list,
     * then inserts it at index 2.
     */
    override fun onViewMoved(oldPosition: Int, newPosition: Int) {
        try {
            val previous = getItem(oldPosition)
            val target = getItem(newPosition)
            if (target?.taskName != null) {
                items?.remove(previous)
                items?.add(newPosition, previous)
                notifyItemMoved(oldPosition, newPosition)
                listener.onUpdate()
            }
        } catch (e: Exception) {
            // Any exception during the move, such as an index out of range, goes to
            // handleException instead of crashing the drag.
            MISACommon.handleException(e)
        }
    }

    override fun onViewSwiped(position: Int) {
        TODO("Not yet implemented")
    }

    /**
     * Listeners are set again on every bind, so each one captures this bind's data and position.
     */
    override fun onBindContentViewHolder(holder: ViewHolder, data: TaskDetailEntity?, position: Int) {
        val itemView = holder.itemView
        TaskBusiness.checkSettingGeneralTask(data)
        // Keeps a reference to this row's EditText on the entity.
        data?.editText = itemView.edtSubTaskName
        // Rows without a name never show the handle.
        if (data?.taskName == null) {
            itemView.ivMove.gone()
        } else {
            // The handle is hidden only if every check fails: the user does not own the parent,
            // lacks EditProjectTask (a null result counts as allowed because of == false), and
            // neither owns nor assigned the sub-task.
            if (MISACommon.cacheUser.userID != taskDetailEntity?.ownerID &&
                MISACommon.hasTaskPermissionV2(
                    taskDetailEntity,
                    TaskPermissionEnum.EditProjectTask, itemView.context
                ) == false && data?.ownerID != MISACommon.cacheUser.userID && data?.assignerID != MISACommon.cacheUser.userID
            ) {
                itemView.ivMove.gone()
            } else {
                itemView.ivMove.visible()
            }
        }
        itemView.avAvatar.resetState()
        val isDone = data?.status == TaskStatusEnum.DONE.codeInt
        if (isDone) {
            itemView.ivCheck.setImageResource(R.drawable.ic_done_task)
        } else {
            itemView.ivCheck.setImageResource(R.drawable.ic_un_done_task)
        }
        itemView.ivCheck.setOnClickListener {
            // có bật ký thì ko đc tích hoàn thành
            val approvalStatus = data?.taskApprovalStatus
            // With approval enabled, completion is blocked while the status is rejected,
            // unapproved, NONE or null.
            if (data?.isApprovalFinish == EIsApprovalFinish.HAS_APPROVAL.code &&
                (approvalStatus == ETaskApprovalStatus.REJECT_APPROVAL.code || approvalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code || approvalStatus == null || approvalStatus==ETaskApprovalStatus.NONE.code)
            ) {
                MISACommon.showToastError(itemView.context,
                    itemView.context.getString(R.string.show_message_not_done_task_approval))
                return@setOnClickListener
            } else if (data?.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code||data?.taskApprovalStatus==ETaskApprovalStatus.NONE.code) {
                MISACommon.showToastError(itemView.context,
                    itemView.context.getString(R.string.show_message_not_done_task_waiting_approval))
                return@setOnClickListener
            }
            // nếu task chưa ở trạng thái hoàn thành thì mới đc gọi hàm này
            if (data?.status != TaskStatusEnum.DONE.codeInt)
                // Tapping an already done sub-task sends nothing.
                consumer?.invoke(data, SubTaskActionEnum.CHANGE_STATUS, position)
        }
        val isNullTaskName = MISACommon.isNullOrEmpty(data?.taskName)
        // An empty or null name makes the row an input with sentence capitalisation. Otherwise the
        // key listener is removed and focus disabled, and tvSubTaskName shows the name.
        if (isNullTaskName) {
            itemView.edtSubTaskName.setText("")
            itemView.avAvatar.gone()
            itemView.edtSubTaskName.visible()
            itemView.tvSubTaskName.gone()
            itemView.edtSubTaskName.keyListener = TextKeyListener.getInstance(
                false, TextKeyListener.Capitalize.SENTENCES
            )
            itemView.edtSubTaskName.isFocusable = true
        } else {
            itemView.avAvatar.visible()
            itemView.edtSubTaskName.setText(data?.taskName)
            itemView.edtSubTaskName.keyListener = null
            itemView.edtSubTaskName.gone()
            itemView.tvSubTaskName.visible()
            itemView.tvSubTaskName.text = data?.taskName
            itemView.edtSubTaskName.isFocusable = false
        }
        itemView.edtSubTaskName.setOnClickListener {
            // CLICK_ITEM is sent only for named rows.
            if (data != null && !data.taskName.isNullOrEmpty() == true)
                consumer?.invoke(data, SubTaskActionEnum.CLICK_ITEM, position)
        }

        itemView.edtSubTaskName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                itemView.edtSubTaskName.clearFocus()
                consumer?.invoke(data, SubTaskActionEnum.ACTION_IME_DONE, position)
            }
            // Returning false lets the default IME handling still run.
            return@setOnEditorActionListener false
        }
        // On losing focus, an editable row writes its trimmed text to data.taskName only when it
        // is non-empty. ACTION_LOST_FOCUS is sent in every case, even for blank input or read-only
        // rows.
        itemView.edtSubTaskName.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus == false) {
                if (itemView.edtSubTaskName.isFocusable == true) {
                    val name = itemView.edtSubTaskName.text.toString().trim()
                    if (name.isNotEmpty()) {
                        if (data != null) {
                            data.taskName = name
                        }
                    }
                }
                consumer?.invoke(data, SubTaskActionEnum.ACTION_LOST_FOCUS, position)
            }
        }

        // Without an end date, the due-date icon shows only on named rows. This depends on
        // isFocusable having been set above.
        if (MISACommon.isNullOrEmpty(data?.endDate)) {
            itemView.tvSubTaskDate.gone()
            val visible =
                if (itemView.edtSubTaskName.isFocusable) View.GONE else View.VISIBLE
            itemView.ivSelectDueDate.visibility =
                visible
            itemView.tvSubTaskDate.text = ""
        } else {
            itemView.tvSubTaskDate.visible()
            itemView.ivSelectDueDate.gone()
            // isSelectEndTime is compared to both true and 1.0, and either value means a time was
            // chosen, giving "dd/MM HH:mm". Otherwise only "dd/MM" is shown.
            if (data?.isSelectEndTime == true || data?.isSelectEndTime == 1.0) {
                itemView.tvSubTaskDate.text =
                    DateTimeUtil.convertDateTime(data?.endDate ?: "", "dd/MM HH:mm")
            } else {
                itemView.tvSubTaskDate.text = DateTimeUtil.convertDateTime(data?.endDate ?: "", "dd/MM")
            }
        }
        // Pressing delete while the field is empty passes this row's data to removeItem and hides
        // the keyboard if the context is a BaseActivity.
        itemView.edtSubTaskName.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (itemView.edtSubTaskName.text == null || itemView.edtSubTaskName.text?.isEmpty() == true) {
                    removeItem(data)
                    if (itemView.context is BaseActivity<*>) {
                        MISACommon.hideSoftKeyboard(itemView.context as BaseActivity<*>)
                    }
                }
            }
            // Returning false leaves the key event unconsumed.
            return@setOnKeyListener false
        }
        // Without an assignee a placeholder icon is shown. Otherwise the avatar colour comes from
        // a Member carrying only the assignee's userID.
        if (data?.assigneeID == null) {
            itemView.avAvatar.setImageDrawable(
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_select_assignto
                )
            )
        } else {
            val member = Member()
            member.userID = data.assigneeID
            itemView.avAvatar.setTextAvatar(
                data.assigneeName,
                MISACommon.getUserAvatarColor(member, itemView.context)
            )
                .setAvatarFromId(data.assigneeID)
        }
        // Tapping the whole row sends CLICK_ITEM even when the name is empty, unlike the edit
        // field's click.
        itemView.setOnClickListener {
            consumer?.invoke(data, SubTaskActionEnum.CLICK_ITEM, position)
        }
        // The icon and the date text both open the due-date choice.
        itemView.ivSelectDueDate.setOnClickListener {
            consumer?.invoke(data, SubTaskActionEnum.CHOOSE_DUE_DATE, position)
        }
        itemView.tvSubTaskDate.setOnClickListener {
            consumer?.invoke(data, SubTaskActionEnum.CHOOSE_DUE_DATE, position)
        }
        itemView.avAvatar.setOnClickListener {
            consumer?.invoke(data, SubTaskActionEnum.CHOOSE_IMPLEMENTER, position)
        }
        // A drag starts as soon as the handle is pressed, not on long-press. Returning false
        // leaves the touch unconsumed.
        itemView.ivMove.setOnTouchListener { _, event ->
            if (event?.actionMasked == MotionEvent.ACTION_DOWN) {
                touchHelper.startDrag(holder)
            }
            return@setOnTouchListener false
        }
    }

    override fun onCreateContentViewHolder(view: View, viewType: Int): ViewHolder {
        return ViewHolder(view)
    }

    override fun getLayoutContentId(): Int {
        return R.layout.item_task_detail_sub_task
    }

    /**
     * Called after each move that onViewMoved applies.
     */
    interface ItemListener {
        fun onUpdate()
    }
}
