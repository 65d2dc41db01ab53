/*
 * Gathers task rules and actions used by task screens. It fills in or checks assignee, due-date
 * and custom-field state on TaskDetailEntity, colours due-date labels, and sends task updates
 * through TaskAPIClient. Every network helper builds a request model, subscribes on the io
 * scheduler, observes on the main thread and passes the outcome to its own observer or callback
 * object, so results reach callers later on the UI thread rather than as return values. The
 * custom-field checks return Boolean and toast the first unmet required field. The only shared
 * state is the companion's count, which both notification blinkers read and reset.
 */
package vn.com.cyretro.tms.model

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.regex.Pattern
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.application.TMSApplication
import vn.com.cyretro.tms.base.activitites.BaseActivity
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.entity.RangeDateTimeEntity
import vn.com.cyretro.tms.entity.enums.EnumCustomFieldDataType
import vn.com.cyretro.tms.entity.enums.TaskPermissionEnum
import vn.com.cyretro.tms.entity.enums.TaskStatusEnum
import vn.com.cyretro.tms.entity.notification.ExtraData
import vn.com.cyretro.tms.entity.project.member.Member
import vn.com.cyretro.tms.entity.tasks.AssigneeUpdateParam
import vn.com.cyretro.tms.entity.tasks.CustomField
import vn.com.cyretro.tms.entity.tasks.CustomFieldUpdate
import vn.com.cyretro.tms.entity.tasks.ParamAssignUserProject
import vn.com.cyretro.tms.entity.tasks.TaskDelayHistoryParam
import vn.com.cyretro.tms.entity.tasks.TaskDetailEntity
import vn.com.cyretro.tms.entity.tasks.TaskDetailResponse
import vn.com.cyretro.tms.entity.tasks.ValueDateReasonEntity
import vn.com.cyretro.tms.extension.toJson
import vn.com.cyretro.tms.model.callbackmodel.ICallbackResponse
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.DateTimeUtil
import vn.com.cyretro.tms.utils.DateTimeUtils
import vn.com.cyretro.tms.viewcontroller.main.tasks.dialog.reasondelaytime.ReasonDelayDialog
import vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.TaskDetailFragment

/**
 * The disposables returned by subscribeWith are never kept, which is the unused-result case the
 * CheckResult lint reports; the suppression covers the whole class.
 */
