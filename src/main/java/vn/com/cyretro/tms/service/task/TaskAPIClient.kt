/*
 * Builds and caches Retrofit clients for the task endpoints, with RxJava2 call adapters and a Gson
 * converter for ISO dates over OkHttp. The newInstance overloads look up the shared
 * getAllApiClients map by class name, plus the timeout when one is given, and build a client only
 * on a miss. Each client verifies servers against the platform's default trust store and sends
 * every request through one shared interceptor that adds session, device and culture headers. The
 * path part of the base URL can come from DomainConfig, with a fixed task path used when none is
 * configured.
 */
package vn.com.cyretro.tms.service.task

import android.os.Build
import android.util.Log
import java.io.IOException
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import vn.com.cyretro.tms.DomainConfig
import vn.com.cyretro.tms.common.MISACommon
import vn.com.cyretro.tms.service.getAllApiClients
import vn.com.cyretro.tms.utils.AppPreferences
import vn.com.cyretro.tms.utils.CacheEnvironment
import vn.com.cyretro.tms.utils.CacheLanguage

object TaskAPIClient {
    /**
     * Always holds the service built by the latest newInstance call, whichever overload was used,
     * not necessarily the one the caller received from the cache.
     */
    var apiService: ITaskAPI? = null
    /**
     * Internal, so other code in the module can reuse this header-adding interceptor on its own
     * builders.
     */
    internal var interceptor: Interceptor = Interceptor { chain -> addSessionHeaders(chain) }

    /**
     * Internal so other clients in the module can install the same default-trust socket factory on
     * their builders.
     */
    internal fun addTrustCertificateOkHttpClient(client: OkHttpClient.Builder) {

        val myClientsTrustManager = trustManager

        // Install the platform default trust manager
        val sslContext = SSLContext.getInstance("SSL")
        // No key managers are passed, so the connection presents no client certificate.
        sslContext.init(null, arrayOf<TrustManager>(myClientsTrustManager), SecureRandom())

        // Create an ssl socket factory with that trust manager
        val sslSocketFactory = sslContext.socketFactory
        client.sslSocketFactory(sslSocketFactory, myClientsTrustManager)

    }

    private val valueLanguage: String
        get() {
            // Example: a stored "en-GB" fails this test and passes the second read, giving "en"; a
            // stored "vi" returns "vi" below.
            if (CacheLanguage.getString("CACHE_LANGUAGE", "vi")?.contains("vi") != true) {
                if (CacheLanguage.getString("CACHE_LANGUAGE", "en")?.contains("en") == true) {
                    return "en"
                }
                // Reached whenever the second read is null or lacks "en", for example "ja".
                return "de"
            }
            return "vi"
        }

    private val trustManager: X509TrustManager
        get() {
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory load the system's default CA store.
            trustManagerFactory.init(null as KeyStore?)
            // Throws NoSuchElementException if no X509TrustManager is produced.
            return trustManagerFactory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        }


    @Throws(IOException::class)
    private fun addSessionHeaders(chain: Interceptor.Chain): Response {
        val original = chain.request()
        // Every request gets the fresh cached session cookie and language, because this runs on
        // each call, not when the client is built.
        val request = original.newBuilder()
            .addHeader(
                "x-sessionid",
                AppPreferences.getStringDecrypt("COOKIE")
            )
            .header("AppVersion", "1")
            .header(
                "Content-Type",
                "DEFAULT_CONTENT_TYPE"
            )
            .header("DeviceOS", "Android")
            .header(
                "DeviceName",
                Build.MODEL
            )
            .header(
                "AppCode",
                "Task"
            )
            .header("DeviceId", MISACommon.getDeviceID())
            .header("x-culture", valueLanguage)
            .method(original.method, original.body)
            .build()
        // The language getter runs again here, separately from the header value above.
        Log.d("getValueLanguage", valueLanguage)
        return chain.proceed(request)
    }

    val baseUrl: String
        get() {
            var urlPart =
                DomainConfig.getCustomizeAPIPath(
                    "Task"
                )
            // A null customised path falls back to the default. Retrofit rejects a base URL that
            // does not end in "/", and this fallback already ends with one.
            if (urlPart == null) {
                urlPart = "/APIS/TaskMobileAPI/"
            }

            // The host and path are captured when the client is built, so later DomainConfig or
            // environment changes do not reach clients already in the cache.
            return CacheEnvironment.getHost("https://tms.example") + urlPart
        }

    fun newInstance(): ITaskAPI {
        val apiClient = getAllApiClients()[TaskAPIClient::class.java.name]
        // A value under this key that is not an ITaskAPI is ignored and overwritten below.
        if (apiClient != null && apiClient is ITaskAPI) {
            return apiClient
        }
        HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder()
        // Read and connect timeouts are both 30 seconds in this overload.
        builder.readTimeout(30, TimeUnit.SECONDS).connectTimeout(30, TimeUnit.SECONDS)
        this.addTrustCertificateOkHttpClient(builder)
        builder.addInterceptor(interceptor)
        this@TaskAPIClient.apiService = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(MISACommon.createGsonISODate()))
            .client(builder.build())
            .build()
            .create(ITaskAPI::class.java)
        getAllApiClients()[TaskAPIClient::class.java.name] = this@TaskAPIClient.apiService
        return apiService!!
    }

    fun newInstance(timeOut: Long): ITaskAPI {
        // Keyed by class name plus "_" and the timeout, so newInstance(60) and newInstance(120)
        // each build and keep their own client.
        val apiClient = getAllApiClients()["${TaskAPIClient::class.java.name}_$timeOut"]
        if (apiClient != null && apiClient is ITaskAPI) {
            return apiClient
        }
        HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.BODY
        val builder = OkHttpClient.Builder()
        // The timeout is taken in seconds for both the read and the connect phase.
        builder.readTimeout(timeOut, TimeUnit.SECONDS).connectTimeout(timeOut, TimeUnit.SECONDS)
        this.addTrustCertificateOkHttpClient(builder)
        builder.addInterceptor(interceptor)
        this@TaskAPIClient.apiService = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(MISACommon.createGsonISODate()))
            .client(builder.build())
            .build()
            .create(ITaskAPI::class.java)
        // Cached only under the timeout-specific key, separate from the plain class-name entry.
        getAllApiClients()["${TaskAPIClient::class.java.name}_$timeOut"] = this@TaskAPIClient.apiService
        return apiService!!
    }
}
