/*
 * Outcomes the notification presenter reports to its screen: list load success with its refresh
 * flag or failure, the mark-all result, and shimmer loading.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications

import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.notification.ListNotificationDataEntity

interface INotificationView : IBaseView {
    fun getListNotificationFail()
    fun getListNotificationSuccess(data: ListNotificationDataEntity, isRefreshData: Boolean)

    fun markAllAsDone(isSuccess: Boolean)

    /**
     * hiệu ứng loading
     */
    fun setShimmerLoading(isVisible: Boolean)
}
