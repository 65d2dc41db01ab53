/*
 * Builds the Retrofit service for IApiService. Each newInstance call creates a new OkHttpClient
 * with 60-second timeouts and retry on connection failure, and stores it in httpClient. The base
 * URL comes from default shared preferences, falling back to PATH_BASE_URL. Responses are parsed
 * with Gson, and calls can return RxJava 2 types.
 */
package vn.com.telrezo.check_update.checkupdate.service

import android.content.Context
import android.preference.PreferenceManager
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RequestService {

    const val PATH_BASE_URL = "https://store-detail.example/"
    const val PATH_DETAIL_APP = "api/v1/apps/{store}/{packageName}"

    /** Khoá cache địa chỉ service, không có thì dùng PATH_BASE_URL */
    const val CACHE_PATH_URL_CHECK_UPDATE = "CACHE_PATH_URL_CHECK_UPDATE"

    /**
     * Replaced on every newInstance call, so it holds the last client built.
     */
    var httpClient: OkHttpClient? = null

    private fun getBaseUrl(context: Context?): String {
        // With no context, the default URL is used without touching preferences.
        if (context == null) return PATH_BASE_URL
        // A cached URL replaces the default, and a read error or null value falls back to it.
        // Retrofit rejects a base URL whose path does not end in '/'.
        return try {
            PreferenceManager.getDefaultSharedPreferences(context)
                .getString(CACHE_PATH_URL_CHECK_UPDATE, PATH_BASE_URL) ?: PATH_BASE_URL
        } catch (e: Exception) {
            PATH_BASE_URL
        }
    }

    fun newInstance(context: Context? = null): IApiService {
        val httpBuilder: OkHttpClient.Builder = OkHttpClient.Builder().retryOnConnectionFailure(true)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
        httpClient = httpBuilder.build()
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl(context))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(httpClient!!).build()
        return retrofit.create(IApiService::class.java)
    }
}
