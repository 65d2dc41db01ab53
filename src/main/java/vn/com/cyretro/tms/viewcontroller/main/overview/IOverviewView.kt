package vn.com.cyretro.tms.viewcontroller.main.overview

import vn.com.cyretro.tms.base.IBaseView

/**
 * Main Overview View
 */
interface IOverviewView : IBaseView
