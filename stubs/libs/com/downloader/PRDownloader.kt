// Stand-in for PRDownloader's PRDownloader: keeps the timeouts given at initialize and starts downloads built from
// (url, dirPath, fileName).
package com.downloader

import android.content.Context
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object PRDownloader {
    internal var client: OkHttpClient = OkHttpClient()
        private set

    @JvmStatic
    fun initialize(context: Context) {
        initialize(context, PRDownloaderConfig.newBuilder().build())
    }

    @JvmStatic
    fun initialize(context: Context, config: PRDownloaderConfig) {
        client = OkHttpClient.Builder()
            .readTimeout(config.readTimeout.toLong(), TimeUnit.MILLISECONDS)
            .connectTimeout(config.connectTimeout.toLong(), TimeUnit.MILLISECONDS)
            .build()
    }

    @JvmStatic
    fun download(url: String, dirPath: String?, fileName: String?): DownloadRequestBuilder =
        DownloadRequestBuilder(url, dirPath, fileName)
}
