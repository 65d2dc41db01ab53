/*
 * Binds one entry of a task's comment and activity list to a recycled row. bindData is the entry
 * point. It first sets the reaction label through displayLikeView. It then either renders a user
 * comment (avatar, name, mention-aware content, highlight) or hands off to processShowActivity,
 * which builds an HTML summary of a logged change and picks an icon through
 * processChangeIconAutomation and setImageActionDetail. Next it fills a horizontal attachment
 * strip from the entry's files plus any img sources in the comment HTML, and a list of parent
 * comments. Because rows are reused, every bind resets visibility, typefaces, backgrounds and
 * listeners, and builds fresh adapters kept in the two lateinit fields.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adapters

import android.graphics.Typeface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.regex.Pattern

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.avatars.AvatarView
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.enums.EActivity
import vn.com.cyretro.tms.entity.enums.FileMimeTypeEnum
import vn.com.cyretro.tms.entity.enums.TaskLogActionEnum
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.EReactionType
import vn.com.cyretro.tms.entity.tasks.OtherAppInfo
import vn.com.cyretro.tms.entity.tasks.PostLikeEntity
import vn.com.cyretro.tms.entity.tasks.RepeatObjLog
import vn.com.cyretro.tms.entity.tasks.TaskActivityLogEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.extension.gone
import vn.com.cyretro.tms.extension.isNumeric
import vn.com.cyretro.tms.extension.isValidJson
import vn.com.cyretro.tms.extension.makeLinks
import vn.com.cyretro.tms.extension.toDate
import vn.com.cyretro.tms.extension.visible
import vn.com.cyretro.tms.model.TaskBusiness
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.viewcontroller.viewimagefulls.ViewImageFullActivity

/**
 * Row holder for a task detail entry; all of its state is rebuilt by bindData, so bindData must
 * run before any click handler set up here can fire.
 */
