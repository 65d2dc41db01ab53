/*
 * Defines the view–presenter contract for the promotion list. Each presenter request takes a
 * PromotionParam, and View has two success callbacks that pair with the two request methods.
 */
package vn.com.cyretro.misapoint.screens.allpromotion

import vn.com.cyretro.misapoint.base.IBaseContact
import vn.com.cyretro.misapoint.data.PromotionEntity
import vn.com.cyretro.misapoint.data.PromotionParam

interface AllPromotionContact {

    interface View: IBaseContact.IView{
        fun getPromotionSuccess(list: ArrayList<PromotionEntity>)
        fun getPromotionByPointSuccess(response: ArrayList<PromotionEntity>)
    }

    interface Presenter: IBaseContact.IPresenter<View> {
        fun getPromotion(param: PromotionParam)
        fun getPromotionByPoint(param: PromotionParam)
    }
}
