package vn.com.cyretro.misapoint.data

/**
 * mô tả thông tin điểm của user
 *
 */
data class PointEntity(
    /**
     * ngày hết hạn
     *
     */
    var expiredDate: String?= null,
    /**
     * điểm khả dụng
     *
     */
    var pointAvaliable: Int?= null,
    /**
     * điểm tạm tính
     *
     */
    var temporarilyPoints: Int?= null,
    /**
     * id  người dùng
     *
     */
    var userID: String?= null
) {
}
