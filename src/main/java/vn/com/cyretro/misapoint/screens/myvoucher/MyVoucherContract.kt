package vn.com.cyretro.misapoint.screens.myvoucher

import vn.com.cyretro.misapoint.base.IBaseContact
import vn.com.cyretro.misapoint.data.VoucherResponse

interface MyVoucherContract {

    interface View : IBaseContact.IView {
        /**
         * @return khi lấy danh sách voucher theo loại thành công về
         */
        fun getVoucherSuccess(type: Int, response: VoucherResponse?)
    }

    interface Presenter : IBaseContact.IPresenter<View> {
        /**
         * @return Gọi api lấy danh sách voucher của người dùng theo loại
         */
        fun getVoucher(type: Int, limit: Int, skip: Int)
    }
}
