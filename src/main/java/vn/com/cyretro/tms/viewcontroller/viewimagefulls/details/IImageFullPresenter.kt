/*
 * Contract for the full-file view screen's presenter; it adds nothing to IBasePresenter.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls.details

import vn.com.cyretro.tms.base.IBasePresenter

interface IImageFullPresenter : IBasePresenter
