/*
 * Defines the contract for reordering widgets. After a sort, the view either learns that the order
 * did not change or receives the resulting MobileWidget. callServiceSortItem takes no arguments,
 * so it works from state the presenter already holds.
 */
package vn.com.cyretro.tms.viewcontroller.main.overview

import java.util.ArrayList

import vn.com.cyretro.tms.base.IBasePresenter
import vn.com.cyretro.tms.base.IBaseView
import vn.com.cyretro.tms.entity.login.MobileWidget
import vn.com.cyretro.tms.entity.overview.WidgetDisplaySortEntity
import vn.com.cyretro.tms.entity.overview.WidgetSortItem

/**
 * Widget Sort Contract
 */
interface IWidgetSortContract {

    interface IWidgetSortView : IBaseView {
        fun onSortWithNoChange()
        fun onSortSuccess(mobileWidget: MobileWidget)
    }

    interface IWidgetSortPresenter : IBasePresenter {
        fun callServiceSortItem()
        /**
         * Takes the full item list together with the children of a block whose order has already
         * been set.
         */
        fun sortWidget(
            listAll: ArrayList<WidgetSortItem>,
            listChildInBlockAfterSort: ArrayList<WidgetDisplaySortEntity>
        )
    }
}
