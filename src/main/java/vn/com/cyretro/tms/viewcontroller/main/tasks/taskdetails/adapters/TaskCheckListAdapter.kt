/*
 * Shows a task's checklist in a RecyclerView, one row per TaskChecklistEntity with a checkbox, a
 * number, the content as text or as an editor, a delete icon and a drag handle. onBindViewHolder
 * fills each row through ViewHolder.binData and attaches the shared listeners. Editing, toggling,
 * deleting and reordering all change mData in place and then call listener.onUpdate so the owner
 * can react. The isSelect flag marks the row shown in edit mode, and taskDetailEntity and
 * isDraftTask decide which controls show and respond.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Filter
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.ItemTouchHelper

import com.chinalwb.are.android.inner.Html

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.base.adapter.BaseListAdapter
import vn.com.cyretro.tms.base.adapter.BaseViewHolder
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.tasks.TaskChecklistEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.onClick
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.SwipeAndDragHelper

/**
 * Each change this adapter makes to mData ends with listener.onUpdate(), so the owner sees the
 * list after the change.
 */
class TaskCheckListAdapter(context: Context, val listener: ItemListener) :
    BaseListAdapter<TaskChecklistEntity, TaskCheckListAdapter.ViewHolder>(context),
    SwipeAndDragHelper.IActionListener {

    /**
     * Passed to every permission check; the adapter does not check it for null itself.
     */
    var taskDetailEntity: TaskDetailEntity? = null
    /**
     * Must be assigned before the user touches a drag handle, because the touch listener calls
     * startDrag on it and a lateinit read before assignment throws.
     */
    lateinit var touchHelper: ItemTouchHelper
    /**
     * When true, the delete icon and drag handle are shown and toggling is allowed even without
     * the EditCheckList permission; false and null both leave that to the permission.
     */
    var isDraftTask: Boolean? = false


    /**
     * One listener serves every row's delete icon; the row's entity comes from the view tag set in
     * binData.
     */
    private val clickListener = View.OnClickListener { view ->
        try {
            MISACommon.disableView(view)
            MISACommon.hideSoftKeyboard(context as Activity)
            TaskBusiness.getHasEditPermissionDetail(taskDetailEntity, context) {
                if (view.id == vn.com.cyretro.ml.tms.R.id.ivClose) {
                    val item = view.tag as TaskChecklistEntity
                    // A full refresh follows, so the "n." numbers of the remaining rows are
                    // rebound.
                    mData.remove(item)
                    notifyDataSetChanged()
                    listener.onUpdate()
                }
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    /**
     * Runs when a row's editor loses focus: empty text removes the row, otherwise the text is
     * saved and the row leaves edit mode.
     */
    private val contentFocusChange = View.OnFocusChangeListener { view, hasFocus ->
        if (!hasFocus) {
            try {
                if (view is EditText) {
                    val content = view.text.toString()
                    val item = (view.tag as TaskChecklistEntity)
                    // The index is looked up from the tagged entity before mData changes, so it is
                    // the position that is removed or refreshed.
                    val position = mData.indexOf(item)
                    if (MISACommon.isNullOrEmpty(content)) {
                        mData.remove(item)
                        notifyItemRemoved(position)
                    } else {
                        item.contentChecklist = content
                        // Clearing isSelect makes the next bind show the TextView again instead of
                        // the editor.
                        item.isSelect = false
                        notifyItemChanged(position)
                    }
                    view.clearFocus()
                    listener.onUpdate()
                }
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }
    /**
     * The Done key clears focus, which fires contentFocusChange to save or remove the row;
     * returning false leaves the default IME handling in place.
     */
    private val editorActionListener = TextView.OnEditorActionListener { view, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            view.visible()
            view.clearFocus()
        }
        return@OnEditorActionListener false
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Moves the item in the backing list to match the drag. Example: [A, B, C] moved 0→2 becomes
     * [B, C] after the remove, then [B, C, A] after the insert.
     */
    override fun onViewMoved(oldPosition: Int, newPosition: Int) {
        val item = getItem(oldPosition)
        mData.remove(item)
        mData.add(newPosition, item)
        Log.e("Move", "move")
        notifyItemMoved(oldPosition, newPosition)
        listener.onUpdate()
    }

    override fun onViewSwiped(position: Int) {
        TODO("not implemented")
    }

    override fun getFilter(): Filter {
        TODO("not implemented")
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            val item = mData[position]
            holder.binData(item, position)
            // Checkbox and drag handle stay disabled until edit permission is confirmed
            holder.chkDone.isEnabled = false
            holder.ivOption.isEnabled = false
            TaskBusiness.getHasEditPermissionDetail(taskDetailEntity, context) {
                holder.chkDone.isEnabled = true
                holder.ivOption.isEnabled = true
            }

            holder.ivClose.setOnClickListener(clickListener)
            // The delete icon is shown only with the EditCheckList permission or for a draft task.
            holder.ivClose.visibility =
                if (MISACommon.hasTaskPermissionV2(
                        taskDetailEntity,
                        TaskPermissionEnum.EditCheckList,
                        context
                    ) ||
                    isDraftTask == true
                ) View.VISIBLE else View.GONE

            // Permission is checked again on each tap instead of once at bind time; without
            // EditCheckList and outside a draft, the user gets an error toast.
            holder.frmDone.setOnClickListener {
                TaskBusiness.getHasEditPermissionDetail(taskDetailEntity, context) {
                    if (!MISACommon.hasTaskPermissionV2(taskDetailEntity, TaskPermissionEnum.EditCheckList, context) &&
                        isDraftTask != true
                    ) {
                        MISACommon.showToastError(context, context.getString(R.string.no_permission))
                    } else {
                        MISACommon.disableView(it)
                        MISACommon.hideSoftKeyboard(context as Activity)
                        item.isChecked = !item.isChecked
                        // A full refresh redraws the checkbox from the flipped isChecked value.
                        notifyDataSetChanged()
                        listener.onUpdate()
                    }
                }
            }
            holder.ivOption.visibility =
                if (MISACommon.hasTaskPermissionV2(
                        taskDetailEntity,
                        TaskPermissionEnum.EditCheckList,
                        context
                    ) ||
                    isDraftTask == true
                ) View.VISIBLE else View.GONE
            // A selected row swaps the TextView for the editor and requests focus, so typing goes
            // to that row.
            if (item.isSelect == true) {
                holder.edContent.visible()
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvContent).gone()
                holder.edContent.requestFocus()
            } else {
                holder.edContent.gone()
                holder.itemView.findViewById<AppCompatTextView>(R.id.tvContent).visible()
            }
            holder.itemView.findViewById<AppCompatTextView>(R.id.tvContent).onClick {
                // Clearing isSelect on every item keeps at most one row in edit mode.
                mData.forEach {
                    it.isSelect = false
                }
                item.isSelect = true
                notifyDataSetChanged()
            }
            holder.edContent.onFocusChangeListener = contentFocusChange
            holder.edContent.setOnEditorActionListener(editorActionListener)
            // ACTION_DOWN on the handle starts the drag at once, with no long press; returning
            // false lets other touch handling go on.
            holder.ivOption.setOnTouchListener { v, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN)
                    touchHelper.startDrag(holder)

                return@setOnTouchListener false
            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val itemView =
            LayoutInflater.from(context).inflate(R.layout.item_task_checklist, viewGroup, false)
        return ViewHolder(itemView)
    }


    /**
     * Holds one row's views; findViewByID fills the lateinit fields, and binData must not run
     * before it.
     */
    class ViewHolder(itemView: View) : BaseViewHolder<TaskChecklistEntity>(itemView) {
        lateinit var frmDone: FrameLayout
        lateinit var chkDone: CheckBox
        lateinit var edContent: EditText
        lateinit var ivClose: AppCompatImageView
        lateinit var ivOption: AppCompatImageView
        lateinit var tvCheckListNumber: TextView

        override fun findViewByID(itemView: View) {
            try {
                frmDone = itemView.findViewById(R.id.frmDone)
                chkDone = itemView.findViewById(R.id.chkDone)
                edContent = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.edContent)
                ivClose = itemView.findViewById(vn.com.cyretro.ml.tms.R.id.ivClose)
                ivOption = itemView.findViewById(R.id.ivOption)
                tvCheckListNumber = itemView.findViewById(R.id.tvCheckListNumber)
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }

        override fun binData(entity: TaskChecklistEntity, position: Int) {
            try {
                chkDone.isChecked = entity.isChecked
                // The same HTML content goes into both the editor and the TextView, so switching
                // modes shows the same text.
                edContent.setText(Html.fromHtml(entity.contentChecklist, 0))
                itemView.findViewById<AppCompatTextView>(R.id.tvContent).text =
                    Html.fromHtml(entity.contentChecklist, 0)
                // Tagging each view with the entity lets the adapter's shared listeners find the
                // item without tracking positions.
                ivClose.tag = entity
                frmDone.tag = entity
                ivOption.tag = entity
                edContent.tag = entity
                // The number is 1-based: position 0 shows "1.".
                tvCheckListNumber.text = "${position + 1}."
            } catch (ex: Exception) {
                MISACommon.handleException(ex)
            }
        }
    }


    /**
     * Implemented by the owner, which is told after each checklist change.
     */
    interface ItemListener {
        fun onUpdate()
    }
}
