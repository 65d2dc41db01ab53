/*
 * Binds a list of projects to an expandable list: each project is a group row and its tasks are
 * the child rows under it. Group rows show the project's name, department, icon and expand arrow.
 * Child rows show the task's name, assignee, due date, status, importance flags and up to three
 * involved people. Taps on parts of a child row go to the optional consumer callback with a
 * SubTaskActionEnum. The status icon first checks approval state and the FinishTask permission
 * before it reports a status change. All lookups go through getGroup and getChild, which use
 * getOrNull, so a bad position yields null rather than an exception.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.assigntome.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.line.CustomViewLine
import vn.com.cyretro.tms.entity.enums.SubTaskActionEnum
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.kanban.ETaskStatus
import vn.com.cyretro.tms.entity.notification.EMarkImportance
import vn.com.cyretro.tms.entity.project.Project
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.EIsApprovalFinish
import vn.com.cyretro.tms.entity.tasks.ETaskApprovalStatus
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.model.TaskBusiness

/**
 * When consumer is null, taps on a child row still disable the tapped view but report nothing.
 */
class CustomExpandbleListAdapter(ctx: Context, its: ArrayList<Project>?, private val consumer: ((child: TaskDetailEntity?, childType: SubTaskActionEnum?) -> Unit)? = null) : BaseExpandableListAdapter() {
    private var context: Context = ctx
    private var layoutInflater: LayoutInflater
    /**
     * A null list counts as zero groups in getGroupCount.
     */
    private var items: ArrayList<Project>? = its

    init {
        this.layoutInflater = LayoutInflater.from(ctx)
    }

