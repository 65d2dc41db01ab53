/*
 * Defines the contract between the main screen's view and its presenter. The presenter declares
 * requests for rules, points, user information, top promotions, recommended promotions and a
 * service call. The View declares success callbacks named to pair with these requests, and
 * getHealService has no matching callback.
 */
package vn.com.cyretro.misapoint.screens.main

import java.util.ArrayList
import vn.com.cyretro.misapoint.base.IBaseContact
import vn.com.cyretro.misapoint.data.PointEntity
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.PromotionTopEntity
import vn.com.cyretro.misapoint.data.UserInformation

interface MainContact : IBaseContact {
    interface View : IBaseContact.IView {
        fun getPointSuccess(mPoint: PointEntity?)
        fun getUserInformationSuccess(user: UserInformation?)
        fun getRulesSuccess(link: String?)
        fun getPromotionTopSuccess(response: PromotionTopEntity?)
        fun getRecommendPromotionSuccess(list: ArrayList<PromotionEntity>)
    }

    interface Presenter : IBaseContact.IPresenter<View> {
        fun getRules()
        fun getPoint(userId: String, username: String?)
        fun getUserInformation(token: String)
        fun getHealService()
        fun getPromotionTop(productCode: String?, misaID: String)
        /**
         * Takes a product code and a point count, while getPromotionTop takes a nullable product
         * code and an identifier.
         */
        fun getRecommendPromotion(productCode: String, point: Int)

    }
}
