/*
 * Declares the contract between the points history screen and its presenter: the presenter fetches
 * one page of a user's history, and the view receives the response, which may be null.
 */
package vn.com.cyretro.misapoint.screens.historyaccumulatepoints

import vn.com.cyretro.misapoint.base.IBaseContact
import vn.com.cyretro.misapoint.data.HistoryResponse

interface HistoryAccumulatePointsContact : IBaseContact {
    interface View : IBaseContact.IView {
        fun getHistoryPromotionSuccess(response: HistoryResponse?)
    }

    interface Presenter : IBaseContact.IPresenter<View> {
        fun getHistoryPromotion(
            userId: String,
            pointType: Int? = 0,
            startDate: String? = null,
            endDate: String? = null,
            limit: Int? = 10,
            skip: Int? = 0
        )
    }
}
