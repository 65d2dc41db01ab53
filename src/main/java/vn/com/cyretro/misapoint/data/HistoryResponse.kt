package vn.com.cyretro.misapoint.data

import java.util.ArrayList

/**
 * mô tả lịch sử tích điểm
 *
 */
data class HistoryResponse(
    /**
     * tổng số bản ghi
     *
     */
    var totalItem: Int?= null,
    /**
     * danh sách lịch sử tích điểm
     *
     */
    var listItem: ArrayList<HistoryPointEntity>?=null
) {
}
