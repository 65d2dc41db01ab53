package vn.com.cyretro.misapoint.screens.mypoint

import java.util.ArrayList

import vn.com.cyretro.misapoint.base.IBaseContact
import vn.com.cyretro.misapoint.data.HistoryResponse
import vn.com.cyretro.misapoint.data.PointEntity
import vn.com.cyretro.misapoint.data.PromotionEntity

interface MyPointContract {

	interface View : IBaseContact.IView {
		/**
		 * @return khi lấy danh sách điểm thành công về
		 */
		fun getPointSuccess(mPoint: PointEntity?)

		/**
		 * @return khi lấy danh sách khuyến mại gợi ý thành công về
		 */
		fun getRecommendPromotionSuccess(list: ArrayList<PromotionEntity>)

		/**
		 * @return khi lịch sử điểm thành công về
		 */
		fun getHistorySuccess(res: HistoryResponse?)
	}

	interface Presenter : IBaseContact.IPresenter<View> {

		/**
		 * @return Gọi api lấy điểm của khách hàng
		 */
		fun getPoint(userId: String, username: String?)

		/**
		 * @return Gọi api lấy khuyến mại gợi ý
		 */
		fun getRecommendPromotion(productCode: String, point: Int)

		/**
		 * @return Gọi api lấy lịch sử điểm
		 */
		fun getHistory(userId: String)
	}
}
