/*
 * Pairs the presenter and view sides of the unit picker. The view's onSuccessAllOU receives the
 * list that getAllOU requests, and both default to doing nothing.
 */
package vn.com.cyretro.tms.viewcontroller.main.tasks.taskdetails.chooseunit

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.OrganizationEntity

interface IChooseMoreUnitContract {
    interface IChooseMoreUnitPresenter: IBasePresenter {
        fun getAllOU() {}
    }

    interface IChooseMoreUnitView: IBaseView {
        fun onSuccessAllOU(data: ArrayList<OrganizationEntity?>?) {}
    }
}
