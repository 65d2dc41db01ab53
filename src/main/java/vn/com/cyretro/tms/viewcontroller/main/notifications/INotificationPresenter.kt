/*
 * Notification actions a screen can ask its presenter for: load notifications for a parameter,
 * mark all read, send an update, mark one viewed.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.entity.notification.ListNotificationParam

interface INotificationPresenter : IBasePresenter {
    fun getListNotification(body: ListNotificationParam, isRefreshData: Boolean = false)
    fun markAllAsRead()

    fun notificationUpdate()

    fun updateNotificationIsViewed(id: String)
}
