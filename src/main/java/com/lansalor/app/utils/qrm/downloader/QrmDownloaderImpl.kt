/*
 * Downloads a list of audio files through the system DownloadManager and reports a single
 * QrmDownloadResponse when all of them finish or any of them fails. start registers a completion
 * receiver, enqueues one request per file and tracks the returned ids. Each completion broadcast
 * is checked by querying that download's status: success removes its id, and failure cancels
 * everything. setDownloadResult unregisters the receiver, marks the status done and calls the
 * listener, and its receiverRegistered guard makes it act once per start.
 */
package com.lansalor.app.utils.qrm.downloader

import android.app.Application
import android.app.DownloadManager
import android.content.IntentFilter
import android.net.Uri

import androidx.core.content.getSystemService

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.doorbell.AudioFileInfo
import com.lansalor.logger.ArloLog

import java.io.File
import java.util.ArrayList

class QrmDownloaderImpl : QrmDownloader, QRMDownloadBroadcastReceiver.FileDownloadListener {

    private val receiver = QRMDownloadBroadcastReceiver()
    private val receiverEventFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
    private var status = QrmDownloader.Status.STATUS_IDLE
    private var listener: QrmDownloader.DownloadResponseCallback? = null
    private var appContext: Application? = null
    private var fileInfoList = ArrayList<AudioFileInfo>()
    /**
     * Ids still awaiting a successful completion; success is reported only when the last one is
     * removed.
     */
    private val downloadIds = ArrayList<Long>()
    /**
     * Set before startDownload runs, so a cancel triggered there still delivers a FAILED result;
     * cleared by setDownloadResult.
     */
    private var receiverRegistered = false

    /**
     * See [QrmDownloader.start]
     */
    override fun start(request: QrmDownloadRequest, listener: QrmDownloader.DownloadResponseCallback) {
        this.listener = listener
        appContext = request.app

        receiver.listener = this
        fileInfoList = request.fileInfoList
        // Registered before anything is enqueued, so early completion broadcasts reach this
        // listener.
        appContext?.registerReceiver(receiver, receiverEventFilter)
        receiverRegistered = true

        // With an empty list nothing is enqueued and no completion arrives, so the result is
        // set here.
        startDownload(request.fileInfoList)
        status = QrmDownloader.Status.STATUS_PROCESSING
        ArloLog.d(TAG, "start downloading for $request")
        if (request.fileInfoList.isEmpty()) {
            setDownloadResult(QrmDownloader.Result.RESULT_SUCCESS)
        }
    }

    /**
     * See [QrmDownloader.cancel]
     */
    override fun cancel() {
        cancelAllDownloads()
        setDownloadResult(QrmDownloader.Result.RESULT_FAILED)
        ArloLog.d(TAG, "downloading has been canceled")
    }

    /**
     * See [QrmDownloader.getStatus]
     */
    override fun getStatus(): QrmDownloader.Status {
        return status
    }

    /**
     * See [QRMDownloadBroadcastReceiver.FileDownloadListener.onDownloadCompleted]
     */
    override fun onDownloadCompleted(downloadId: Long) {
        // For example, three files give three ids: each successful broadcast removes one, and the
        // third empties the list and reports success. A single failed status instead cancels the
        // rest and reports failure.
        if (isDownloadSuccessful(downloadId)) {
            downloadIds.remove(downloadId)
            if (downloadIds.isEmpty()) {
                setDownloadResult(QrmDownloader.Result.RESULT_SUCCESS)
                ArloLog.d(TAG, "download has been successfully completed")
            }
        } else {
            cancel()
        }
    }

    private fun makeFileDownloadRequest(fileInfo: AudioFileInfo) : DownloadManager.Request {
        // localURI is treated as a file system path for the download destination.
        val file = File(fileInfo.localURI)
        val request = DownloadManager.Request(Uri.parse(fileInfo.url))
        request.setDestinationUri(Uri.fromFile(file))
        request.setVisibleInDownloadsUi(false)
        request.setNotificationVisibility(
            DownloadManager.Request.VISIBILITY_HIDDEN
        )

        return request
    }

    private fun startDownload(fileInfoList: List<AudioFileInfo>) {
        val downloadManager = appContext?.getSystemService<DownloadManager>()
        if (downloadManager != null) {
            for (fileInfo in fileInfoList) {
                val request = makeFileDownloadRequest(fileInfo)
                val id = downloadManager.enqueue(request)
                downloadIds.add(id)
            }
        } else {
            ArloLog.e(TAG, "Could not get ${DownloadManager::class.qualifiedName}")
            cancel()
        }
    }

    private fun isDownloadSuccessful(id: Long) : Boolean {
        // Starts as failed, so a missing DownloadManager or a query with no row counts as a
        // failure.
        var status = DownloadManager.STATUS_FAILED
        val manager = appContext?.getSystemService<DownloadManager>()
        if (manager != null) {
            val cursor = manager.query(DownloadManager.Query().setFilterById(id))
            if (cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
            }
            cursor.close()
        } else {
            ArloLog.e(TAG, "Could not get ${DownloadManager::class.qualifiedName}")
        }

        return  status == DownloadManager.STATUS_SUCCESSFUL
    }

    private fun setDownloadResult(result: QrmDownloader.Result) {
        // Makes the result one-shot per start: once the receiver is unregistered, a later cancel
        // returns here without calling the listener again.
        if (!receiverRegistered) return
        appContext?.unregisterReceiver(receiver)
        receiverRegistered = false
        status = QrmDownloader.Status.STATUS_DONE

        val downloadResponse = QrmDownloadResponse(result, fileInfoList)
        listener?.onDownloadFinished(downloadResponse)
    }

    private fun cancelAllDownloads() {
        val downloadManager = appContext?.getSystemService<DownloadManager>()
        if (downloadManager != null) {
            // Only ids not yet completed remain here, so files that already downloaded
            // successfully are not removed.
            for (id in downloadIds) {
                downloadManager.remove(id)
            }

        } else {
            ArloLog.e(TAG, "Could not get ${DownloadManager::class.qualifiedName}")
        }
    }
}
