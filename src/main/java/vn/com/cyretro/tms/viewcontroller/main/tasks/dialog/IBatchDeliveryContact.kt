/*
 * Pairs empty view and presenter contracts for batch delivery on the app's base interfaces.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.dialog

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface IBatchDeliveryContact {
    interface IBatchDeliveryView : IBaseView {

    }
    interface IBatchDeliveryPresenter : IBasePresenter {

    }
}
