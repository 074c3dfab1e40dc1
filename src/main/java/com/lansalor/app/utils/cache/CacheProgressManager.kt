/*
 * Polls Android's DownloadManager for one download id on a background coroutine and passes its
 * status to callbacks on the main thread. run starts the loop. While the download runs, success
 * gets a null path and a percentage; on completion it gets the local path and 100. finish clears a
 * shared flag so the loop stops after its current pass, while cancel stops the coroutine job. The
 * flag is never set back to true, so any run after finish returns without polling.
 */
package com.lansalor.app.utils.cache

import android.app.DownloadManager
import android.net.Uri

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CacheProgressManager(val manager: DownloadManager) {
    private var job: Job? = null
    private var downloading = true

    // Polls the download every 200 ms and reports progress, completion or errors on the main thread.
    fun run(id: Long, success: (String?, Long) -> Unit, error: (Int) -> Unit) {
        var prevPercent = 0L

        val query = DownloadManager.Query()
        query.setFilterById(id)

        job = CoroutineScope(Dispatchers.Default).launch {
            if (!downloading) return@launch
            delay(200)
            while (true) {
                val c = manager.query(query)
                try {
                if (c.moveToFirst()) {
                    val column = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    when (c.getInt(column)) {
                        DownloadManager.STATUS_SUCCESSFUL -> {
                            // Clears the flag first, so the loop exits at its next check, after
                            // the success callback has run.
                            finish()
                            withContext(Dispatchers.Main) {
                                val path = Uri.parse(c.getString(c.getColumnIndex("local_uri"))).path
                                success(path, DOWNLOAD_COMPLETED)
                            }
                        }
                        DownloadManager.STATUS_RUNNING -> {
                            val totalBytes = c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                            val downloadedBytes = c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                            val total = c.getLong(totalBytes)
                            // Integer division, so 512 of 2048 bytes gives 25; a total of -1 means
                            // the size is unknown, and progress is reported as 0.
                            val currentPercent = if (total != -1L) c.getLong(downloadedBytes) * 100 / total else 0L

                            // Only a change in percentage reaches the callback, so one value is
                            // not reported on every pass.
                            if (prevPercent != currentPercent) {
                                prevPercent = currentPercent
                                withContext(Dispatchers.Main) {
                                    success(null, currentPercent)
                                }
                            }
                        }
                        // Failed and paused both reach error with the raw status code; the loop
                        // keeps polling afterwards, so error can fire on every pass.
                        DownloadManager.STATUS_FAILED,
                        DownloadManager.STATUS_PAUSED -> {
                            withContext(Dispatchers.Main) {
                                error(c.getInt(column))
                            }
                        }
                    }
                }

                } finally {
                    c.close()
                }
                if (!downloading) return@launch
                delay(200)
            }
        }
    }

    fun finish() {
        downloading = false
    }

    fun cancel() {
        job?.cancel()
    }

    companion object {
        const val DOWNLOAD_COMPLETED = 100L
    }
}
