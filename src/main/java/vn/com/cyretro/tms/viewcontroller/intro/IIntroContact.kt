/*
 * Groups the intro view and presenter contracts, each adding nothing to its base.
 */
package vn.com.cyretro.tms.viewcontroller.intro

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface IIntroContact {
    interface IIntroView : IBaseView

    interface IIntroPresenter : IBasePresenter
}
