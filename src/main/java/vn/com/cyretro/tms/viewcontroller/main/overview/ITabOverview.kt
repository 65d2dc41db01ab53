/*
 * Pairs an overview tab view, which adds nothing to the base view, with a presenter that reports
 * its rating-icon check through a no-argument callback.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

/**
 * Tab Overview Contract
 */
interface ITabOverview {

    interface ITabOverviewView : IBaseView

    interface ITabOverviewPresenter : IBasePresenter {
        fun checkShowIconRating(consumer: () -> Unit)
    }
}
