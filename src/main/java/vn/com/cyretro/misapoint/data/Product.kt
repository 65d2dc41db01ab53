/*
 * Holds compile-time string constants, one per product, whose values are display labels, mostly in
 * Vietnamese, rather than short codes; nothing here maps, lists or validates them.
 */
package vn.com.cyretro.misapoint.data

/**
 * mô tả sản phẩm có ở misa

 */
object Product {
    /**
     * Because these are const val, each value is copied into the code that reads it, so a changed
     * string reaches callers only once they are recompiled.
     */
    const val AMIS = "AMIS.VN"
    const val BANK = "Phần mềm MISA BANKHUB"
    const val CUK = "CUKCUK.VN"
    const val ESIGN = "Dịch vụ chữ ký số điện tử eSign"
    const val MEIN = "Quản lý phát hành hóa đơn"
    const val ME_INBOT = "Phân tích hóa đơn đầu vào"
    const val MSHO = "Phần mềm quản lý cửa hàng"
    const val MTAX = "Phần mềm kê khai thuế online"
    const val PLATFORM_ACABIZ = "AMIS Acabiz"

    /**
     * The PLATFORM_ prefix groups these only by name, and nothing in the object lists them.
     */
    const val PLATFORM_ACCOUNTING = "AMIS Kế toán"
    const val PLATFORM_AIMKT = "AMIS aiMarketing"
    const val PLATFORM_AMS = "AMIS Tài sản"
    const val PLATFORM_BOOKINGROOM = "AMIS Phòng họp"
    const val PLATFORM_CRM = "AMIS Bán hàng"
    const val PLATFORM_DOCUMENT = "AMIS Ghi chép"
    const val PLATFORM_EMPLOYEESELFSERVICE = "AMIS Nhân Viên"
    const val PLATFORM_EMPLOYEESPROFILE = "AMIS Quan hệ lao động"
    const val PLATFORM_MISAIVAN = "AMIS BHXH"
    const val PLATFORM_NEWSFEED = "AMIS Mạng xã hội"
    const val PLATFORM_PAYROLL = "AMIS Tiền Lương"
    const val PLATFORM_RECRUITMENT = "AMIS Tuyển dụng"
    const val PLATFORM_TASK = "AMIS Công việc"
    const val PLATFORM_TIMESHEET = "AMIS Chấm Công"
    const val PLATFORM_WESIGN = "AMIS WESIGN"


    /**
     * Kotlin string equality is exact, so any match against these values depends on identical
     * case, spacing and diacritics.
     */
    const val REMOTESIGNING = "eSign Remote Signing"
    const val SME = "MISA SME.NET"
    const val STAB = "Phần mềm MISA StartBooks"
}