    /**
     * Returns null when the group is missing, the project has no task list, or childPosition is
     * past the end of its tasks.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): TaskDetailEntity? {
        return getGroup(groupPosition)?.tasks?.getOrNull(childPosition)
    }

    /**
     * Child IDs are plain positions within the group, so they change when tasks move; hasStableIds
     * returns false to match.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return childPosition.toLong()
    }

    /**
     * Reuses convertView when the list supplies one, otherwise it inflates item_task_assign. Rows
     * are recycled, so every visibility, image and listener below is set again on each bind rather
     * than left from the previous task.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView: View = convertView ?: layoutInflater.inflate(R.layout.item_task_assign, parent, false)
        convertView = convertView ?: layoutInflater.inflate(R.layout.item_task_assign, parent, false)
        val child = getChild(groupPosition, childPosition)
        // The divider under a row is hidden only for the last task in its project.
        convertView.findViewById<View>(R.id.vLineTaskAssign).visibility = if (isLastChild) View.GONE else View.VISIBLE
        // A null child or an unassigned task shows the pick-assignee icon; otherwise the avatar
        // gets the assignee's name, a colour derived from the assignee ID and an image loaded by
        // that ID.
        if (child?.assigneeID == null) {
            convertView.findViewById<AvatarView>(R.id.ivAvatar).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_select_assignto))
        } else {
            convertView.findViewById<AvatarView>(R.id.ivAvatar).setTextAvatar(child.assigneeName, MISACommon.getUserAvatarColor(Member(userID = child.assigneeID), context)).setAvatarFromId(child.assigneeID)
        }
        // The due-date picker icon appears only while the task has no end date.
        if (child?.endDate == null) {
            convertView.findViewById<AppCompatImageView>(R.id.ivSelectDueDate).visibility = View.VISIBLE
        } else {
            convertView.findViewById<AppCompatImageView>(R.id.ivSelectDueDate).visibility = View.GONE
        }
        TaskBusiness.checkSettingGeneralTask(child)
        TaskBusiness.setTextTimeColor(context, convertView.findViewById<AppCompatTextView>(R.id.tvTaskDate), child)
        // A finished task's whole name is struck through. An empty or null name gives a
        // zero-length span, which leaves nothing to strike.
        if (child?.statusEnum == TaskStatusEnum.DONE) {
            val contentStr = "${child?.taskName ?: ""}"
            val spanText = SpannableStringBuilder(contentStr)
            spanText.setSpan(StrikethroughSpan(), 0, spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            convertView.findViewById<AppCompatTextView>(R.id.tvTaskName).text = spanText
        } else {
            convertView.findViewById<AppCompatTextView>(R.id.tvTaskName).text = child?.taskName
        }
        when {
            // The order of the branches matters: an archived task shows the archive icon even if
            // its status is done.
            child?.taskStatus == ETaskStatus.STORE.code -> convertView.findViewById<AppCompatImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_archive_task)
            child?.status == TaskStatusEnum.DONE.codeInt -> convertView.findViewById<AppCompatImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_complete_kanban)
            else -> convertView.findViewById<AppCompatImageView>(R.id.ivStatus).setImageResource(R.drawable.ic_uncheck_24)
        }
        convertView.findViewById<LinearLayout>(R.id.lnContent).background = ContextCompat.getDrawable(context, R.drawable.bg_white_selector)
        // The tap is rejected in two stages before any status change is reported. Only a task that
        // passes both stages and is not already done produces CHANGE_STATUS.
        convertView.findViewById<AppCompatImageView>(R.id.ivStatus).setOnClickListener {
            // Each listener calls disableView before anything else, so the view is disabled even
            // when the tap is then rejected.
            MISACommon.disableView(it)
            // A task with HAS_APPROVAL whose approval is rejected, not approved by anyone, NONE or
            // null cannot be finished here.
            if (child?.isApprovalFinish == EIsApprovalFinish.HAS_APPROVAL.code
                    && (child.taskApprovalStatus == ETaskApprovalStatus.REJECT_APPROVAL.code ||
                            child.taskApprovalStatus == ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code ||
                            child.taskApprovalStatus == ETaskApprovalStatus.NONE.code ||
                            child.taskApprovalStatus == null)) {
                MISACommon.showToastError(context, context.getString(R.string.show_message_not_done_task_approval))
                return@setOnClickListener
            }
            // A task that passes the first check but still has NO_ONE_HAS_APPROVED or NONE gets
            // the waiting-approval message. A null child has a null approval status, so it goes on
            // to the permission check.
            if ((child?.taskApprovalStatus != ETaskApprovalStatus.NO_ONE_HAS_APPROVED.code) && (child?.taskApprovalStatus != ETaskApprovalStatus.NONE.code)) {
                if (MISACommon.hasTaskPermissionV2(child, TaskPermissionEnum.FinishTask, context)) {
                    // A task that is already done is not toggled back: with permission, the tap
                    // does nothing at all.
                    if (child?.statusEnum != TaskStatusEnum.DONE) {
                        consumer?.invoke(child, SubTaskActionEnum.CHANGE_STATUS)
                    }
                } else MISACommon.showToastError(context, context.getString(R.string.no_permission))
            } else {
                MISACommon.showToastError(context, context.getString(R.string.show_message_not_done_task_waiting_approval))
            }
        }
        // The date text and the picker icon both report the same CHOOSE_DUE_DATE action.
        convertView.findViewById<AppCompatTextView>(R.id.tvTaskDate).setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(child, SubTaskActionEnum.CHOOSE_DUE_DATE)
        }
        convertView.findViewById<AppCompatImageView>(R.id.ivSelectDueDate).setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(child, SubTaskActionEnum.CHOOSE_DUE_DATE)
        }
        convertView.findViewById<AvatarView>(R.id.ivAvatar).setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(child, SubTaskActionEnum.CHOOSE_IMPLEMENTER)
        }
        convertView.findViewById<LinearLayout>(R.id.lnContent).setOnClickListener {
            MISACommon.disableView(it)
            consumer?.invoke(child, SubTaskActionEnum.CLICK_ITEM)
        }
        // Both flags are hidden when markImportance is null or holds a value outside ALL,
        // Importance and URGENT. ALL shows both flags.
        if (child?.markImportance == null) {
            convertView.findViewById<AppCompatImageView>(R.id.ivImportantItem).visibility = View.GONE
            convertView.findViewById<AppCompatImageView>(R.id.ivUrgentItem).visibility = View.GONE
        } else {
            when (child.markImportance) {
                EMarkImportance.ALL.value -> {
                    convertView.findViewById<AppCompatImageView>(R.id.ivImportantItem).visibility = View.VISIBLE
                    convertView.findViewById<AppCompatImageView>(R.id.ivUrgentItem).visibility = View.VISIBLE
                }
                EMarkImportance.Importance.value -> {
                    convertView.findViewById<AppCompatImageView>(R.id.ivImportantItem).visibility = View.VISIBLE
                    convertView.findViewById<AppCompatImageView>(R.id.ivUrgentItem).visibility = View.GONE
                }
                EMarkImportance.URGENT.value -> {
                    convertView.findViewById<AppCompatImageView>(R.id.ivImportantItem).visibility = View.GONE
                    convertView.findViewById<AppCompatImageView>(R.id.ivUrgentItem).visibility = View.VISIBLE
                }
                else -> {
                    convertView.findViewById<AppCompatImageView>(R.id.ivImportantItem).visibility = View.GONE
                    convertView.findViewById<AppCompatImageView>(R.id.ivUrgentItem).visibility = View.GONE
                }
            }
        }
        // Applied on every bind, so the three small avatars keep the same text size whatever
        // avatars were shown before.
        convertView.findViewById<AvatarView>(R.id.avItemProcessTask1).setTextSizeTextAvatar(R.dimen._4sdp)
        convertView.findViewById<AvatarView>(R.id.avItemProcessTask2).setTextSizeTextAvatar(R.dimen._4sdp)
        convertView.findViewById<AvatarView>(R.id.avItemProcessTask3).setTextSizeTextAvatar(R.dimen._4sdp)
        var lstUser: ArrayList<Member>? = null

        // peopleInvolved holds the involved people as JSON. When it is null or empty, the whole
        // people section is hidden and nothing is parsed.
        if (child?.peopleInvolved == null || child.peopleInvolved?.isEmpty() == true) {
            convertView.findViewById<RelativeLayout>(R.id.rlListRelater).visibility = View.GONE
        } else {
            convertView.findViewById<RelativeLayout>(R.id.rlListRelater).visibility = View.VISIBLE
            if (child != null && child.peopleInvolved != null) {
                // The type token gives the JSON converter the generic list type, which erasure
                // would otherwise hide.
                val type = RelatePeopleListTypeToken().type
                lstUser = MISACommon.convertJsonToList(child.peopleInvolved!!, type)
            }

            // If parsing yields null or an empty list, the section is hidden after all, even
            // though it was made visible just above.
            if (lstUser != null && lstUser.isNotEmpty()) {
                convertView.findViewById<RelativeLayout>(R.id.rlListRelater).visibility = View.VISIBLE
                // At most three avatars are shown. Beyond three, a counter shows how many are
                // left: for example, with 5 people the first three get avatars and the counter
                // reads "+2". Each branch sets all four views, so a recycled row never keeps
                // avatars from a longer list.
                when (lstUser.size) {
                    1 -> {
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask1).visibility = View.VISIBLE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask2).visibility = View.GONE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask3).visibility = View.GONE
                        convertView.findViewById<TextView>(R.id.tvPeopleItemProcess).visibility = View.GONE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask1).setTextAvatar(lstUser[0].fullName, MISACommon.getUserAvatarColor(Member(userID = lstUser[0].userID), context)).setAvatarFromId(lstUser[0].userID)
                    }
                    2 -> {
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask1).visibility = View.VISIBLE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask2).visibility = View.VISIBLE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask3).visibility = View.GONE
                        convertView.findViewById<TextView>(R.id.tvPeopleItemProcess).visibility = View.GONE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask1).setTextAvatar(lstUser[0].fullName, MISACommon.getUserAvatarColor(Member(userID = lstUser[0].userID), context)).setAvatarFromId(lstUser[0].userID)
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask2).setTextAvatar(lstUser[1].fullName, MISACommon.getUserAvatarColor(Member(userID = lstUser[1].userID), context)).setAvatarFromId(lstUser[1].userID)
                    }
                    3 -> {
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask1).visibility = View.VISIBLE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask2).visibility = View.VISIBLE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask3).visibility = View.VISIBLE
                        convertView.findViewById<TextView>(R.id.tvPeopleItemProcess).visibility = View.GONE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask1).setTextAvatar(lstUser[0].fullName, MISACommon.getUserAvatarColor(Member(userID = lstUser[0].userID), context)).setAvatarFromId(lstUser[0].userID)
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask2).setTextAvatar(lstUser[1].fullName, MISACommon.getUserAvatarColor(Member(userID = lstUser[1].userID), context)).setAvatarFromId(lstUser[1].userID)
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask3).setTextAvatar(lstUser[2].fullName, MISACommon.getUserAvatarColor(Member(userID = lstUser[2].userID), context)).setAvatarFromId(lstUser[2].userID)
                    }
                    else -> {
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask1).visibility = View.VISIBLE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask2).visibility = View.VISIBLE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask3).visibility = View.VISIBLE
                        convertView.findViewById<TextView>(R.id.tvPeopleItemProcess).visibility = View.VISIBLE
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask1).setTextAvatar(lstUser[0].fullName, MISACommon.getUserAvatarColor(Member(userID = lstUser[0].userID), context)).setAvatarFromId(lstUser[0].userID)
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask2).setTextAvatar(lstUser[1].fullName, MISACommon.getUserAvatarColor(Member(userID = lstUser[1].userID), context)).setAvatarFromId(lstUser[1].userID)
                        convertView.findViewById<AvatarView>(R.id.avItemProcessTask3).setTextAvatar(lstUser[2].fullName, MISACommon.getUserAvatarColor(Member(userID = lstUser[2].userID), context)).setAvatarFromId(lstUser[2].userID)
                        convertView.findViewById<TextView>(R.id.tvPeopleItemProcess).text = "+" + (lstUser.size - 3)
                    }
                }
            } else {
                convertView.findViewById<RelativeLayout>(R.id.rlListRelater).visibility = View.GONE
            }
        }

        return convertView
    }

    /**
     * A missing group or a project with a null task list counts as zero children.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return getGroup(groupPosition)?.tasks?.size ?: 0
    }

    override fun getGroup(groupPosition: Int): Project? {
        return items?.getOrNull(groupPosition)
    }

    override fun getGroupCount(): Int {
        return items?.size ?: 0
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Reuses or inflates item_task_list_group_project the same way getChildView does, and resets
     * every view on each bind.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var convertView: View = convertView ?: layoutInflater.inflate(R.layout.item_task_list_group_project, parent, false)
        convertView = convertView ?: layoutInflater.inflate(R.layout.item_task_list_group_project, parent, false)
        val group = getGroup(groupPosition)
        val tvProjectName = convertView.findViewById<TextView>(R.id.tvProjectName)
        tvProjectName.text = group?.projectName
        // The lnItem section is hidden for a project with a null or empty task list.
        if (getGroup(groupPosition)?.tasks.isNullOrEmpty()) convertView.findViewById<LinearLayout>(R.id.lnItem).visibility = View.GONE
        else convertView.findViewById<LinearLayout>(R.id.lnItem).visibility = View.VISIBLE
        convertView.findViewById<TextView>(R.id.tvDepartmentName).text = group?.departmentName
        // The cast expects lnProject to sit inside a LinearLayout, and it throws if the layout
        // gives it another parent type.
        val paramLnProject = convertView.findViewById<RelativeLayout>(R.id.lnProject).layoutParams as LinearLayout.LayoutParams
        // Compares with the previous group's department. For groups A(dept 1), B(dept 1) and
        // C(dept 2), only B gets the 12sdp top margin; A and C get zero. For position 0,
        // getGroup(-1) returns null, so a first project whose departmentID is also null gets the
        // margin.
        if (group?.departmentID == getGroup(groupPosition - 1)?.departmentID) {
            paramLnProject.setMargins(0, context.resources.getDimensionPixelOffset(R.dimen._12sdp), 0, 0)
        } else {
            paramLnProject.setMargins(0, 0, 0, 0)
        }
        // Setting the params back makes the view request a new layout with the changed margin.
        convertView.findViewById<RelativeLayout>(R.id.lnProject).layoutParams = paramLnProject
        // The arrow points up while the group is expanded, and the divider line is shown only
        // then.
        convertView.findViewById<AppCompatImageView>(R.id.ivDropDown).setImageResource(if (isExpanded) R.drawable.ic_nav_up else R.drawable.ic_nav_down)
        convertView.findViewById<RelativeLayout>(R.id.lnProject).setBackgroundResource(R.color.white)
        convertView.findViewById<CustomViewLine>(R.id.line).visibility = if (isExpanded) View.VISIBLE else View.GONE

        // Archived projects show a fixed archive drawable as background. setImageResource(0)
        // clears any icon left in the recycled view.
        if (group?.isProjectArchive() == true) {
            convertView.findViewById<AppCompatImageView>(R.id.ivProject).setImageResource(0)
            convertView.findViewById<AppCompatImageView>(R.id.ivProject).setBackgroundResource(R.drawable.ic_luutru_chitiet)

        } else {
            // set project icon
            Glide.with(context)
                .load(MISACommon.getLinkIcon((group?.icon) ?: ""))
                .error(R.drawable.ic_project_24)
                .placeholder(R.drawable.ic_project_24)
                .into(convertView.findViewById<AppCompatImageView>(R.id.ivProject))

            // The circle background is tinted with the project's colour. If parseColor throws, the
            // catch skips setting the background, so the one from the previous bind stays.
            val bgIcon = ContextCompat.getDrawable(context, R.drawable.bg_circle_project)
            try {
                bgIcon?.setColorFilter(MISACommon.parseColor(group?.iconColor), PorterDuff.Mode.SRC)
                convertView.findViewById<AppCompatImageView>(R.id.ivProject).background = bgIcon

            } catch (ex: Exception) {
            }
        }
        // The white SRC_ATOP tint is applied to every group icon, archived or not.
        convertView.findViewById<AppCompatImageView>(R.id.ivProject).setColorFilter(android.graphics.Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        return convertView
    }

    /**
     * Returns false because both getGroupId and getChildId return positions.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Child rows are not selectable as list items; their clicks come from the listeners set in
     * getChildView.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return false
    }

}
