/*
 * Presenter contract for the description screen, adding nothing beyond IBasePresenter.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.adddescriptions

import vn.com.cyretro.tms.base.IBasePresenter

interface IAddDesciptionPresenter : IBasePresenter {
}
