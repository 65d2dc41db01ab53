package vn.com.cyretro.tms.viewcontroller.main.notifications

import com.google.gson.reflect.TypeToken
import vn.com.cyretro.tms.entity.notification.NotificationRawDataEntity

/**
 * Subclassing TypeToken keeps the generic list type available to Gson at runtime.
 */
class LoadedRawDataListTypeToken : TypeToken<ArrayList<NotificationRawDataEntity>>()
