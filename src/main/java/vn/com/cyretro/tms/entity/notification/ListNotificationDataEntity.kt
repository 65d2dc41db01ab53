/*
 * Pairs a NumberDisplay count with a Data list of notifications, both mapped by Gson.
 */
package vn.com.cyretro.tms.entity.notification

import java.util.ArrayList
import com.google.gson.annotations.SerializedName

data class ListNotificationDataEntity(
    @SerializedName("NumberDisplay") var numberDisplay: Int? = null,
    @SerializedName("Data") var data: ArrayList<NotificationEntity>? = arrayListOf()
)
