/*
 * Groups an empty view contract and an empty presenter contract, each adding nothing to its base
 * interface.
 */
package vn.com.cyretro.tms.viewcontroller.main.more.infoapp

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView

interface IInfoApplicationContact {
    interface IInfoApplicationView: IBaseView {

    }

    interface IInfoApplicationPresenter: IBasePresenter {

    }
}
