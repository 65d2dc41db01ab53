/*
 * An empty presenter that gives the container fragment the presenter type it needs.
 */
package vn.com.cyretro.tms.viewcontroller.main.notifications.notifysetting

import vn.com.cyretro.tms.base.IBasePresenter

class NotifySettingContainerPresenter : IBasePresenter {
}
