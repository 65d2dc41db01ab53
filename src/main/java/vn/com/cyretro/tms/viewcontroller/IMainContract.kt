/*
 * Pairs the main screen's view and presenter. The presenter registers a device token, checks
 * whether an update is required and marks notifications viewed by id. The view exposes a callback
 * taking the update-check result.
 */
package vn.com.cyretro.tms.viewcontroller

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface IMainContract {
    interface IMainView : IBaseView {

        /**
         *
         * @Param isRequireUpdate [Boolean]
         */
        fun checkRequireUpdateSuccess(isRequireUpdate: Boolean)
    };

    interface IMainPresenter : IBasePresenter {

        /**
         *
         * @Param token [String]
         */
        fun registerDevice(token: String)

        fun checkRequireUpdate()

        /**
         * @Param id [String]
         */
        fun updateNotificationIsViewed(id:String)

        /**
         * @Param id [String]
         */
        fun updateNotificationIsViewedByPush(id: String)
    }
}
