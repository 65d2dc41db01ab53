// Stand-in for PRDownloader's listener interfaces and Progress: told when a download starts, pauses, is cancelled,
// progresses, completes or fails.
package com.downloader

fun interface OnStartOrResumeListener {
    fun onStartOrResume()
}

fun interface OnPauseListener {
    fun onPause()
}

fun interface OnCancelListener {
    fun onCancel()
}

fun interface OnProgressListener {
    fun onProgress(progress: Progress)
}

interface OnDownloadListener {
    fun onDownloadComplete()
    fun onError(error: Error)
}

/** Bytes written so far and the whole size (-1 when the server does not say). */
class Progress(val currentBytes: Long, val totalBytes: Long)

/** Why a download failed: a server answer that is not 2xx, or a connection/file problem. */
class Error(val isServerError: Boolean, val isConnectionError: Boolean, val message: String?)
