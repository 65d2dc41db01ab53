// Stand-in for PRDownloader's DownloadRequestBuilder: what download(url, dirPath, fileName) returns until build().
package com.downloader

class DownloadRequestBuilder(private val url: String, private val dirPath: String?, private val fileName: String?) {
    fun build(): DownloadRequest = DownloadRequest(url, dirPath, fileName)
}
