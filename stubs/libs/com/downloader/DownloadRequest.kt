// Stand-in for PRDownloader's DownloadRequest: downloads the url with OkHttp into dirPath/fileName on a background
// call and reports start, progress, completion or error to its listeners on the main thread; cancel() stops it.
package com.downloader

import android.os.Handler
import android.os.Looper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

class DownloadRequest internal constructor(
    private val url: String,
    private val dirPath: String?,
    private val fileName: String?
) {
    private val main = Handler(Looper.getMainLooper())
    private var onStartOrResume: OnStartOrResumeListener? = null
    /**
     * This stub stores the pause listener but never calls it, since it cannot pause. PRDownloader
     * calls it when PRDownloader.pause stops the download.
     */
    private var onPause: OnPauseListener? = null
    private var onCancel: OnCancelListener? = null
    private var onProgress: OnProgressListener? = null
    private var call: Call? = null

    fun setOnStartOrResumeListener(listener: OnStartOrResumeListener) = apply { onStartOrResume = listener }
    fun setOnPauseListener(listener: OnPauseListener) = apply { onPause = listener }
    fun setOnCancelListener(listener: OnCancelListener) = apply { onCancel = listener }
    fun setOnProgressListener(listener: OnProgressListener) = apply { onProgress = listener }

    fun cancel() {
        call?.cancel()
        main.post { onCancel?.onCancel() }
    }

    /**
     * This stub returns the request itself and always writes the file from its first byte.
     * PRDownloader's start returns the download id, which pause, resume and cancel take, and it
     * resumes a paused download where it stopped.
     */
    fun start(listener: OnDownloadListener): DownloadRequest {
        if (dirPath == null || fileName == null) {
            main.post { listener.onError(Error(false, false, "no target file")) }
            return this
        }
        val target = File(dirPath, fileName)
        main.post { onStartOrResume?.onStartOrResume() }
        val newCall = PRDownloader.client.newCall(Request.Builder().url(url).build())
        call = newCall
        newCall.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                if (!call.isCanceled()) main.post { listener.onError(Error(false, true, e.message)) }
            }

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (!it.isSuccessful) {
                        main.post { listener.onError(Error(true, false, "HTTP ${it.code}")) }
                        return
                    }
                    try {
                        val body = it.body ?: throw IOException("empty body")
                        val total = body.contentLength()
                        target.parentFile?.mkdirs()
                        var written = 0L
                        body.byteStream().use { input ->
                            target.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    output.write(buffer, 0, n)
                                    written += n
                                    val progress = Progress(written, total)
                                    main.post { onProgress?.onProgress(progress) }
                                }
                            }
                        }
                        main.post { listener.onDownloadComplete() }
                    } catch (e: IOException) {
                        target.delete()
                        if (call.isCanceled()) return
                        main.post { listener.onError(Error(false, true, e.message)) }
                    }
                }
            }
        })
        return this
    }
}
