package vn.com.cyretro.tms.service

import vn.com.cyretro.tms.utils.CacheEnvironment

/**
 * Các API client đã tạo (TaskAPIClient, MiscAPIClient, ServiceRetrofit), theo tên class của client.
 * Mỗi môi trường (URL_ENVIRONMENT) có bộ client riêng: đổi môi trường thì client được tạo lại với địa chỉ mới.
 */
private val apiClientsByEnvironment = HashMap<String, HashMap<String, Any?>>()

@Synchronized
fun getAllApiClients(): HashMap<String, Any?> {
    val environment = CacheEnvironment.getString(CacheEnvironment.KEY_URL_ENVIRONMENT).orEmpty()
    return apiClientsByEnvironment.getOrPut(environment) { HashMap() }
}
