/*
 * Forwards DownloadManager completion broadcasts to an optional listener as the finished
 * download's id, and ignores other actions.
 */
package com.lansalor.app.utils.qrm.downloader

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class QRMDownloadBroadcastReceiver : BroadcastReceiver() {
    var listener: FileDownloadListener? = null

    interface FileDownloadListener {
        fun onDownloadCompleted(downloadId: Long)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        val action: String? = intent?.action
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
            // Bundle.getLong yields 0 when the id extra is absent, so null here means only that
            // the intent or its extras were null.
            val downloadId = intent?.extras?.getLong(DownloadManager.EXTRA_DOWNLOAD_ID)
            if (downloadId != null) {
                listener?.onDownloadCompleted(downloadId)
            }
        }
    }
}
