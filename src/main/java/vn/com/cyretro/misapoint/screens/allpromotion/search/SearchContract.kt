/*
 * Pairs a presenter that takes a PromotionParam search query with a view that receives the
 * matching PromotionEntity list.
 */
package vn.com.cyretro.misapoint.screens.allpromotion.search

import vn.com.cyretro.misapoint.base.IBaseContact
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.PromotionParam

interface SearchContract {
    interface Presenter : IBaseContact.IPresenter<View> {
        fun getPromotion(param: PromotionParam)

    }

    interface View : IBaseContact.IView {
        fun getPromotionSuccess(pageData: ArrayList<PromotionEntity>)
    }
}
