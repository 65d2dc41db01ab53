/*
 * Presenter returned by TaskFilterFragment, implementing IBasePresenter with no members.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.filters

import vn.com.cyretro.tms.base.IBasePresenter

class TaskFilterPresenter() : IBasePresenter {
}