class CommentVH(itemView: View
) : ExtRecyclerViewHolder(itemView) {
    /**
     * Replaced on every bindData call; the file-click callback reads this field when the tap
     * happens, so it always sees the adapter of the latest bind.
     */
    lateinit var attachAdapter: TaskDetailFileAdapter
    /**
     * Replaced on every bindData call; the "show more parents" click handler reads this field when
     * the tap happens, not at bind time.
     */
    lateinit var adapter: ParentCommentAdapter

    /**
     * Sets the text and colour of tvLike from the current user's own reaction only; reactions by
     * other users never change the label.
     */
    private fun displayLikeView(
        view: View, comment: TaskActivityLogEntity
    ) {
        // No reactions at all means the default like text in gray, the same look as when the
        // current user has not reacted.
        if (comment.commentsLike.isNullOrEmpty()) {
            with(view) {
                findViewById<TextView>(R.id.tvLike).text = context.getString(R.string.reaction_like)
                findViewById<TextView>(R.id.tvLike).setTextColor(context.resources.getColor(R.color.textGray))
            }
            return
        }
        // Matches on the cached user's userID, so the first reaction with that ID decides the
        // label.
        val userLike = comment.commentsLike?.firstOrNull { it.userID == AppPreferences.cacheUser.userID }
        if (userLike == null) {
            with(view) {
                findViewById<TextView>(R.id.tvLike).text = context.getString(R.string.reaction_like)
                findViewById<TextView>(R.id.tvLike).setTextColor(context.resources.getColor(R.color.textGray))
            }
        } else {
            // A reaction record without a type is shown like no reaction, in gray rather than the
            // blue used for an actual like.
            if (userLike.reactionType == null) {
                with(view) {
                    findViewById<TextView>(R.id.tvLike).text = context.getString(R.string.reaction_like)
                    findViewById<TextView>(R.id.tvLike).setTextColor(context.resources.getColor(R.color.textGray))
                }
            } else {
                // Compares the raw reactionType with each enum value. For example, a value equal
                // to EReactionType.LOVE.value gives the love text in redTag colour. Any other
                // non-null value that matches none of the three listed falls through to the
                // surprise text.
                when (userLike.reactionType) {
                    EReactionType.LIKE.value -> {
                        with(view) {
                            findViewById<TextView>(R.id.tvLike).text = context.getString(R.string.reaction_like)
                            findViewById<TextView>(R.id.tvLike).setTextColor(context.resources.getColor(R.color.textBlue))
                        }
                    }
                    EReactionType.LOVE.value -> {
                        with(view) {
                            findViewById<TextView>(R.id.tvLike).text = context.getString(R.string.reaction_love)
                            findViewById<TextView>(R.id.tvLike).setTextColor(context.resources.getColor(R.color.redTag))
                        }
                    }
                    EReactionType.HAHA.value -> {
                        with(view) {
                            findViewById<TextView>(R.id.tvLike).text = context.getString(R.string.reaction_laugh)
                            findViewById<TextView>(R.id.tvLike).setTextColor(context.resources.getColor(R.color.colorPrimaryYellow))
                        }
                    }
                    else -> {
                        with(view) {
                            findViewById<TextView>(R.id.tvLike).text = context.getString(R.string.reaction_surprise)
                            findViewById<TextView>(R.id.tvLike).setTextColor(context.resources.getColor(R.color.colorPrimaryYellow))
                        }
                    }
                }
            }
        }
    }


    /**
     * Chooses the icon in avAvatar from the entry's actionEnum. Most automation actions are mapped
     * to an EActivity value that setImageActionDetail then turns into a drawable; the EActivity
     * values serve only as keys between these two methods.
     */
    private fun processChangeIconAutomation(entity: TaskActivityLogEntity, avAvatar: AvatarView) {
        try {
            when (entity.actionEnum) {
                // Both the assignee and the process automation actions share one icon key.
                TaskLogActionEnum.UpdateAssigneeAutomation, TaskLogActionEnum.UpdateTaskProcessAutomation -> {
                    //thay doi nguoi xu ly cua quy trinh theo tien do task
                    setImageActionDetail(EActivity.CREATED_PROJECT.value, avAvatar)
                }
                TaskLogActionEnum.UpdateProcessAutomation -> {
                    //thay doi tien do task
                    setImageActionDetail(EActivity.ADDED_TASK_GROUP_COLUMN.value, avAvatar)
                }
                // The approval-related automation actions share one icon key.
                TaskLogActionEnum.AutomationMultipleApproval, TaskLogActionEnum.InsertApprovalAutomation -> {
                    setImageActionDetail(EActivity.UPDATED_PROJECT_DESCRIPTION.value, avAvatar)

                }
                TaskLogActionEnum.InsertTagsAutomation -> {
                    setImageActionDetail(EActivity.UPDATED_PROJECT_DATE.value, avAvatar)

                }
                // The three child and create automation actions share one icon key.
                TaskLogActionEnum.InsertChildAutomation, TaskLogActionEnum.AddTaskChildAutomation, TaskLogActionEnum.CreateTaskAutomation -> {
                    setImageActionDetail(EActivity.UPDATED_TASK_GROUP_COLUMN.value, avAvatar)

                }
                TaskLogActionEnum.UpdateDeadlineAutomation -> {
                    setImageActionDetail(EActivity.DELETED_TASK_GROUP_COLUMN.value, avAvatar)
                }
                TaskLogActionEnum.AddChecklistAutomation -> {
                    setImageActionDetail(EActivity.ADDED_PROJECT_SETTING.value, avAvatar)

                }
                TaskLogActionEnum.FinishTaskInApproval, TaskLogActionEnum.FinishTaskAutomation -> {
                    setImageActionDetail(EActivity.UPDATED_PROJECT_NAME.value, avAvatar)

                }
                // All four people-involved actions, automated or not, share one icon key.
                TaskLogActionEnum.InsertPeopleInvole, TaskLogActionEnum.AddPeopleInvoledAutomation, TaskLogActionEnum.UpdatePeopleInvole, TaskLogActionEnum.DeletePeopleInvole -> {
                    setImageActionDetail(EActivity.CANCEL_PROJECT_SETTING.value, avAvatar)

                }
                // These cases set the drawable directly; the background is cleared first so a
                // circle left from an earlier bind of this row does not show behind the icon.
                TaskLogActionEnum.UpdateTaskProjectAutomation -> {
                    with(avAvatar) {
                        ivImageAvatar.setBackgroundResource(0)
                        setImageResource(R.drawable.ic_activity2)
                    }
                }
                TaskLogActionEnum.UpdateTaskKanbanAutomation, TaskLogActionEnum.UpdateChildCustomFieldValue -> {
                    with(avAvatar) {
                        ivImageAvatar.setBackgroundResource(0)
                        setImageResource(R.drawable.ic_activity2)
                    }
                }
                TaskLogActionEnum.AutomationSetting -> {
                    with(avAvatar) {
                        ivImageAvatar.setBackgroundResource(0)
                        setImageResource(R.drawable.ic_archive_24)
                    }
                }
                TaskLogActionEnum.MoveTask -> {
                    with(avAvatar) {
                        ivImageAvatar.setBackgroundResource(0)
                        setImageResource(R.drawable.ic_move_task)
                    }
                }
                TaskLogActionEnum.InsertChildFromChangeTaskParent -> {
                    with(avAvatar) {
                        ivImageAvatar.setBackgroundResource(0)
                        setImageResource(R.drawable.ic_change_task)
                    }
                }
                TaskLogActionEnum.AutomationChangeKanban -> {
                    with(avAvatar) {
                        ivImageAvatar.setBackgroundResource(0)
                        setImageResource(R.drawable.ic_activity2)
                    }
                }
                else -> {
                    // For any other action, a repeating task gets the repeat icon with its
                    // circular background, and every other entry shows the acting user's avatar.
                    // The avatar is built from the full name, a colour derived from the user ID,
                    // and an image looked up by that ID.
                    if (entity.isTaskRepeat) {
                        setImageActionDetail(EActivity.ADDED_TASK_GROUP_AUTOMATION.value, avAvatar)
                    } else
                        avAvatar.setTextAvatar(
                            entity.fullName, MISACommon.getUserAvatarColor(
                                Member(
                                    userID = entity.userID
                                ), context
                            )
                        )
                            .setAvatarFromId(entity.userID)
                }
            }
        } catch (e: Exception) {
            // Any failure while choosing the icon is passed to the shared handler and the row
            // keeps whatever avatar it had.
            MISACommon.handleException(e)
        }
    }

    /**
     * Appends one repeat-setting value to message. The new value is wrapped in <b> and the old
     * value in <strike>, each preceded by a space, so the HTML renderer later shows the old value
     * crossed out and the new one in bold.
     */
    private fun processLogRepeat(entity: TaskActivityLogEntity, message: StringBuilder, isNewValue: Boolean) {
        try {
            // The numeric test is made on newValue for both the old and the new side, so either
            // side is formatted by getStringRepeat whenever newValue is a number.
            if (entity.newValue?.isNumeric() == true) {
                if (isNewValue)
                    message.append(" ${"<b>${entity.getStringRepeat(context, entity.newValue)}</b>"}")
                else
                    message.append(" ${"<strike>${entity.getStringRepeat(context, entity.oldValue)}</strike>"}")
            } else {
                if (isNewValue)
                    // The strings "true" and "false", in any letter case, map to the first-record
                    // and last-record labels. For example, a newValue of "TRUE" appends the
                    // first_record text in bold. Any other text goes through replaceStringRepeat.
                    if (entity.newValue.equals("true", true) || entity.newValue.equals(
                            "false", true
                        )
                    )
                        if (entity.newValue.equals("true", true)) {
                            message.append(" ${"<b>${context.getString(R.string.first_record)}</b>"}")
                        } else {
                            message.append(" ${"<b>${context.getString(R.string.last_record)}</b>"}")
                        } else {
                        message.append(" ${"<b>${entity.replaceStringRepeat(entity.newValue, context)}</b>"}")
                    }
                else if (entity.oldValue.equals("true", true) || entity.oldValue.equals(
                        "false", true
                    )
                )
                    if (entity.oldValue.equals("true", true)) {
                        message.append(" ${"<strike>${context.getString(R.string.first_record)}</strike>"}")
                    } else {
                        message.append(" ${"<strike>${context.getString(R.string.last_record)}</strike>"}")
                    } else {
                    message.append(" ${"<strike>${entity.replaceStringRepeat(entity.oldValue, context)}</strike>"}")
                }
            }
        } catch (e: Exception) {
            // On failure, message keeps whatever was appended before the error.
            MISACommon.handleException(e)
        }
    }

    /**
     * Renders an entry as an activity log line. It shows the comment text only for task comments,
     * builds an HTML message from the description and the old/new values, and sets tvActivityName
     * from it. consumerProcess receives the process link when the run ID inside that text is
     * tapped.
     */
    private fun processShowActivity(
        itemView: View,
        entity: TaskActivityLogEntity,
        consumerProcess: ((String?) -> Unit)?
    ) {
        // Clears state that a previous bind of this recycled row may have left: the row-level
        // click listener and the edited marker.
        itemView.setOnClickListener(null)
        itemView.findViewById<TextView>(R.id.tvUpdated).gone()
        itemView.findViewById<AppCompatTextView>(R.id.tvActivityContentComment).gone()
        itemView.findViewById<LinearLayout>(R.id.lnContentRoot).visible()
        try {
            // isTaskComment is accepted both as the Boolean true and as the number 1.0, so the
            // comment shows whichever form the value arrives in.
            if (entity.isTaskComment == true || entity.isTaskComment == 1.0) {
                val contentComment = entity.commentContent ?: ""
                // An empty comment leaves the text view with its earlier text but still makes it
                // visible on the next line.
                if (!MISACommon.isNullOrEmpty(contentComment)) {
                    if (MISACommon.hasMention(contentComment)) {
                        MISACommon.buildMention(
                            itemView.findViewById(R.id.tvActivityContentComment),
                            contentComment,
                            itemView.context,
                            null
                        )
                    } else {
                        // Unlike the comment branch of bindData, the plain text is trimmed here.
                        itemView.findViewById<AppCompatTextView>(R.id.tvActivityContentComment).text =
                            MISACommon.replaceHtml(contentComment).trim()
                    }
                }
                itemView.findViewById<AppCompatTextView>(R.id.tvActivityContentComment).visible()
            } else {
                // Non-comment entries hide both the text and the bordered content box.
                itemView.findViewById<AppCompatTextView>(R.id.tvActivityContentComment).gone()
                itemView.findViewById<LinearLayout>(R.id.lnContentRoot).gone()
            }

            val detail = entity.getDescriptionFormat(itemView.context)
            //set icon
            val avatarView = itemView.findViewById<AvatarView>(R.id.avAvatar)
            processChangeIconAutomation(entity, avatarView)
            // The description is parsed as OtherAppInfo. When link, status and run ID are all
            // non-empty, the entry is treated as a process-run log and the old/new values are not
            // shown.
            val other = MISACommon.convertJsonToObject(entity.description ?: "", OtherAppInfo::class.java)
            val message = if (!other.processLink.isNullOrEmpty() && !other.status.isNullOrEmpty() && !other.processRunID.isNullOrEmpty()) {
                // isShowDetail switches between the expanded form and the short form ending in the
                // see_details text. For example, with status "Done" and run ID "42", the expanded
                // form is detail, the collapse text, a line break, the status label, bold Done, "
                // - ID: " and bold 42.
                if (entity.isShowDetail) {
                    StringBuilder().apply {
                        append(detail)
                        append(" ")
                        append(itemView.context.getString(R.string.overview_collapse))
                        append("<br>")
                        append(itemView.context.getString(R.string.status_create))
                        append(" ")
                        append("<b>${other.status}</b>")
                        append(" - ")
                        append("ID:")
                        append(" ")
                        append("<b>${other.processRunID}</b>")
                    }.toString()
                } else
                    StringBuilder().apply {
                        append(detail)
                        append(" ")
                        append(itemView.context.getString(R.string.see_details))
                    }.toString()
            } else if (entity.newValue.isNullOrEmpty() && entity.oldValue.isNullOrEmpty()) {
                StringBuilder().apply {
                    append(detail)
                }.toString()
            } else {
                if (entity.isShowDetail) {
                    StringBuilder().apply {
                        append(detail)
                        append(" ")
                        append(itemView.context.getString(R.string.overview_collapse))
                        // In the expanded form, each non-empty value gets its own line break, the
                        // old value struck through first and the new value in bold after it.
                        if (!entity.oldValue.isNullOrEmpty()) {
                            append("<br>")
                            // A value that is valid JSON is read as RepeatObjLog and shown through
                            // getStringData; other values go to processLogRepeat for repeating
                            // tasks or are used as raw HTML.
                            if (entity.oldValue != null && entity.oldValue!!.isValidJson()) {
                                val obj = MISACommon.convertJsonToObject(entity.oldValue!!, RepeatObjLog::class.java)
                                append(" ")
                                append("<strike>")
                                append(obj.getStringData(itemView.context))
                                append("</strike>")
                            } else {
                                if (entity.isTaskRepeat) {
                                    processLogRepeat(entity, this, false)
                                } else
                                    append(
                                        " ${
                                            "<strike>${
                                                entity.oldValue?.replace(
                                                    "</br>",
                                                    "<br>"
                                                )
                                            }</strike>"
                                        }"
                                    )
                            }
                        }
                        if (!entity.newValue.isNullOrEmpty()) {
                            append("<br>")
                            if (entity.newValue != null && entity.newValue!!.isValidJson()) {
                                val obj = MISACommon.convertJsonToObject(entity.newValue!!, RepeatObjLog::class.java)
                                append(" ")
                                append("<b>")
                                append(obj.getStringData(itemView.context))
                                append("</b>")
                            } else {
                                if (entity.isTaskRepeat) {
                                    processLogRepeat(entity, this, true)
                                } else
                                    append(
                                        " ${
                                            "<b>${
                                                entity.newValue?.replace(
                                                    "</br>",
                                                    "<br>"
                                                )
                                            }</b>"
                                        }"
                                    )
                            }

                        }
                    }.toString()
                } else {
                    StringBuilder().apply {
                        append(detail)
                        append(" ")
                        append(itemView.context.getString(R.string.see_details))
                    }.toString()
                }
            }
            // Rendering and link errors are handled by their own catch; whatever happens, control
            // then reaches the tvReply line after the outer try.
            try {
                with(itemView.findViewById<AppCompatTextView>(R.id.tvActivityName)) {
                    // Resets the typeface because the comment branch of bindData sets this same
                    // view to bold on a recycled row.
                    setTypeface(null, Typeface.NORMAL)
                    setText(
                        HtmlCompat.fromHtml(
                            message, HtmlCompat.FROM_HTML_MODE_COMPACT
                        )
                    )
                }

                // Turns the run ID text inside the rendered message into a link whose tap passes
                // processLink to consumerProcess.
                itemView.findViewById<AppCompatTextView>(R.id.tvActivityName).makeLinks(
                    Pair(
                        other.processRunID, View.OnClickListener {
                            consumerProcess?.invoke(other.processLink)
                        })
                )
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
        // Runs after both try blocks, so activity rows never show the reply action even when
        // building the message failed.
        itemView.findViewById<TextView>(R.id.tvReply).gone()
    }

    /**
     * Maps an EActivity value to a drawable on the avatar. The background is cleared first, so
     * only the repeat case ends up with a circular background. A null or unlisted value leaves the
     * image as it was but still removes the background.
     */
    private fun setImageActionDetail(
        typeIcon: Int?,
        ivIcon: AvatarView
    ) {
        try {
            ivIcon.ivImageAvatar.setBackgroundResource(0)
            when (typeIcon) {
                EActivity.CREATED_PROJECT.value -> {
                    ivIcon.setImageResource(R.drawable.ic_automation_giaochonguoithuchien)
                }
                EActivity.UPDATED_PROJECT_NAME.value -> {
                    ivIcon.setImageResource(R.drawable.ic_automation_chuyentrangthaicongviec)
                }
                EActivity.UPDATED_PROJECT_DESCRIPTION.value -> {
                    ivIcon.setImageResource(R.drawable.ic_automation_guiyeucaupheduyet)
                }
                EActivity.UPDATED_PROJECT_DATE.value -> {
                    ivIcon.setImageResource(R.drawable.ic_automation_ganthecongviec)
                }
                EActivity.ADDED_TASK_GROUP_COLUMN.value -> {
                    ivIcon.setImageResource(R.drawable.ic_activity_progress_task)
                }
                EActivity.UPDATED_TASK_GROUP_COLUMN.value -> {
                    ivIcon.setImageResource(R.drawable.ic_automation_taocongvieccon)
                }
                EActivity.DELETED_TASK_GROUP_COLUMN.value -> {
                    ivIcon.setImageResource(R.drawable.ic_autokanban_duedate)
                }
                EActivity.ADDED_PROJECT_SETTING.value -> {
                    ivIcon.setImageResource(R.drawable.ic_autokanban_checklist)
                }
                EActivity.CANCEL_PROJECT_SETTING.value -> {
                    ivIcon.setImageResource(R.drawable.ic_log_nguoilienquan)
                }
                EActivity.ADDED_TASK_GROUP_AUTOMATION.value -> {
                    ivIcon.setImageResource(R.drawable.ic_repeat_white)
                    ivIcon.ivImageAvatar.setBackgroundResource(R.drawable.circle_repeat)
                }
            }
        } catch (e: Exception) {
            MISACommon.handleException(e)
        }
    }

    /**
     * Fills the row for one entry. isShowAllActivity picks the activity-log rendering; otherwise
     * the entry is shown as a user comment. c and d are passed only to the full-screen image
     * viewer, d as JSON. consumer receives taps on the comment and on parent-comment items.
     */
    fun bindData(
        entity: TaskActivityLogEntity,
        isShowAllActivity: Boolean,
        consumer: ((TaskActivityLogEntity) -> Unit)?,
        consumerProcess: ((String?) -> Unit)?,
        c: Int,
        d: TaskDetailEntity,
        consumerFileModel: ((FileModel?) -> Unit)?,
        reactionConsumer: ((PostLikeEntity?, ArrayList<PostLikeEntity>?, Boolean) -> Unit)?
    ) {
        val b = itemView
        // The reaction label is set first and in both modes.
        displayLikeView(itemView, entity)
        if (!isShowAllActivity) {
            // Comment mode always shows the author's avatar, replacing any action icon set when
            // this row last showed an activity.
            b.findViewById<AvatarView>(R.id.avAvatar)
                .setTextAvatar(
                    entity.fullName, MISACommon.getUserAvatarColor(
                        Member(
                            userID = entity.userID
                        ), b.context
                    )
                )
                .setAvatarFromId(entity.userID)
            b.findViewById<AppCompatTextView>(R.id.tvActivityName)
                .setTypeface(null, Typeface.BOLD)
            // Taps on the name are forwarded to whatever click listener the row view has.
            b.findViewById<AppCompatTextView>(R.id.tvActivityName).setOnClickListener { itemView.callOnClick() }
            // A highlighted entry gets the notification focus treatment; every other entry gets
            // the gray border, which also removes a highlight left from an earlier bind.
            if (entity.isHighlight == true) {
                TaskBusiness.focusLayoutFromNotificationComment(b.findViewById<LinearLayout>(R.id.lnContentRoot))
            } else
                b.findViewById<LinearLayout>(R.id.lnContentRoot)
                    .setBackgroundResource(R.drawable.border_gray_8dp)
            b.findViewById<AppCompatTextView>(R.id.tvActivityContentComment).setOnClickListener {
                consumer?.invoke(
                    entity
                )
            }
            b.findViewById<LinearLayout>(R.id.lnContentRoot).setOnClickListener {
                MISACommon.disableView(it)
                consumer?.invoke(
                    entity
                )
            }

            b.findViewById<TextView>(R.id.tvReply).visible()
            with(b.findViewById<TextView>(R.id.tvUpdated)) {
                // The edited marker appears only when the entry has a history log.
                visibility = if (entity.hasHistoryLog()) View.VISIBLE else View.GONE
            }
            // Made visible before the content check below, which hides both views again when the
            // comment is empty.
            b.findViewById<AppCompatTextView>(R.id.tvActivityContentComment).visible()
            b.findViewById<LinearLayout>(R.id.lnContentRoot).visible()

            try {
                val contentComment = entity.commentContent ?: ""
                if (!MISACommon.isNullOrEmpty(contentComment)) {
                    if (MISACommon.hasMention(contentComment)) {
                        MISACommon.buildMention(
                            b.findViewById(R.id.tvActivityContentComment),
                            contentComment,
                            b.context,
                            null
                        )
                    } else {
                        // Comments without mentions are shown as text with the HTML replaced,
                        // untrimmed.
                        b.findViewById<AppCompatTextView>(R.id.tvActivityContentComment).text =
                            MISACommon.replaceHtml(contentComment)
                    }
                } else {
                    b.findViewById<AppCompatTextView>(R.id.tvActivityContentComment).visibility =
                        View.GONE
                    b.findViewById<LinearLayout>(R.id.lnContentRoot).visibility = View.GONE
                }
                // In comment mode the name line carries only the author's full name as plain text.
                b.findViewById<AppCompatTextView>(R.id.tvActivityName).text = entity.fullName
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        } else {
            processShowActivity(itemView, entity, consumerProcess)
        }
        with(b.findViewById<RecyclerView>(R.id.rcvAttachment)) {
            // Attachments scroll horizontally in a single row.
            layoutManager = LinearLayoutManager(b.context, RecyclerView.HORIZONTAL, false)
            setHasFixedSize(true)
        }
        // A new adapter is created on every bind so files from a previously bound entry cannot
        // remain.
        attachAdapter = TaskDetailFileAdapter(b.context,
            null,
            false,
            object : Function2<FileModel?, Boolean, Unit> {
                override fun invoke(p1: FileModel?, p2: Boolean) {
                    // Only taps with the Boolean argument false open the viewer. indexOf relies on
                    // the file being in the current items list: a missing file or a null list
                    // gives index -1, and nothing opens.
                    if (!p2) {
                        val items = attachAdapter.items
                        val index = items?.indexOf(p1) ?: -1
                        val itemCount = items?.size ?: 0
                        if (index >= 0 && index < itemCount) {
                            // The tapped file's masterType is set to 3 before it and the full list
                            // are handed to ViewImageFullActivity, together with its position, c
                            // and d as JSON.
                            p1?.masterType = 3
                            ViewImageFullActivity.start(
                                b.context, p1,
                                items,
                                index,
                                c,
                                MISACommon.convertObjectToJson(d)
                            )
                        }
                    }
                }
            }
        )
        with(b.findViewById<RecyclerView>(R.id.rcvAttachment)) {
            // Inside this with block, adapter names the RecyclerView's own property, so this sets
            // the list's adapter, not the holder's field.
            adapter = attachAdapter
        }
        // No files, whether the list is null or empty, hides the strip, clears the adapter and
        // blanks the count. Otherwise the count shows the file total; for example, two files give
        // the comment_attachment_count text with "2".
        if (entity.attachFiles?.isEmpty() == true || entity.attachFiles == null) {
            b.findViewById<LinearLayout>(R.id.lnAttachment).visibility = View.GONE
            attachAdapter.setItems(arrayListOf())
            with(b.findViewById<TextView>(R.id.tvAttachmentCount)) {
                text = ""
            }
        } else {
            b.findViewById<LinearLayout>(R.id.lnAttachment).visibility = View.VISIBLE
            attachAdapter.setItems(entity.attachFiles)
            with(b.findViewById<TextView>(R.id.tvAttachmentCount)) {
                text = context.getString(R.string.comment_attachment_count, "${entity.attachFiles?.size}")
            }
        }

        // Finds src attributes inside img tags of the comment HTML. \G lets later matches continue
        // inside the same tag, and group 3 holds the optional opening quote that must close the
        // value. For example, <img class="a" src="x.png"> yields group 4 = x.png.
        val pattern = Pattern.compile("(<img\\b|(?!^)\\G)[^>]*?\\b(src)=([\"']?)([^\"]*)\\3")
        val matcher = pattern.matcher(entity.commentContent ?: "")
        while (matcher.find()) {
            val linkImageComment: String = matcher.group(4)
            // An empty src is skipped, so it neither adds an item nor reveals the strip.
            if (linkImageComment.length > 0) {
                val model = FileModel(linkImageComment = linkImageComment)
                model.fileMimeType = FileMimeTypeEnum.IMAGE
                // Inline images are appended after the attached files and the count is refreshed
                // from the adapter. For example, two files plus one inline image show 3.
                attachAdapter.addItem(model)
                b.findViewById<LinearLayout>(R.id.lnAttachment).visibility = View.VISIBLE
                with(b.findViewById<TextView>(R.id.tvAttachmentCount)) {
                    text = context.getString(R.string.comment_attachment_count, "${attachAdapter.items?.size}")
                }
            }
        }

        // Parent comments are listed vertically, in a fresh adapter on every bind.
        with(b.findViewById<RecyclerView>(R.id.rcvParentComment)) {
            layoutManager = LinearLayoutManager(context)
            setHasFixedSize(true)
        }
        adapter = ParentCommentAdapter(b.context)
        // The reaction, file and item callbacks are wrapped before being handed to the
        // parent-comment adapter.
        adapter.reactionConsumer = LikeCallback(reactionConsumer)
        adapter.consumer = FileClickCallback(consumerFileModel)
        val data = entity.listParentComment
        if (!data.isNullOrEmpty()) {
            adapter.data = entity.listParentComment
            b.findViewById<LinearLayout>(R.id.lnParentComment).visibility = View.VISIBLE
            if (data.size > 0) {
                // With more than one parent comment the "more" label is shown; with exactly one it
                // is hidden.
                if (data.size > 1) {
                    b.findViewById<TextView>(R.id.tvCommentParent).visible()
                } else {
                    b.findViewById<TextView>(R.id.tvCommentParent).gone()
                }
                b.findViewById<LinearLayout>(R.id.lnParentComment).visible()
            } else {
                b.findViewById<LinearLayout>(R.id.lnParentComment).gone()
            }
        } else {
            b.findViewById<LinearLayout>(R.id.lnParentComment).gone()
        }

        adapter.onClickItem = ActivityLogClickListener(consumer)

        // The label counts the parents beyond the first; for example, four parents give
        // comment_parent with 3.
        b.findViewById<TextView>(R.id.tvCommentParent).text =
            b.context.getString(R.string.comment_parent, data.size - 1)
        b.findViewById<TextView>(R.id.tvCommentParent).setOnClickListener {
            // Tapping sets more on the adapter, refreshes it and hides the label, so the list can
            // show all parent comments.
            adapter.more = true
            adapter.notifyDataSetChanged()
            b.findViewById<TextView>(R.id.tvCommentParent).gone()
        }
        with(b.findViewById<RecyclerView>(R.id.rcvParentComment)) {
            // Qualified with CommentVH because inside this with block, adapter would mean the
            // RecyclerView's own property.
            adapter = this@CommentVH.adapter
        }
        // The log time is formatted as day/month/year with 24-hour hours and minutes.
        b.findViewById<TextView>(R.id.tvActivityTime).text = entity.logTime?.toDate("dd/MM/yyyy HH:mm")
    }
}
