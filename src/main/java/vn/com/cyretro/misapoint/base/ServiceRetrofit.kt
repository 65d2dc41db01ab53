/*
 * Builds one IApiService on the first newInstance call and caches it for later calls. That first
 * call sets up an OkHttp client with body logging, 60-second timeouts and a header interceptor,
 * then Retrofit with the Gson and RxJava 2 adapters. The base URL is read from the cache only at
 * creation. Header values are read on every request, so new keys take effect without a rebuild.
 * clearAllApis cancels calls on that client.
 */
package vn.com.cyretro.misapoint.base

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import vn.com.cyretro.misapoint.common.MISACommon

object ServiceRetrofit {

    var httpClient: OkHttpClient? = null
    var apiService: IApiService? = null

    private fun getBaseUrl(context: Context): String {
        val baseUrl =
            MISACommon.getString(
                "CACHE_PATH_URL_MPOINT",
                PathService.PATH_Base_URL_Test,
                context
            )
        // Covers a null from the cache lookup by falling back to the test URL.
        return baseUrl ?: PathService.PATH_Base_URL_Test
    }

    fun clearAllApis() {
        // Cancels both queued and running calls; does nothing before the first newInstance, while
        // httpClient is null.
        httpClient?.dispatcher?.cancelAll()
    }

    fun newInstance(context: Context): IApiService {
        return if (apiService != null) {
            // Once cached, the service keeps the base URL read on first creation even if
            // CACHE_PATH_URL_MPOINT changes later.
            apiService!!
        } else {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // Keep credentials out of the request log
            httpLoggingInterceptor.redactHeader("x-api-key")
            httpLoggingInterceptor.redactHeader("Authorization")
            httpClient = OkHttpClient()
            val httpBuilder: OkHttpClient.Builder = OkHttpClient.Builder().retryOnConnectionFailure(true)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)

            // Application interceptors run in the order they are added, so this logs each request
            // before the header interceptor below adds its headers.
            httpBuilder.addInterceptor(httpLoggingInterceptor)
            // Attach the API key, device type and authorization headers to every request
            httpBuilder.addInterceptor { chain ->
                val original = chain.request()
                val authToken =
                    MISACommon.getString("CACHE_X_API_KEY_MPOINT", context = context)
                val requestBuilder: Request.Builder = original.newBuilder()
                    .addHeader("x-api-key", authToken ?: "")
                    .addHeader("x-client-device", "mobile")
                val authorization=
                    MISACommon.getString("CACHE_AUTHORIZATION_MPOINT", context = context)
                requestBuilder.addHeader(
                    "Authorization", authorization
                        ?: ""
                )

                // The method and body are copied unchanged; only the added headers differ from the
                // original request.
                val request = requestBuilder.method(original.method, original.body)
                    .build()
                chain.proceed(request)
            }

            httpClient = httpBuilder.build()
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(getBaseUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient).build()
            apiService = retrofit.create(IApiService::class.java)
            apiService!!
        }
    }
}