@SuppressLint("CheckResult")
class TaskBusiness {
    /**
     * All members live in the companion, so callers use them as static helpers, and count is one
     * value for the whole process.
     */
    companion object {
        /**
         * Makes the current user the assignee, but only when the task has no assignee yet and that
         * user appears in peopleRelate. The consumer is called only when that change happens, so
         * callers can use it to persist the new assignee.
         */
        fun checkImplementWhenDoneTask(
            context: Context? = null,
            taskDetail: TaskDetailEntity?,
            consumer: ((TaskDetailEntity) -> Unit)? = null
        ) {
            try {
                // A null task, an existing assignee or an empty related-people list all leave the
                // task untouched and skip the consumer.
                if (taskDetail == null) return
                if (!taskDetail.assigneeID.isNullOrEmpty()) {
                    return
                }
                if (!taskDetail.peopleRelate.isNullOrEmpty()) {
                    val currentUser = AppPreferences.cacheUser
                    // Matches the cached user's userID against each related member. The first
                    // match supplies the ID, name and email copied onto the task.
                    taskDetail.peopleRelate?.firstOrNull { it?.userID == currentUser.userID }?.let { member ->
                        taskDetail.assigneeID = member.userID
                        taskDetail.assigneeName = member.fullName
                        taskDetail.assigneeEmail = member.email
                        consumer?.invoke(taskDetail)
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Asks the server whether the task may be viewed. The Boolean answer goes through
         * CheckViewTaskDetailObserver to apiCallback, and a null taskID is sent as 0.
         */
        private fun checkViewTaskDetail(taskID: Int?, apiCallback: ICallbackResponse<Boolean>? = null) {
            try {
                TaskAPIClient.newInstance().checkViewTaskDetail(taskID ?: 0).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(CheckViewTaskDetailObserver(apiCallback))
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Records a due-date change with its reason. It snapshots the new range and the task's
         * current dates as two ValueDateReasonEntity objects, serialises both to JSON and posts
         * one TaskDelayHistoryParam. The result goes only to SaveTaskDelayHistoryObserver, so the
         * caller gets no callback.
         */
        fun saveTaskDelayHistory(
            rangeDateTimeEntity: RangeDateTimeEntity?,
            taskDetail: TaskDetailEntity?,
            reason: String?
        ) {
            try {

                // The new dates come from the Date objects in the range and are formatted here.
                // The old dates below are reused as the strings already stored on the task.
                val newDoneTime =
                    DateTimeUtil.convertDateToString(
                        rangeDateTimeEntity?.endDate?.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    )
                val newStartTime =
                    DateTimeUtil.convertDateToString(
                        rangeDateTimeEntity?.startDate?.time,
                        "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                    )
                // The start-date flag is true only when the range carries a start date. A range
                // with only an end date therefore records that no new start was set.
                val isSetNewStartTime = rangeDateTimeEntity?.startDate != null
                val newSetting = ValueDateReasonEntity(
                    newDoneTime,
                    newStartTime,
                    isSetNewStartTime
                )


                // Read before any update is sent, so the old setting holds the dates the task had
                // before this change.
                val oldDoneTime = taskDetail?.endDate
                val oldStartTime = taskDetail?.startDate
                val isSetOldStartTime = taskDetail?.startDate != null
                val oldSetting = ValueDateReasonEntity(
                    oldDoneTime,
                    oldStartTime,
                    isSetOldStartTime
                )

                val currentUser = MISACommon.getCacheUser()
                val creatorID = taskDetail?.assigneeID
                val requestorId = currentUser.userID
                val requestorName = currentUser.fullName
                val taskId = taskDetail?.taskID
                val taskName = taskDetail?.assigneeName
                val createDate = taskDetail?.createdDate
                // expectedDone is formatted from the same end date as newDoneTime, so both fields
                // carry the same value.
                val expectedDone = DateTimeUtil.convertDateToString(
                    rangeDateTimeEntity?.endDate?.time,
                    "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
                )
                val newSettingJson = newSetting.toJson()
                val oldPlanTime = taskDetail?.endDate
                val oldSettingJson = oldSetting.toJson()
                val reasonDelay = reason
                // Always sent as 1; no input to this method changes it.
                val isAllowUpdate = 1
                val model = TaskDelayHistoryParam(
                    creatorID,
                    taskName,
                    createDate,
                    requestorName,
                    expectedDone,
                    newSettingJson,
                    oldPlanTime,
                    oldSettingJson,
                    reasonDelay,
                    isAllowUpdate,
                    taskId,
                    requestorId
                )
                // The constructor arguments are positional, so their order must match
                // TaskDelayHistoryParam's parameter order.
                TaskAPIClient.newInstance().saveTaskDelayHistory(model).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(SaveTaskDelayHistoryObserver())
            } catch (e: java.lang.Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * A blink counter shared by focusLayoutFromNotification and
         * focusLayoutFromNotificationComment. It runs from 1 to 4 and is reset to 1 when a blink
         * sequence ends.
         */
        var count = 1
        /**
         * Blinks a highlight background on the view. Each call sets the highlight, clears it after
         * 500 ms and calls itself again after 1000 ms. Starting from count 1, calls two to four
         * raise it to 2, 3 and 4, and the fourth call resets it and stops. That gives three
         * visible blinks, then a cleared background.
         */
        fun focusLayoutFromNotification(view: View?) {
            try {
                if (view == null) return
                view.setBackgroundResource(R.drawable.bg_highlight_focus_notification)
                // The stop check comes after the highlight is set, so the last call sets the
                // highlight and then clears it at once, ending with no background.
                if (count >= 4) {
                    count = 1
                    view.setBackgroundResource(0)
                    return
                } else {
                    count += 1
                }
                // Handler() binds to the calling thread's Looper, so this method must be called
                // from a thread that has one, such as the main thread.
                Handler().postDelayed({
                    view.setBackgroundResource(0)
                }, 500)
                Handler().postDelayed({
                    focusLayoutFromNotification(view)
                }, 1000)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }

        }

        /**
         * Writes the due-date text into tvTime and picks its colour and the optional calendar icon
         * from the task's status, end date, finish date and the current time. When isSetText is
         * false, only the placeholder text is set, but colour and icon are still chosen.
         */
        fun setTextTimeColor(
            context: Context,
            tvTime: TextView,
            entity: TaskDetailEntity?,
            isSetText: Boolean = true,
            ivCalendar: AppCompatImageView? = null
        ) {
            try {
                entity?.also { task ->
                    val calendar = task.endDate?.let { endDate ->
                        DateTimeUtil.convertStringToCalendar(endDate)
                    }
                    // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Sunday gets
                    // its own string, and any other day shows the day_v2 string plus that number,
                    // so a Tuesday reads as day_v2 followed by " 3,".
                    val dayOfWeek = calendar?.get(Calendar.DAY_OF_WEEK)
                    val dayofweek = when (dayOfWeek) {
                        null -> null
                        Calendar.SUNDAY -> context.getString(R.string.logrepeat_cn)
                        else -> java.lang.StringBuilder(context.getString(R.string.day_v2)).append(" ")
                            .append(dayOfWeek).append(",")
                    }
                    // isSelectEndTime can hold a Boolean or a Double. A Double counts as true when
                    // it is non-zero, and null or any other type hides the hour.
                    val showHour = when (task.isSelectEndTime) {
                        null -> false
                        is Boolean -> task.isSelectEndTime as Boolean
                        is Double -> (task.isSelectEndTime as Double) != 0.0
                        else -> false
                    }
                    if (isSetText) {
                        // A blank end date counts as missing only when the end time flag is set
                        tvTime.text =
                            if ((if (task.isSelectEndTime != null) task.endDate.isNullOrBlank() else task.endDate.isNullOrEmpty()).not()) {
                                if (showHour) {
                                    String.format(
                                        "%s %s",
                                        dayofweek,
                                        DateTimeUtil.convertDateTime(
                                            task.endDate!!,
                                            "dd/MM, HH:mm"
                                        )
                                    )
                                } else {
                                    String.format(
                                        "%s %s",
                                        dayofweek,
                                        DateTimeUtil.convertDateTime(
                                            task.endDate!!,
                                            "dd/MM"
                                        )
                                    )
                                }
                            } else {
                                context.getString(R.string.due_date)
                            }
                    } else {
                        tvTime.text = context.getString(R.string.due_date)
                    }
                    // A null end date skips all status logic and shows the no-due-date icon in
                    // black.
                    if (task.endDate != null) {
                        // check status
                        val status = task.status ?: 0
                        val currentTime = Calendar.getInstance()
                        when {
                            // For a done task the colour compares the finish time with the due
                            // time. Finishing on a later day is late, finishing on an earlier day
                            // is early, and a same-day finish is judged by the hour only when the
                            // end time was chosen.
                            status == TaskStatusEnum.DONE.codeInt -> {
                                // A missing finish or end date, or either one failing to parse
                                // below, falls back to the neutral black style.
                                if (task.finishDate.isNullOrEmpty() || task.endDate.isNullOrEmpty()) {
                                    tvTime.setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.textBlack
                                        )
                                    )
                                    ivCalendar?.setImageResource(R.drawable.ic_selected_duedate_v2)
                                } else {
                                    val finishTime =
                                        DateTimeUtil.convertStringToCalendar(task.finishDate!!)
                                    val endTime = DateTimeUtil.convertStringToCalendar(task.endDate!!)

                                    if (finishTime == null || endTime == null) {
                                        tvTime.setTextColor(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.textBlack
                                            )
                                        )
                                        ivCalendar?.setImageResource(R.drawable.ic_selected_duedate_v2)
                                    } else {
                                        val totalTime =
                                            endTime.timeInMillis - finishTime.timeInMillis
                                        // Formatting as yyyyMMdd and parsing to Int gives numbers
                                        // that sort in calendar order, because the year, month and
                                        // day digits run from most to least significant. This
                                        // compares calendar days and ignores the time of day.
                                        if (DateTimeUtils.convertDateTime(
                                                task.finishDate,
                                                "yyyyMMdd"
                                            )
                                                .toInt() > DateTimeUtils.convertDateTime(
                                                task.endDate,
                                                "yyyyMMdd"
                                            ).toInt()
                                        ) {
                                            tvTime.setTextColor(
                                                ContextCompat.getColor(
                                                    context,
                                                    R.color.statusOutOfDate
                                                )
                                            )
                                            ivCalendar?.setImageResource(R.drawable.ic_calendar_deadline_v2)
                                        } else if (DateTimeUtils.convertDateTime(
                                                task.finishDate,
                                                "yyyyMMdd"
                                            )
                                                .toInt() == DateTimeUtils.convertDateTime(
                                                task.endDate,
                                                "yyyyMMdd"
                                            ).toInt()
                                        ) {
                                            if (showHour) {
                                                // totalTime is the end minus the finish, and 30 * 60
                                                // * 1000 is 30 minutes in milliseconds. For an end
                                                // at 17:00 and a finish at 16:00, totalTime is
                                                // 3,600,000, which is above 1,800,000, so the task
                                                // shows as completed early. Finishing within 30
                                                // minutes either side stays black.
                                                if (totalTime > 30 * 60 * 1000) {
                                                    tvTime.setTextColor(
                                                        ContextCompat.getColor(
                                                            context,
                                                            R.color.statusCompletedBefore
                                                        )
                                                    )
                                                    ivCalendar?.setImageResource(R.drawable.ic_selected_before_v2)
                                                } else if (totalTime < -30 * 60 * 1000) {
                                                    tvTime.setTextColor(
                                                        ContextCompat.getColor(
                                                            context,
                                                            R.color.statusOutOfDate
                                                        )
                                                    )
                                                    ivCalendar?.setImageResource(R.drawable.ic_calendar_deadline_v2)
                                                } else {
                                                    tvTime.setTextColor(
                                                        ContextCompat.getColor(
                                                            context,
                                                            R.color.textBlack
                                                        )
                                                    )
                                                    ivCalendar?.setImageResource(R.drawable.ic_selected_duedate_v2)
                                                }
                                            } else {
                                                tvTime.setTextColor(
                                                    ContextCompat.getColor(
                                                        context,
                                                        R.color.textBlack
                                                    )
                                                )
                                                ivCalendar?.setImageResource(R.drawable.ic_selected_duedate_v2)
                                            }
                                        } else {
                                            tvTime.setTextColor(
                                                ContextCompat.getColor(
                                                    context,
                                                    R.color.statusCompletedBefore
                                                )
                                            )
                                            ivCalendar?.setImageResource(R.drawable.ic_selected_before_v2)
                                        }
                                    }
                                }
                            }

                            // An overdue status is red without looking at any dates, and this
                            // branch uses the application context instead of the context
                            // parameter.
                            status == TaskStatusEnum.OUT_DATE.codeInt -> {
                                tvTime.setTextColor(
                                    ContextCompat.getColor(
                                        TMSApplication.mInstance,
                                        R.color.statusOutOfDate
                                    )
                                )
                                ivCalendar?.setImageResource(R.drawable.ic_calendar_deadline_v2)

                            }
                            // For tasks that are neither done nor marked overdue, an end day
                            // earlier than today is shown as overdue.
                            DateTimeUtils.convertDateToString(currentTime.time, "yyyyMMdd")
                                .toInt() > DateTimeUtils.convertDateTime(
                                task.endDate,
                                "yyyyMMdd"
                            )
                                .toInt() -> {
                                tvTime.setTextColor(ContextCompat.getColor(context, R.color.statusOutOfDate))
                                ivCalendar?.setImageResource(R.drawable.ic_calendar_deadline_v2)
                            }
                            // On the due day itself, the colour depends on whether a time was
                            // chosen. With a time, the label turns red once the current time
                            // passes it; without one, the whole day shows the due-date colour.
                            DateTimeUtils.convertDateToString(currentTime.time, "yyyyMMdd")
                                .toInt() == DateTimeUtils.convertDateTime(
                                task.endDate,
                                "yyyyMMdd"
                            )
                                .toInt() -> {
                                if (showHour) {
                                    val oldTime =
                                        DateTimeUtil.convertStringToCalendar(task.endDate!!)
                                    // If the end date does not parse into a calendar, neither the
                                    // text colour nor the icon is changed here.
                                    if (oldTime != null) {
                                        val totalTime = currentTime.timeInMillis - oldTime.timeInMillis
                                        if (totalTime > 0) {
                                            tvTime.setTextColor(
                                                ContextCompat.getColor(
                                                    context,
                                                    R.color.statusOutOfDate
                                                )
                                            )
                                            ivCalendar?.setImageResource(R.drawable.ic_calendar_deadline_v2)
                                        } else {
                                            tvTime.setTextColor(
                                                ContextCompat.getColor(
                                                    context,
                                                    R.color.statusDueDate
                                                )
                                            )
                                            ivCalendar?.setImageResource(R.drawable.ic_status_date_v2)
                                        }
                                    }
                                } else {
                                    tvTime.setTextColor(ContextCompat.getColor(context, R.color.statusDueDate))
                                    ivCalendar?.setImageResource(R.drawable.ic_status_date_v2)
                                }
                            }
                            else -> {
                                tvTime.setTextColor(ContextCompat.getColor(context, R.color.textBlack))
                                ivCalendar?.setImageResource(R.drawable.ic_selected_duedate_v2)
                            }
                        }
                    } else {
                        // Reached only when the task has no end date at all.
                        tvTime.setTextColor(ContextCompat.getColor(context, R.color.textBlack))
                        ivCalendar?.setImageResource(R.drawable.ic_calendar_no_due_date_v3)
                    }
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Same three-blink sequence as focusLayoutFromNotification, but it swaps between a focus
         * border and a gray border instead of clearing the background. It shares the same count,
         * so running both at once changes each other's number of blinks.
         */
        fun focusLayoutFromNotificationComment(view: View) {
            try {
                view.setBackgroundResource(R.drawable.border_focus_comment_8dp)
                if (count >= 4) {
                    count = 1
                    view.setBackgroundResource(R.drawable.border_gray_8dp)
                    return
                }
                count += 1
                Handler().postDelayed({
                    view.setBackgroundResource(R.drawable.border_gray_8dp)
                }, 500)
                Handler().postDelayed({
                    focusLayoutFromNotificationComment(view)
                }, 1000)
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Sends the task ID and member list as one ParamAssignUserProject. The server's Int result
         * goes through AssignProjectUsersObserver to apiCallback.
         */
        fun assignProjectUsers(
            taskID: Int?, members: ArrayList<Member>?,
            apiCallback: ICallbackResponse<Int>?
        ) {
            try {
                val projectId = ParamAssignUserProject(taskID, members)
                TaskAPIClient.newInstance().assignProjectUsers(projectId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeWith(AssignProjectUsersObserver(apiCallback))
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Checks the task's own JSON-encoded lists before the task is marked done. It returns true
         * when nothing is required. Otherwise every required field must appear in customFieldValue
         * with a non-empty taskValue, and the first one that fails is toasted and makes it return
         * false.
         */
        fun checkDoneCustomFieldRequire(task: TaskDetailEntity?, context: Context): Boolean {
            val listFieldRequired = task?.listCustomFieldRequire
            if (listFieldRequired.isNullOrEmpty()) return true
            // Both lists are stored on the task as JSON strings and parsed with their own type
            // tokens on each call.
            val requiredFields = MISACommon.convertJsonToList<CustomField>(
                listFieldRequired,
                CustomFieldRequireTypeToken().type
            )
            val customFieldValue = task?.customFieldValue
            // With no values stored at all, only the first required field is named in the toast,
            // even if several are required.
            if (customFieldValue.isNullOrEmpty()) {
                val fieldCustomRequire = requiredFields?.firstOrNull()
                MISACommon.showToastError(
                    context,
                    HtmlCompat.fromHtml(
                        context.getString(R.string.show_toast_require_custom_field, fieldCustomRequire?.customFieldName),
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                    ).toString()
                )
                return false
            } else {
                val listCustomField =
                    MISACommon.convertJsonToList<CustomField>(
                        customFieldValue,
                        CustomFieldValueTypeToken().type
                    )
                // Required fields are checked in their listed order, and the first failure returns
                // at once. This means only one field is ever reported per call.
                requiredFields?.forEach { fieldCustomRequire ->
                    val customField =
                        listCustomField?.firstOrNull { field ->
                            field.customFieldID == fieldCustomRequire.customFieldID
                        }
                    if (customField != null) {
                        if (customField.taskValue == null || customField.taskValue?.isEmpty() == true) {
                            MISACommon.showToastError(
                                context,
                                HtmlCompat.fromHtml(
                                    context.getString(
                                        R.string.show_toast_require_custom_field,
                                        customField.customFieldName
                                    ),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                ).toString()
                            )
                            return false
                        }
                    } else {
                        MISACommon.showToastError(
                            context,
                            HtmlCompat.fromHtml(
                                context.getString(
                                    R.string.show_toast_require_custom_field,
                                    fieldCustomRequire.customFieldName
                                ),
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            ).toString()
                        )
                        return false
                    }
                }
            }
            return true

        }

        /**
         * Checks the pending edits in listUpdateField against the project's visible fields marked
         * required to finish a task. A required field that is missing from the edits, or present
         * with a null or empty taskValue, fails the check. A null listUpdateField therefore fails
         * on the first required field.
         */
        fun checkRequireCustomField(
            context: Context?,
            taskData: TaskDetailResponse?,
            listUpdateField: ArrayList<CustomFieldUpdate>?
        ): Boolean {
            // firstOrNull only tests whether any visible required field exists; the full list is
            // built again by filter inside the let.
            val fieldCustomField = taskData?.projectCustomField?.firstOrNull {
                it.isShow == true && it.isRequireToDoneTask == true
            }
            fieldCustomField?.let {
                val listFieldRequired =
                    taskData?.projectCustomField?.filter { it.isShow == true && it.isRequireToDoneTask == true }
                // The field name in the toast comes from the edit when one exists, otherwise from
                // the project's field definition.
                listFieldRequired?.forEach { itFieldRequire ->
                    val customField =
                        listUpdateField?.firstOrNull { it.customFieldID == itFieldRequire.customFieldID }
                    if (customField != null) {
                        if (customField.taskValue == null || customField.taskValue!!.isEmpty()) {
                            // A null context suppresses the toast but still returns false, so the
                            // check result does not depend on having a context.
                            if (context != null)
                                MISACommon.showToastError(
                                    context,
                                    HtmlCompat.fromHtml(
                                        context.getString(
                                            R.string.show_toast_require_custom_field,
                                            customField.customFieldName
                                        ),
                                        HtmlCompat.FROM_HTML_MODE_LEGACY
                                    ).toString()
                                )
                            return false
                        }
                    } else {
                        if (context != null)
                            MISACommon.showToastError(
                                context,
                                HtmlCompat.fromHtml(
                                    context.getString(
                                        R.string.show_toast_require_custom_field,
                                        itFieldRequire.customFieldName
                                    ),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                ).toString()
                            )
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Same rule as checkRequireCustomField, but it selects fields flagged as required before
         * sending the task for approval, not for finishing it.
         */
        fun checkRequireCustomFieldApprovalTask(
            context: Context?,
            taskData: TaskDetailResponse?,
            listUpdateField: ArrayList<CustomFieldUpdate>?
        ): Boolean {
            val fieldCustomField = taskData?.projectCustomField?.firstOrNull {
                it.isShow == true && it.isRequireToSendApproval == true
            }
            fieldCustomField?.let {
                val listFieldRequired =
                    taskData?.projectCustomField?.filter { it.isShow == true && it.isRequireToSendApproval == true }
                listFieldRequired?.forEach { itFieldRequire ->
                    val customField =
                        listUpdateField?.firstOrNull { it.customFieldID == itFieldRequire.customFieldID }
                    if (customField != null) {
                        if (customField.taskValue == null || customField.taskValue!!.isEmpty()) {
                            if (context != null)
                                MISACommon.showToastError(
                                    context,
                                    HtmlCompat.fromHtml(
                                        context.getString(
                                            R.string.show_toast_require_custom_field,
                                            customField.customFieldName
                                        ),
                                        HtmlCompat.FROM_HTML_MODE_LEGACY
                                    ).toString()
                                )
                            return false
                        }
                    } else {
                        if (context != null)
                            MISACommon.showToastError(
                                context,
                                HtmlCompat.fromHtml(
                                    context.getString(
                                        R.string.show_toast_require_custom_field,
                                        itFieldRequire.customFieldName
                                    ),
                                    HtmlCompat.FROM_HTML_MODE_LEGACY
                                ).toString()
                            )
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Check cấu hình chung của dự án mặc định
         **/
        fun checkSettingGeneralTask(taskDetail: TaskDetailEntity?) {
            if (taskDetail == null) return
            // isSystem may arrive as a Boolean, a Double or an Int, so false, 0.0 and 0 each mean
            // a non-system task. A null isSystem matches none of these and leaves the task
            // unchanged.
            if (taskDetail.isSystem == false || taskDetail.isSystem == 0.0 || taskDetail.isSystem == 0) {
                val setting = AppPreferences.cacheUser.settingProjectDefault
                setting?.let {
                    taskDetail.IsAllowsSubTasksDiffer = it.isAllowsSubTasksDiffer
                    taskDetail.IsNotAllowEditTaskApproval = it.isNotAllowEditTaskApproval
                    taskDetail.isNotAllowEditTaskDone = it.isNotAllowEditTaskDone
                    taskDetail.isApprovalFinish = it.isApprovalFinish
                    val isReason = it.isReasonTimeDelay
                    // The cached setting may be a Boolean or a number, and it is stored on the
                    // task as 1 for true or 1, else 0.
                    taskDetail.isHasDelayTime = if (isReason == true || isReason == 1) 1 else 0
                    taskDetail.isAutoProcessTask = it.isAutoProcessTask
                }
            }
        }

        /**
         * Posts a minimal TaskDetailEntity holding only the task ID and a status. The status
         * defaults to DONE but can be set by the caller, and the result goes through
         * DoneTaskObserver to apiCallback.
         */
        fun doneTask(task: TaskDetailEntity?, status: Int? = null, apiCallback: ICallbackResponse<Any>? = null) {
            try {
                TaskAPIClient.newInstance().taskUpdateStatus(
                    TaskDetailEntity(
                        taskID = task?.taskID, status = status ?: TaskStatusEnum.DONE.codeInt
                    )
                ).subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread()).subscribeWith(DoneTaskObserver(apiCallback))
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Returns every URL-like match in the order it appears, keeping duplicates, or an empty
         * list when there is none. The declared type allows null, but this body never returns it.
         */
        fun extractUrls(text: String): List<String>? {
            val containedUrls: MutableList<String> = ArrayList()
            // A match needs one of the listed schemes, a colon, then one or more "//" or "\\"
            // pairs, then a run of allowed characters. Inside the character class, \+-= is a range
            // from '+' to '=', so commas, digits, ':', ';' and '<' also extend a match.
            val urlRegex =
                "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)"
            val pattern = Pattern.compile(urlRegex, Pattern.CASE_INSENSITIVE)
            val urlMatcher = pattern.matcher(text)
            // Each find continues after the previous match, so matches never overlap.
            while (urlMatcher.find()) {
                containedUrls.add(text.substring(urlMatcher.start(0), urlMatcher.end(0)))
            }
            return containedUrls
        }

        /** The assignee-update body for [member] (the task id is set by the caller). */
        fun convertMemberToAssignee(member: Member): AssigneeUpdateParam {
            return AssigneeUpdateParam(
                assigneeEmail = member.email,
                assigneeID = member.userID,
                assigneeJobPositionName = member.jobPositionName,
                assigneeName = member.fullName
            )
        }

        @SuppressLint("CheckResult")
        fun updateAssignee(entity: TaskDetailEntity, apiCallback: ICallbackResponse<Any>? = null) {
            try {
                entity.let { task ->
                    if (MISACommon.hasTaskPermissionV2(task, TaskPermissionEnum.EditAssignee).not()) return
                    // Only the assignee fields and task ID are sent. A null email is sent as an
                    // empty string, while a null name or ID is passed on as is.
                    val model = TaskDetailEntity(
                        assigneeID = task.assigneeID,
                        assigneeName = task.assigneeName,
                        assigneeEmail = task.assigneeEmail ?: "",
                        taskID = task.taskID
                    )
                    TaskAPIClient.newInstance().taskAssignee(model)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(UpdateAssigneeObserver(apiCallback))
                }
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Saves a new start and end date for the task. The hour-selected flags are turned into
         * plain Booleans, so a null range sends false for both.
         */
        fun updateDueDate(
            entity: TaskDetailEntity,
            timeRange: RangeDateTimeEntity?,
            apiCallback: ICallbackResponse<Any>? = null
        ) {
            try {

                // Called before the dates are read below, so any change it makes to the range is
                // what gets sent.
                timeRange?.buildDateWithHour()

                // isErrorDelayTime is the opposite of TMSApplication.isReasonDelayDeadline(), and
                // it travels with the dates in the same request.
                TaskAPIClient.newInstance().taskUpdateDealine(
                    TaskDetailEntity(
                        taskID = entity.taskID, endDate = DateTimeUtil.convertDateToString(timeRange?.endDate?.time), startDate = DateTimeUtil.convertDateToString(timeRange?.startDate?.time), isSelectStartTime = timeRange?.isSelectStartHour() == true, isSelectEndTime = timeRange?.isSelectEndHour() == true, isErrorDelayTime = !TMSApplication.isReasonDelayDeadline()
                    )
                ).subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread()).subscribeWith(UpdateDueDateObserver(apiCallback))
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Asks the server whether the task may be edited. A progress dialog is shown only when an
         * Activity is given, and the dialog, consumer and activity are all handed to
         * GetHasEditPermissionObserver to act on the answer.
         */
        fun getHasEditPermission(taskDetail: TaskDetailEntity?, context: Activity?, consumer: (() -> Unit)?) {
            val mLoadingDialog =
                context?.let { MISACommon.showProgressDialog(it) }
            if (mLoadingDialog != null) {
                mLoadingDialog.show()
            }

            TaskAPIClient.newInstance().getHasEditPermission(taskDetail?.taskID).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(
                    GetHasEditPermissionObserver(
                        mLoadingDialog,
                        consumer,
                        context
                    )
                )
        }

        /**
         * Decides locally, with no request. The consumer runs only when
         * hasPermissionPendingApproval is true; otherwise an error toast is shown if a context is
         * available.
         */
        fun getHasEditPermissionDetail(taskDetail: TaskDetailEntity?, context: Context?, consumer: (() -> Unit)?) {
            if (taskDetail?.hasPermissionPendingApproval == true) {
                consumer?.invoke()
            } else {
                if (context != null) {
                    val messages = context.getString(R.string.permission_has_pending_approval)

                    MISACommon.showToastError(context, messages)
                }

            }


        }

        /**
         * Opening the detail screen waits for the view-permission check.
         * NavigateToTaskDetailCallback receives the answer together with the activity, the IDs and
         * callBack.
         */
        fun navigateToTaskDetail(
            activity: BaseActivity<*>,
            taskID: Int?,
            type: String? = null,
            extraData: ExtraData? = null,
            callBack: ((isFocusUpdate: Boolean) -> Unit)
        ) {
            try {
                checkViewTaskDetail(taskID, NavigateToTaskDetailCallback(activity, taskID, type, extraData, callBack))
            } catch (e: Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Runs before a due-date change is saved. consumer(true) is called at once when delay
         * reasons are off, when the task had no end date, or when the new end is not after the old
         * one. If the new end is later, a ReasonDelayDialog opens with SaveDelayReasonAction,
         * which holds the range, the task and the consumer.
         */
        fun processHasDelayTime(
            rangeDateTimeEntity: RangeDateTimeEntity?,
            fragmentManager: FragmentManager?,
            taskDetail: TaskDetailEntity?,
            consumer: ((isSuccess: Boolean) -> Unit)?
        ) {
            try {
                // isHasDelayTime() is true only for a non-null task, so a null task takes the else
                // branch and is approved.
                if (taskDetail?.isHasDelayTime() == true) {
                    val oldDoneTime = taskDetail.endDate
                    if (oldDoneTime.isNullOrEmpty()) {
                        consumer?.invoke(true)
                        return
                    }
                    // An old end date that cannot be parsed returns without calling the consumer.
                    val convertOldDoneTime = DateTimeUtil.convertStringToDate(oldDoneTime) ?: return
                    // Moving the deadline from 17:00 to 18:00 on the same day counts as later and
                    // opens the dialog. Keeping it the same or moving it earlier approves straight
                    // away. A null fragmentManager means neither the dialog nor the consumer runs.
                    if (rangeDateTimeEntity?.endDate?.time?.after(convertOldDoneTime) == true) {
                        fragmentManager?.let {
                            val dialog =
                                ReasonDelayDialog.newInstance(SaveDelayReasonAction(rangeDateTimeEntity, taskDetail, consumer))
                            dialog.show(it)
                        }
                    } else {
                        consumer?.invoke(true)
                    }
                } else {
                    consumer?.invoke(true)
                }
            } catch (e: java.lang.Exception) {
                MISACommon.handleException(e)
            }
        }

        /**
         * Linear search by customFieldID that returns true on the first match and false for a null
         * list.
         */
        fun isExist(item: CustomFieldUpdate, list: ArrayList<CustomFieldUpdate>?): Boolean {
            if (list == null) return false
            list.forEach {
                if (item.customFieldID == it.customFieldID) {
                    return true
                }
            }
            return false
        }

        /**
         * Same search for the detail screen's list items, matched by customFieldId.
         */
        fun isExist(item: TaskDetailFragment.CustomFieldListWithListData, list: ArrayList<TaskDetailFragment.CustomFieldListWithListData>?): Boolean {
            if (list == null) return false
            list.forEach {
                if (item.customFieldId == it.customFieldId) {
                    return true
                }
            }
            return false
        }

        /**
         * Merges one field edit into the pending update list, then normalises every item in that
         * list for sending. Text is unquoted and linkified, and decimal and percent values get a
         * dot as the decimal mark. Each item takes the permissions of its matching display config.
         * LIST items with the same name and type as the edit take its listDataInList. The update
         * list must not be null.
         */
        fun processParamCustomField(
            listCustomFieldWithDataForUpdate: ArrayList<CustomFieldUpdate>?,
            customFieldUpdate: CustomFieldUpdate,
            listConfigCustomViewForDisplay: ArrayList<CustomField>,
        ) {
            // An item with the same ID takes the new value. If the edit's ID is not found anywhere
            // in the list, it is appended, and the loop stops at once so the list is not changed
            // while it is being iterated.
            if (listCustomFieldWithDataForUpdate!!.size > 0) {
                loop@ for (item in listCustomFieldWithDataForUpdate) {
                    if (item.customFieldID == customFieldUpdate.customFieldID) {
                        item.taskValue = customFieldUpdate.taskValue
                        continue@loop
                    }
                    // isExist scans the whole list, so a match further along is left for the loop
                    // to reach instead of being added twice.
                    val temp = isExist(customFieldUpdate, listCustomFieldWithDataForUpdate)
                    if (!temp) {
                        listCustomFieldWithDataForUpdate.add(customFieldUpdate)
                        break@loop
                    }
                }
            } else {
                listCustomFieldWithDataForUpdate.add(customFieldUpdate)
            }

            // Runs over every pending item, not just the one edited, so earlier edits are
            // normalised again on each call.
            loop@ for (item in listCustomFieldWithDataForUpdate) {
                item.isShow = true


                when (item.currentDataType) {
                    EnumCustomFieldDataType.TEXT.value -> {
                        // Only non-empty text is changed, and null or empty values are left as
                        // they are.
                        if (item.taskValue != null && item.taskValue!!.isNotEmpty()) {
                            //replace
                            item.taskValue?.let { newString ->
                                val pattern = "\"(.+)\""
                                // The greedy pattern keeps what lies between the first and last
                                // double quote on a line, so "\"hello\"" becomes hello.
                                var newString_Result: String? = newString.replace(pattern.toRegex(), "\$1")
                                // Each URL found is replaced everywhere it appears by a paragraph
                                // holding an anchor that opens in a new tab.
                                val listUrl = extractUrls(newString_Result ?: "")
                                listUrl?.forEach { url ->
                                    newString_Result = newString_Result?.replace(
                                        url,
                                        "<p><a href=\"$url\" target=\"_blank\">$url</a>   </p>"
                                    )
                                }
                                newString_Result?.let { Log.e("regex", it) }

                                // Line breaks become <br> after linkifying, so the value is sent
                                // as HTML.
                                item.taskValue = newString_Result?.replace("\n", "<br>")
                            }


                        }
                    }

                    EnumCustomFieldDataType.DECIMAL.value -> {
                        // This normalises to a dot decimal mark. "1.234,5", which has both marks,
                        // becomes "1234.5". "1.234", which has only a dot, becomes "1234" because
                        // the dot is treated as a thousands separator. "1,5" becomes "1.5".
                        item.taskValue =
                            if (item.taskValue?.contains(".") == true && item.taskValue?.contains(",") == true) item.taskValue?.replace(
                                ".",
                                ""
                            )?.replace(",", ".")
                            else if (item.taskValue?.contains(".") == true) item.taskValue?.replace(".", "")
                            else item.taskValue?.replace(",", ".")

                    }

                    EnumCustomFieldDataType.PERCENT.value -> {

                        // Percent values only swap a comma for a dot, so "12,5" becomes "12.5".
                        item.taskValue = item.taskValue?.replace(",", ".")
                    }
                }

                // Only the first config with the same customFieldID is used, and with no match the
                // permissions become null.
                val dataTagArray =
                    listConfigCustomViewForDisplay.filter { customFieldConfig -> customFieldConfig.customFieldID == item.customFieldID }
                item.permissions = dataTagArray.getOrNull(0)?.permissions
            }
            // LIST items are matched to the edit by name and data type rather than by ID, and
            // every match receives the edit's list data.
            val temp2 = listCustomFieldWithDataForUpdate.filter { it.currentDataType == EnumCustomFieldDataType.LIST.value }
            for (item in temp2) {
                if ((item.customFieldName == customFieldUpdate.customFieldName) && (item.currentDataType == customFieldUpdate.currentDataType)) {
                    item.listDataInList = customFieldUpdate.listDataInList
                }
            }
        }
    }
}
