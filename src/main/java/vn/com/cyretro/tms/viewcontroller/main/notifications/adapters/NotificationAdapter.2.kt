package vn.com.cyretro.tms.viewcontroller.main.notifications.adapters

import android.content.Context
import android.view.View
import com.google.gson.Gson
import vn.com.cyretro.tms.R
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewAdapter
import vn.com.cyretro.tms.customview.recyclerviews.ExtRecyclerViewHolder
import vn.com.cyretro.tms.entity.notification.NotificationEntity
import vn.com.cyretro.tms.entity.notification.NotificationRawDataEntity
import java.lang.reflect.Type
import java.util.Locale

class NotificationAdapter(private val context: Context) :
    ExtRecyclerViewAdapter<NotificationEntity, NotificationAdapter.ViewHolder>() {
    private var rawDataEntity: NotificationRawDataEntity? = null
    private lateinit var listGroup: java.util.ArrayList<String>

    class ViewHolder(view: View) : ExtRecyclerViewHolder(view)

    /**
     * Builds the display text of a grouped notification; the count of other senders
     * is shown only when more than one distinct sender is involved.
     */
    private fun getNotificationTypeGroupContent(data: NotificationEntity): String {
        var result = ""
        try {
            if (data.rawData != null) {
                val json = Gson().toJsonTree(data.rawData).asJsonArray.toString()
                val itemType: Type =
                    NotificationAdapterGetNotificationTypeGroupContentRawDataClosure1x1().type
                val notificationListData =
                    MISACommon.convertJsonToList<NotificationRawDataEntity>(json, itemType)
                rawDataEntity = notificationListData?.get(0)
                listGroup = java.util.ArrayList<String>()
                if (notificationListData != null) {
                    for (e in notificationListData!!) {
                        if (!listGroup.contains(e.senderID)) {
                            listGroup.add(e.senderID ?: continue)
                        }
                    }
                }

                if (data.action?.lowercase(Locale.getDefault()) == "Group_Project_Add_Tasks".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_project_add_tasks).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_project_add_tasks).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.size,
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Project_Remove_Users".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_project_remove_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_project_remove_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.size,
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Department_Remove_Users".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_department_remove_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.departmentName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_department_remove_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.size,
                            notificationListData?.get(0)?.rawData?.departmentName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Project_Add_Users".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_project_add_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_project_add_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.size,
                            notificationListData?.get(0)?.rawData?.projectName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Department_Add_Users".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_department_add_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            data.groupRawData?.departmentName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_department_add_users).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.size,
                            data.groupRawData?.departmentName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_UpdateInMyTaskAssigner".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_update_task_assigner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_update_task_assigner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_UpdateInMyTaskInvolved".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_update_task_involved).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_update_task_involved).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_UpdateInMyTaskAssignee".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_update_task_assignee).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_update_task_assignee).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_CommentInMyTaskAssignee".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_comment_assignee).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_comment_assignee).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_CommentInMyTaskAssigner".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_comment_assigner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_comment_assigner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_CommentInMyTaskInvolved".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_comment_involved).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_comment_involved).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_CommentInMyTaskOwner".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_comment_owner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_comment_owner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                } else if (data.action?.lowercase(Locale.getDefault()) == "Group_Task_UpdateInMyTaskOwner".lowercase(
                        Locale.getDefault()
                    )
                ) {
                    result = if (listGroup.size > 1) {

                        context.getString(R.string.tms_group_task_update_task_owner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.let { it.size - 1 },
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )

                    } else {
                        context.getString(R.string.tms_task_update_task_owner).format(
                            notificationListData?.get(0)?.senderName ?: "",
                            notificationListData?.get(0)?.rawData?.taskName ?: ""
                        )
                    }
                }


            }
        } catch (ex: Exception) {
            MISACommon.handleException(ex)
        }
        return result
    }

}
