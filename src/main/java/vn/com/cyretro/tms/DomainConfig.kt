package vn.com.cyretro.tms

/**
 * Đường dẫn API riêng của từng ứng dụng (AppCode) trên server
 */
object DomainConfig {

    private val customizeAPIPaths = hashMapOf(
        "Task" to "/APIS/TaskMobileAPI/",
        "Platform" to "/APIS/PlatformAPI/"
    )

    /**
     * Lấy đường dẫn API theo AppCode, null nếu AppCode không có đường dẫn riêng
     */
    fun getCustomizeAPIPath(appCode: String?): String? {
        return customizeAPIPaths[appCode]
    }
}
