/*
 * Holds one entry of a task's activity log as Gson reads it, and turns that entry into display
 * text. Some constructor properties, such as Description, Attachments and ReactionComment, are
 * JSON strings themselves. Transient properties parse them on demand into DescriptionLogEntity,
 * FileModel and PostLikeEntity objects: descriptionEntity and commentsLike cache their result,
 * while attachFiles parses again on every read. getDescriptionFormat maps the numeric Action code
 * through actionEnum to a localized HTML fragment. Most fragments are "<b>actor</b> " followed by
 * the action's resource text and values from descriptionEntity or from a fresh parse of
 * description. Small helpers localize repeat units and field keys, parse the log time and flag
 * repeat-related actions.
 */
package vn.com.cyretro.tms.entity.tasks

import android.content.Context
import android.util.Log

import com.google.gson.Gson

import org.joda.time.DateTime

import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.Model
import vn.com.cyretro.tms.entity.OrganizationEntity
import vn.com.cyretro.tms.entity.enums.TaskLogActionEnum
import vn.com.cyretro.tms.entity.files.FileEntity
import vn.com.cyretro.tms.entity.files.FileModel
import vn.com.cyretro.tms.utils.DateTimeUtil
import com.google.gson.annotations.SerializedName

class TaskActivityLogEntity(
    var avatar: String? = null,
    @SerializedName("CommentContent") var commentContent: String? = null,
    @SerializedName("LogTime") var logTime: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("UserID") var userID: String? = null,
    @SerializedName("FullName") var fullName: String? = null,
    var Action: Int? = null,
    @SerializedName("IsTaskComment") var isTaskComment: Any? = null,
    @SerializedName("TaskCommentID") var taskCommentID: Int? = null,
    @SerializedName("ReactionType") var reactionType: Int? = null,
    @SerializedName("OldValue") var oldValue: String? = null,
    @SerializedName("NewValue") var newValue: String? = null,
    @SerializedName("ParentCommentID") var parentCommentID: Int? = null,
    @SerializedName("Attachments") var attachments: String? = null,
    var HasHistoryLog: Int? = null,
    var CommentsLikeCount: Int? = null,
    var ReactionComment: String? = null,
    var CustomFieldName: String? = null,
) : Model() {
    @Transient
    var commentsLike: ArrayList<PostLikeEntity>? = null
        get() {
            // Parsing happens only while the field is null, so once a list exists, later changes
            // to ReactionComment are not picked up.
            if (field == null) {
                field = try {
                    // A null ReactionComment makes let return null, and the elvis below turns that
                    // into an empty list.
                    ReactionComment?.let { record ->
                        MISACommon.convertJsonToList<PostLikeEntity>(
                            record,
                            CommentLikeListTypeToken().type
                        )
                    }
                } catch (e: java.lang.Exception) {
                    // Malformed JSON is swallowed here, so a read yields an empty list rather than
                    // throwing.
                    null
                } ?: ArrayList()
            }
            return field
        }

    /**
     * Structured view of the description JSON, parsed once and cached; the private setter keeps
     * other code from replacing it. Many branches of getDescriptionFormat read from it, while
     * others parse description again.
     */
    @Transient
    var descriptionEntity: DescriptionLogEntity? = null
        get() {
            // Because of this cache, changing description after the first read does not change
            // what this returns.
            if (field == null) {
                field = try {
                    Gson().fromJson(
                        description, DescriptionLogEntity::class.java
                    )
                } catch (e: java.lang.Exception) {
                    // Parse errors, and a null description for which Gson returns null, both end
                    // in an empty DescriptionLogEntity, so readers never see null.
                    null
                } ?: DescriptionLogEntity()
            }
            return field
        }
        private set

    /**
     * Attached files of this entry, rebuilt from the Attachments JSON on every read instead of
     * cached, so each call reflects the current attachments text.
     */
    @Transient
    var attachFiles: ArrayList<FileModel>? = null
        get() {
            // A parse failure becomes null here and ends in an empty list below.
            val listAttachments: List<FileEntity?>? = try {
                Gson().fromJson<List<FileEntity?>?>(
                    attachments, LogAttachFileListTypeToken().type
                )
            } catch (e: Exception) {
                null
            }
            // Only attachmentID, fileName and userID are copied into each FileModel, and a null
            // element in the JSON array still yields a FileModel whose three values are null. The
            // safe cast gives null if the mapped list is not an ArrayList.
            field = listAttachments?.map {
                FileModel(
                    attachmentID = it?.attachmentID,
                    fileName = it?.fileName,
                    userID = it?.userID
                )
            } as? ArrayList<FileModel>
            // Covers a null or unparsable Attachments string, so callers always get a list,
            // possibly empty.
            if (field == null) {
                field = ArrayList()
            }
            return field
        }
        private set

    /**
     * Transient display flag with no value until something sets it.
     */
    @Transient
    var isHighlight: Boolean? = null

    /**
     * True only when Action equals one of the nine repeat codes listed, and a null Action gives
     * false. It compares the raw Action, so an unknown code is not first mapped to insert as
     * actionEnum would do.
     */
    val isTaskRepeat: Boolean
        get() {
            return Action != null && Action in arrayListOf(
                TaskLogActionEnum.DeleteTaskRepeat.codeInt,
                TaskLogActionEnum.UpdateOptionTaskRepeat.codeInt,
                TaskLogActionEnum.UpdateDataTaskRepaeat.codeInt,
                TaskLogActionEnum.UpdateConfigTaskRepeat.codeInt,
                TaskLogActionEnum.UpdateTimeTaskRepeat.codeInt,
                TaskLogActionEnum.UpdateTypeTaskRepeat.codeInt,
                TaskLogActionEnum.UpdateEnddateTaskRepeat.codeInt,
                TaskLogActionEnum.UpdateStartDateTaskReapeat.codeInt,
                TaskLogActionEnum.InsertTaskRepeat.codeInt
            )
        }

    /**
     * Transient UI flag that starts false; Gson neither reads nor writes it.
     */
    @Transient
    var isShowDetail = false

    /**
     * Maps a repeat unit code to its localized word: "1" gives date, "2" week, "3" month, and
     * anything else, null included, gives year. A null context returns an empty string.
     */
    fun getStringRepeat(context: Context?, text: String?): String {
        return when (text) {
            "1" -> context?.getString(R.string.date)
            "2" -> context?.getString(R.string.week)
            "3" -> context?.getString(R.string.month)
            else -> context?.getString(R.string.year)
        } ?: ""
    }

    /**
     * Not transient, so Gson reads and writes it under the key listParentComment; it starts as an
     * empty list.
     */
    var listParentComment: ArrayList<TaskActivityLogEntity> = arrayListOf()

    /**
     * Only the exact value 1 counts; null, 0 or any other number returns false.
     */
    fun hasHistoryLog(): Boolean {
        return HasHistoryLog == 1
    }

    /**
     * Converted through DateTimeUtil on every read; nothing is cached.
     */
    val logTimeDate: DateTime
        get() = DateTimeUtil.getDateFromString(this.logTime)
    /**
     * Unknown or null Action codes fall back to TaskLogActionEnum.insert, so getDescriptionFormat
     * always has a case to render.
     */
    val actionEnum: TaskLogActionEnum
        get() = TaskLogActionEnum.enumOf(Action) ?: TaskLogActionEnum.insert


    /**
     * Rewrites the field keys of a repeat log into localized titles, one replace after another
     * over the whole text. The keys TagIDs;, AssigneeName;, AssigneeEmaill and
     * AssigneeJobPositionName; are deleted instead, and with a null context every key is deleted.
     * Example: "TaskName;TagIDs;AssigneeName;" becomes the task name title followed by ";". A null
     * content returns null. Because the calls are chained, a title inserted earlier is also
     * searched by the later keys.
     */
    fun replaceStringRepeat(content: String?, context: Context?): String? {
        return content?.replace(
            "TaskName",
            context?.getString(R.string.title_task_name) ?: ""
        )?.replace(
            "Description",
            context?.getString(R.string.title_task_description) ?: ""
        )?.replace(
            "TaskChilds",
            context?.getString(R.string.title_task_sub_task) ?: ""
        )?.replace(
            "Attachments",
            context?.getString(R.string.title_task_attachment) ?: ""
        )?.replace(
            "Tags",
            context?.getString(R.string.title_task_tag) ?: ""
        )?.replace(
            "TagIDs;",
            ""
        )?.replace(
            "MarkImportance",
            context?.getString(R.string.title_task_importance) ?: ""
        )?.replace(
            "AssigneeID",
            context?.getString(R.string.title_task_implementer) ?: ""
        )?.replace(
            "AssigneeName;",
            ""
        )?.replace(
            "AssigneeEmaill",
            ""
        )?.replace(
            "AssigneeJobPositionName;",
            ""
        )?.replace(
            "PeopleInvolved",
            context?.getString(R.string.title_task_relater) ?: ""
        )
    }

    /**
     * Builds the HTML text shown for this entry. info starts as "<b>actor</b> " and description
     * points to the same builder, so branches that append to info grow the result. Automation
     * branches swap description for an empty builder to drop the actor prefix, and many branches
     * return a finished string directly. An exception inside the when is logged, and whatever had
     * been built so far is returned.
     */
    fun getDescriptionFormat(context: Context): String {
        val action = actionEnum
        val info = StringBuilder("<b>")
        // The actor name comes first from the description JSON, then from this entry's own
        // fullName, and is otherwise empty.
        info.append((descriptionEntity?.fullName ?: fullName ?: ""))
        info.append("</b> ")
        // Alias, not a copy: until reassigned, description and info are one object.
        var description: StringBuilder = info
        try {
            when (action) {
                // Parses description again instead of using the cached descriptionEntity, and
                // returns the formatted text without the bold prefix.
                TaskLogActionEnum.TaskRestore -> {
                    val entityLog =
                        Gson().fromJson(
                            this.description,
                            DescriptionLogEntity::class.java
                        )
                    return String.format(context.getString(action.textId), entityLog.fullName)
                }

                // Automation entries render without an acting person, so a new builder replaces
                // the prefixed one.
                TaskLogActionEnum.UpdateAssigneeAutomation -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                // With oldValueProcess 20 and newValueProcess 50 this appends " <b>20%</b> ->
                // <b>50%</b>" after the text; a missing value shows as 0%.
                TaskLogActionEnum.UpdateTaskProcess -> {
                    info.append(context.getString(action.textId))
                    info.append(" <b>${(descriptionEntity?.oldValueProcess ?: 0)}%</b>")
                        .append(" -> <b>${(descriptionEntity?.newValueProcess ?: 0)}%</b>")
                }

                TaskLogActionEnum.UpdateTaskProcessAutomation -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                // Both tag actions share one layout, with the tags text in bold, or empty if
                // missing.
                TaskLogActionEnum.InsertTaskTags, TaskLogActionEnum.RemoveTaskTags -> {
                    info.append(context.getString(action.textId))
                    info.append(" <b>${(descriptionEntity?.tags ?: "")}</b>")
                }

                // String.format with no arguments still reads % sequences in the resource text, so
                // a literal percent sign there must be written as %%. A bare placeholder would
                // throw and end in the outer catch.
                TaskLogActionEnum.DuplicateTaskV2 -> {
                    info.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.InsertTaskAttachments -> {
                    var countFile = 0
                    // Counts comma-separated pieces: "a.pdf,b.png" gives 2, an empty string gives
                    // 1 and a null textFiles gives 0.
                    descriptionEntity?.textFiles?.split(",")?.forEach { _ -> countFile++ }
                    info.append(context.getString(action.textId, countFile))
                }

                TaskLogActionEnum.RemoveTaskAttachments -> {
                    // Removal is always rendered as a count of one file.
                    info.append(context.getString(action.textId, 1))
                }

                TaskLogActionEnum.InsertTaskApproval -> {
                    info.append(context.getString(action.textId))
                    info.append(" <b>${(descriptionEntity?.approvers ?: "")}</b>")
                }

                TaskLogActionEnum.DeleteTaskChild -> {
                    info.append(context.getString(action.textId))
                    info.append(" <b>${(descriptionEntity?.taskChildName ?: "")}</b>")
                }

                // A description containing Longitude is treated as a location field and parsed as
                // CustomField. The result is returned without the bold prefix, uses this entry's
                // own fullName, and falls back to the work_location title when the field has no
                // name.
                TaskLogActionEnum.InsertCustomFieldValue -> {
                    if (this.description?.contains("Longitude") == true) {
                        val entityLog =
                            Gson().fromJson(
                                this.description,
                                CustomField::class.java
                            )
                        return String.format(
                            context.getString(R.string.log_location),
                            fullName,
                            entityLog.customFieldName ?: context.getString(R.string.work_location)
                        )
                    } else {
                        // Otherwise the description is parsed again as DescriptionLogEntity to
                        // read the field name and its new value.
                        val entityLog =
                            Gson().fromJson(
                                this.description,
                                DescriptionLogEntity::class.java
                            )
                        if (entityLog != null) {
                            try {
                                // An empty new value appends nothing, leaving only the actor
                                // prefix.
                                if (!entityLog.newTaskValue.isNullOrEmpty()) {
                                    // The new value is tried as a JSON list of organization units;
                                    // plain text that is not such a list throws and is caught
                                    // below.
                                    val newTaskValue = MISACommon.convertJsonToList<Any>(
                                        entityLog.newTaskValue ?: "",
                                        InsertedOrganizationListTypeToken().type
                                    )
                                    if (!newTaskValue.isNullOrEmpty()) {
                                        val builderString = StringBuilder()
                                        // Joins the unit names with ", ", so units A and B give
                                        // "A, B". Each element is cast to OrganizationEntity, so
                                        // any other element type also lands in the catch.
                                        newTaskValue.forEachIndexed { index, it ->
                                            builderString.append(
                                                (it as OrganizationEntity).organizationUnitName
                                            )
                                            if (index < newTaskValue.size - 1) {
                                                builderString.append(", ")
                                            }
                                        }
                                        info.append(
                                            String.format(
                                                context.getString(action.textId),
                                                entityLog.customFieldName,
                                                builderString
                                            )
                                        )
                                    } else {
                                        // An empty parsed list falls back to the raw newTaskValue
                                        // text.
                                        info.append(
                                            String.format(
                                                context.getString(action.textId),
                                                entityLog.customFieldName,
                                                entityLog.newTaskValue
                                            )
                                        )
                                    }
                                }
                            } catch (e: Exception) {
                                // On a parse or cast failure, the exception is handled and then
                                // the raw newTaskValue is shown instead.
                                MISACommon.handleException(e)
                                info.append(
                                    String.format(
                                        context.getString(action.textId),
                                        entityLog.customFieldName,
                                        entityLog.newTaskValue
                                    )
                                )
                            }
                        }
                    }
                }

                // Side effect: the checklist content is stored in newValue on this object, so the
                // value remains after the call.
                TaskLogActionEnum.AddCheckList, TaskLogActionEnum.UpdateCheckList -> {
                    newValue = descriptionEntity?.contentChecklist
                    info.append(context.getString(action.textId))
                }

                // Deletions store the checklist content in oldValue the same way.
                TaskLogActionEnum.DeleteCheckList -> {
                    oldValue = descriptionEntity?.contentChecklist
                    info.append(context.getString(action.textId))
                }

                TaskLogActionEnum.UpdateCustomFieldValue -> {
                    // Location fields are rendered as in InsertCustomFieldValue, but appended
                    // after the bold prefix instead of returned alone.
                    if (this.description?.contains("Longitude") == true) {
                        val entityLog =
                            Gson().fromJson(
                                this.description,
                                CustomField::class.java
                            )
                        info.append(
                            String.format(
                                context.getString(R.string.log_location),
                                fullName,
                                entityLog.customFieldName
                                    ?: context.getString(R.string.work_location)
                            )
                        )
                    } else {
                        // Organization-type values are tried first. The outcomes for the old and
                        // new lists are handled below, and anything not returned there drops to
                        // the raw-value fallback.
                        val entityLog =
                            Gson().fromJson(
                                this.description,
                                DescriptionLogEntity::class.java
                            )
                        if (entityLog != null) {
                            // Skipped when both values are empty, which leads straight to the
                            // fallback.
                            if (!entityLog.newTaskValue.isNullOrEmpty() || !entityLog.oldTaskValue.isNullOrEmpty()) {
                                try {
                                    // Both values are parsed before either is used, so a failure
                                    // in either one sends control to the catch and then to the
                                    // fallback.
                                    val newTaskValue =
                                        MISACommon.convertJsonToList<Any>(
                                            entityLog.newTaskValue ?: "",
                                            NewOrganizationListTypeToken().type
                                        )
                                    val oldOrganValue =
                                        entityLog.oldTaskValue ?: ""
                                    val oldTaskValue =
                                        MISACommon.convertJsonToList<Any>(
                                            oldOrganValue,
                                            OldOrganizationListTypeToken().type
                                        )
                                    // With old units X and new units Y and Z, the arguments become
                                    // fullName, the field name, "<strike>X</strike>" and "Y, Z".
                                    if (!newTaskValue.isNullOrEmpty()) {
                                        val builderString = StringBuilder()
                                        newTaskValue.forEachIndexed { index, it ->
                                            builderString.append(
                                                (it as OrganizationEntity).organizationUnitName
                                            )
                                            if (index < newTaskValue.size - 1) {
                                                builderString.append(", ")
                                            }
                                        }
                                        if (!oldTaskValue.isNullOrEmpty()) {
                                            val builderStringOld = StringBuilder()
                                            oldTaskValue.forEachIndexed { index, it ->
                                                builderStringOld.append(
                                                    (it as OrganizationEntity).organizationUnitName
                                                )
                                                if (index < oldTaskValue.size - 1) {
                                                    builderStringOld.append(", ")
                                                }
                                            }
                                            return String.format(
                                                context.getString(action.textId),
                                                fullName,
                                                entityLog.customFieldName,
                                                "<strike>$builderStringOld</strike>",
                                                builderString.toString()
                                            )
                                        } else {
                                            // With no old units, the struck-out slot is left
                                            // empty.
                                            return String.format(
                                                context.getString(action.textId),
                                                fullName,
                                                entityLog.customFieldName,
                                                "<strike></strike>",
                                                builderString.toString()
                                            )
                                        }
                                    } else {
                                        // When only old units exist, the value is rendered as
                                        // deleted with delete_value_custom_feild. When neither
                                        // list has units, nothing returns here.
                                        if (!oldTaskValue.isNullOrEmpty()) {
                                            val builderString = StringBuilder()
                                            oldTaskValue.forEachIndexed { index, it ->
                                                builderString.append(
                                                    (it as OrganizationEntity).organizationUnitName
                                                )
                                                if (index < oldTaskValue.size - 1) {
                                                    builderString.append(", ")
                                                }
                                            }
                                            return String.format(
                                                context.getString(R.string.delete_value_custom_feild),
                                                fullName,
                                                entityLog.customFieldName,
                                                "<strike>$builderString</strike>"
                                            )
                                        }
                                    }
                                } catch (e: java.lang.Exception) {
                                    // After a failure, the fallback below still produces text from
                                    // the raw strings.
                                    MISACommon.handleException(e)
                                }
                            }
                        }
                        // Falls back to the raw old/new values when no organization list could be shown
                        return if (entityLog.newTaskValue.isNullOrEmpty()) {
                            // An empty new value is rendered as a deletion of the old one.
                            String.format(
                                context.getString(R.string.delete_value_custom_feild),
                                fullName,
                                entityLog.customFieldName,
                                "<strike>" + entityLog.oldTaskValue + "</strike>"
                            )
                        } else {
                            String.format(
                                context.getString(action.textId),
                                fullName,
                                entityLog.customFieldName,
                                "<strike>" + entityLog.oldTaskValue + "</strike>",
                                entityLog.newTaskValue
                            )
                        }
                    }
                }

                // These approval changes show only the action text after the actor.
                TaskLogActionEnum.UpdateApprover, TaskLogActionEnum.UpdateAttachmentToApproval, TaskLogActionEnum.UpdateDeadlineApproval -> {
                    info.append(context.getString(action.textId))
                }

                // Fills the deadline text with the name from a fresh parse of description; the
                // actor prefix stays in front.
                TaskLogActionEnum.UpdateTaskDeadline -> {
                    val entityLog = Gson().fromJson(
                        this.description,
                        DescriptionLogEntity::class.java
                    )
                    info.append(String.format(context.getString(action.textId), entityLog.fullName))
                }

                // Adds a second space after the prefix and names the user given in userAuthorized.
                TaskLogActionEnum.ForwardApproval, TaskLogActionEnum.CancelForwardApproval -> {
                    val entityLog = Gson().fromJson(
                        this.description,
                        DescriptionLogEntity::class.java
                    )
                    info.append(" ")
                    info.append(String.format(context.getString(action.textId), entityLog.userAuthorized))
                }

                // Fills the text with the child task name from a fresh parse, after an extra
                // space.
                TaskLogActionEnum.TaskChildName -> {
                    val entityLog = Gson().fromJson(
                        this.description,
                        DescriptionLogEntity::class.java
                    )
                    info.append(" ")
                    info.append(String.format(context.getString(action.textId), entityLog.taskChildName))
                }

                // Like TaskRestore, the result is returned alone, without the actor prefix.
                TaskLogActionEnum.TaskArchive -> {
                    val entityLog = Gson().fromJson(
                        this.description,
                        DescriptionLogEntity::class.java
                    )
                    return String.format(context.getString(action.textId), entityLog.fullName)
                }

                TaskLogActionEnum.UpdateAssigner -> {
                    info.append(context.getString(action.textId))
                }

                TaskLogActionEnum.UpdateTaskAssignee -> {
                    info.append(context.getString(action.textId))
                }

                // Each repeat-related action renders only its resource text after the actor; these
                // are the codes that isTaskRepeat recognizes.
                TaskLogActionEnum.InsertTaskRepeat -> {
                    info.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.UpdateConfigTaskRepeat -> {
                    info.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.UpdateStartDateTaskReapeat, TaskLogActionEnum.UpdateDataTaskRepaeat -> {
                    info.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.UpdateEnddateTaskRepeat -> {
                    info.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.UpdateTimeTaskRepeat -> {
                    info.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.UpdateTypeTaskRepeat -> {
                    info.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.UpdateOptionTaskRepeat -> {
                    info.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.DeleteTaskRepeat -> {
                    info.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.RestoreTaskFromBin -> {
                    info.append(" ")
                    info.append(String.format(context.getString(action.textId)))
                }

                // The text is formatted with one empty-string argument.
                TaskLogActionEnum.AssigneeSeen -> {
                    info.append(" ")
                    info.append(String.format(context.getString(action.textId), ""))
                }

                TaskLogActionEnum.FinishTaskInApproval -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.MultipleApproval -> {
                    info.append(" ")
                    info.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.FinishTaskAutomation -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.InsertTagsAutomation -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.AutomationMultipleApproval -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.UpdateDeadlineAutomation -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.InsertApprovalAutomation -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                // getString fills the checklist content into the resource text before the builder
                // receives it.
                TaskLogActionEnum.AddChecklistAutomation -> {
                    description = StringBuilder()
                    description.append(
                        String.format(
                            context.getString(
                                action.textId,
                                descriptionEntity?.contentChecklist
                            )
                        )
                    )
                }

                // The parse runs before description is replaced. If it yields null, the field
                // access throws and the outer catch returns just the actor prefix.
                TaskLogActionEnum.AddTaskChildAutomation -> {
                    val entityLog = Gson().fromJson(
                        this.description,
                        DescriptionLogEntity::class.java
                    )
                    description = StringBuilder()
                    description.append(
                        String.format(
                            context.getString(
                                action.textId,
                                entityLog.taskChildName
                            )
                        )
                    )
                }

                TaskLogActionEnum.AddPeopleInvoledAutomation -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.CreateTaskAutomation -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.InsertChildAutomation -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                TaskLogActionEnum.UpdateTaskKanbanAutomation -> {
                    description = StringBuilder()
                    description.append(String.format(context.getString(action.textId)))
                }

                // Passes the old and new people lists from descriptionEntity as two format
                // arguments.
                TaskLogActionEnum.UpdatePeopleInvole -> {
                    info.append(
                        String.format(
                            context.getString(
                                action.textId, descriptionEntity?.listPeopleInvoledOld,
                                descriptionEntity?.listPeopleInvoledNew
                            )
                        )
                    )
                }

                TaskLogActionEnum.UpdateTaskProjectAutomation -> {
                    description = StringBuilder()
                    description.append(
                        String.format(
                            context.getString(action.textId)
                        )
                    )
                }

                // Deletion and insertion of involved people both use the single argument
                // listPeopleInvoled.
                TaskLogActionEnum.DeletePeopleInvole -> {
                    info.append(
                        String.format(
                            context.getString(action.textId, descriptionEntity?.listPeopleInvoled)
                        )
                    )
                }
                TaskLogActionEnum.InsertPeopleInvole -> {
                    info.append(
                        String.format(
                            context.getString(action.textId, descriptionEntity?.listPeopleInvoled)
                        )
                    )
                }

                TaskLogActionEnum.RestoreTaskChild -> {
                    info.append(
                        String.format(
                            context.getString(action.textId),
                            descriptionEntity?.taskChildName ?: ""
                        )
                    )
                }

                TaskLogActionEnum.DuplicateTaskChild -> {
                    info.append(
                        String.format(
                            context.getString(action.textId),
                            descriptionEntity?.taskChildName ?: ""
                        )
                    )
                }

                // Formats the resource with the old and new values as strings from a fresh parse,
                // then also appends the bold percentages from the cached descriptionEntity. With
                // 10 and 40, the tail is " <b>10%</b> -> <b>40%</b>".
                TaskLogActionEnum.UpdateProcessAutomation -> {
                    val entityLog = Gson().fromJson(
                        this.description,
                        DescriptionLogEntity::class.java
                    )
                    description = StringBuilder()
                    description.append(
                        String.format(
                            context.getString(
                                action.textId,
                                entityLog.oldValueProcess.toString(),
                                entityLog.newValueProcess.toString()
                            )
                        )
                    )
                    description.append(" <b>${(descriptionEntity?.oldValueProcess ?: 0)}%</b>")
                        .append(" -> <b>${(descriptionEntity?.newValueProcess ?: 0)}%</b>")
                }

                // originalTask is converted to text; a missing value gives an empty string.
                TaskLogActionEnum.RepeatTask -> {
                    info.append(
                        String.format(
                            context.getString(action.textId),
                            (descriptionEntity?.originalTask ?: "").toString()
                        )
                    )
                }

                TaskLogActionEnum.UpdateChildCustomFieldValue -> {
                    info.append(
                        String.format(
                            context.getString(action.textId), descriptionEntity?.customFieldName ?: ""
                        )
                    )
                    val entityLog = Gson().fromJson(
                        this.description,
                        DescriptionLogEntity::class.java
                    )
                    // Returns text formatted from customFieldNameNew of a fresh parse, without the
                    // actor prefix.
                    return String.format(
                        context.getString(action.textId), entityLog.customFieldNameNew
                    )
                }

                // Returned as the plain resource text, with no names filled in.
                TaskLogActionEnum.AutomationSetting -> {
                    return context.getString(action.textId)
                }

                // Returns the prefix plus the formatted field name straight away.
                TaskLogActionEnum.CustomFieldTable -> {
                    info.append(
                        String.format(
                            context.getString(action.textId), descriptionEntity?.customFieldName ?: ""
                        )
                    )
                    return info.toString()
                }

                TaskLogActionEnum.AutomationChangeKanban -> {
                    return context.getString(action.textId)
                }

                // This case and the ones after it return a string built only from
                // descriptionEntity values, with no actor prefix. Where the resource uses %s, a
                // null value prints as the word null.
                TaskLogActionEnum.MoveTask -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.fullName,
                        descriptionEntity?.taskName
                    )
                }

                TaskLogActionEnum.DeleteTaskChildFromCreateIndependent -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.fullName,
                        descriptionEntity?.taskChildName
                    )
                }

                TaskLogActionEnum.InsertChildFromChangeTaskParent -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.fullName,
                        descriptionEntity?.childName
                    )
                }

                TaskLogActionEnum.DeleteTaskChildFromChangeParent -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.fullName,
                        descriptionEntity?.taskChildName
                    )
                }

                // These cases fill in just the name from the description JSON.
                TaskLogActionEnum.CreateTaskFromOtherApp -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.fullName
                    )
                }

                TaskLogActionEnum.InsertTaskFromCRM -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.fullName
                    )
                }

                TaskLogActionEnum.PeopleInvolveSeen -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.fullName
                    )
                }

                TaskLogActionEnum.ApprovalSeen -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.fullName
                    )
                }

                // The argument order is fullName, then approverName.
                TaskLogActionEnum.InsertChangeDueDateApproval -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.fullName,
                        descriptionEntity?.approverName
                    )
                }

                // The order is reversed here and in the reject case, with approverName before
                // fullName, so the resource placeholders must follow that order.
                TaskLogActionEnum.ApproveChangeDueDate -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.approverName,
                        descriptionEntity?.fullName
                    )
                }

                TaskLogActionEnum.RejectChangeDueDate -> {
                    return String.format(
                        context.getString(action.textId),
                        descriptionEntity?.approverName,
                        descriptionEntity?.fullName
                    )
                }

                else -> {
                    // Default rendering, also used for the insert fallback of actionEnum: the
                    // action text, then oldValue struck out and newValue in bold when present.
                    // With oldValue "Draft" and newValue "Done", it yields "<b>X</b> text
                    // <strike>Draft</strike> <b>Done</b>".
                    info.append(context.getString(action.textId))
                    oldValue?.let {
                        info.append(
                            " <strike>$it</strike>"
                        )
                    }
                    newValue?.let {
                        info.append(
                            " <b>$it</b>"
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Errors are logged at debug level only, and the caller still receives the partly
            // built text.
            Log.d("TAG", "getDescriptionFormat: $e")
        }

        // This is info unless an automation branch replaced description with its own builder.
        return description.toString()
    }

}
