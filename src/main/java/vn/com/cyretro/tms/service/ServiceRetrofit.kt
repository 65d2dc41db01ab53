/*
 * Builds and caches the Retrofit client for IServiceAPI. The cache lives in getAllApiClients(),
 * keyed by this object's class name. newInstance therefore reuses one client per saved server
 * environment and builds a new one against the current host when none is stored, while
 * setApiService replaces or clears the stored entry.
 */
package vn.com.cyretro.tms.service

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import vn.com.cyretro.tms.DomainConfig
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.service.task.TaskAPIClient
import vn.com.cyretro.tms.utils.CacheEnvironment

/**
 * Client của API tài khoản, thông báo, phiên bản (IServiceAPI)
 */
object ServiceRetrofit {
    private var apiService: IServiceAPI? = null

    /**
     * Địa chỉ server (không có đường dẫn API), ví dụ để ghép link avatar, link tải file
     */
    val baseUrl: String
        get() = CacheEnvironment.getHost("https://tms.example")

    /**
     * Falls back to the default platform path when DomainConfig gives no custom one; getHost
     * strips the host's trailing slash, so the path supplies the separators.
     */
    private val apiUrl: String
        get() = baseUrl + (DomainConfig.getCustomizeAPIPath("Platform") ?: "/APIS/PlatformAPI/")

    /**
     * Gán lại client; null để lần gọi newInstance() sau tạo client mới
     */
    fun setApiService(service: IServiceAPI?) {
        apiService = service
        getAllApiClients()[ServiceRetrofit::class.java.name] = service
    }

    fun newInstance(): IServiceAPI {
        val apiClient = getAllApiClients()[ServiceRetrofit::class.java.name]
        // A stored null, or an entry of another type, falls through to building a new client.
        if (apiClient != null && apiClient is IServiceAPI) {
            return apiClient
        }
        HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder()
        builder.readTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS)
        TaskAPIClient.addTrustCertificateOkHttpClient(builder)
        builder.addInterceptor(TaskAPIClient.interceptor)
        this@ServiceRetrofit.apiService = Retrofit.Builder()
            .baseUrl(apiUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(MISACommon.createGsonISODate()))
            .client(builder.build())
            .build()
            .create(IServiceAPI::class.java)
        // Stored under the same key newInstance reads, so later calls for this environment reuse
        // it.
        getAllApiClients()[ServiceRetrofit::class.java.name] = this@ServiceRetrofit.apiService
        return apiService!!
    }
}
