package vn.com.cyretro.tms.entity.notification

import java.util.ArrayList

data class ListNotificationDataEntity(
    var NumberDisplay: Int? = null,
    var Data: ArrayList<NotificationEntity>? = arrayListOf()
)
