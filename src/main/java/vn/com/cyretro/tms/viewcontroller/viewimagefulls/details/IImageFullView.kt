/*
 * View contract for the full-file screen; it adds nothing to IBaseView.
 */
package vn.com.cyretro.tms.viewcontroller.viewimagefulls.details

import vn.com.cyretro.tms.base.IBaseView

interface IImageFullView : IBaseView
