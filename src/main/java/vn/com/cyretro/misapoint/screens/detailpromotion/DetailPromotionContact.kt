/*
 * Contract between the promotion detail presenter and its view. The presenter starts the detail,
 * recommendation and voucher exchange requests, and the view receives each outcome through the
 * matching callback.
 */
package vn.com.cyretro.misapoint.screens.detailpromotion

import vn.com.cyretro.misapoint.base.IBaseContact
import vn.com.cyretro.misapoint.data.ExchangeVoucherParam
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.VoucherEntity

interface DetailPromotionContact {
    interface View : IBaseContact.IView {
        fun getDetailSuccess(res: PromotionEntity?)
        fun getRecommendPromotionSuccess(list: ArrayList<PromotionEntity>)

        fun exchangeVoucherSuccess(res: VoucherEntity)
        /**
         * Receives the server error code, or 999 when the presenter has none.
         */
        fun exchangeVoucherFail(errorCode: Int)
    }

    interface Presenter : IBaseContact.IPresenter<View> {
        fun getDetailPromotion(id: Int, misaId: String)
        fun getRecommendPromotion(productCode: String, point: Int)

        fun exchangeVoucher(body: ExchangeVoucherParam)
    }
}
