package com.lansalor.app.utils.qrm.downloader

/**
 * Downloads a batch of audio files and reports one overall result through the callback.
 */
interface QrmDownloader {

    /**
     * The implementation moves from IDLE to PROCESSING on start, and to DONE after success,
     * failure or cancel.
     */
    enum class Status {
        STATUS_IDLE,
        STATUS_PROCESSING,
        STATUS_DONE
    }

    enum class Result {
        RESULT_SUCCESS,
        RESULT_FAILED
    }

    /**
     * Calls the [DownloadResponseCallback.onDownloadFinished] method when the download completes successfully or
     * fails
     */
    fun interface DownloadResponseCallback {
        fun onDownloadFinished(response: QrmDownloadResponse)
    }

    /**
     * Starts new QRM audio files download
     *
     * @param request the [QrmDownloadRequest] containing the data required to make the download request
     * @param listener the [DownloadResponseCallback] that will be called when the download is complete
     */
    fun start(request: QrmDownloadRequest, listener: DownloadResponseCallback)

    /**
     * The [Status] of the downloader
     */
    fun getStatus() : Status

    /**
     * Cancels ongoing download
     */
    fun cancel()
}
