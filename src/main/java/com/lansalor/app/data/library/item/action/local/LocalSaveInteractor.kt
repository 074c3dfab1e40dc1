/*
 * Saves a recording's cached content file to photos, passing the resulting photo URI to callback
 * or any failure to errorCallback.
 */
package com.lansalor.app.data.library.item.action.local

import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.utils.cache.CacheDownloadManager
import com.lansalor.logger.ArloLog

class LocalSaveInteractor(
    private val cacheManager: CacheDownloadManager,
    private val item: RatlsDayRecordingItem,
    private val callback: (photoUri: String) -> Unit,
    private val errorCallback: (e: Exception?) -> Unit,
) {

    operator fun invoke() {
        if (CacheDownloadManager.isContentFileExists(item)) {
            cacheManager.saveToPhotos(item) { photoUri, e ->
                if (photoUri != null) {
                    callback(photoUri)
                } else {
                    ArloLog.w(TAG, "Failed saving local recording ({${item.createdDate}}): $e")
                    errorCallback(e)
                }
            }
        } else {
            // Without a cached file there is nothing to save, so errorCallback gets null rather
            // than an exception.
            errorCallback(null)
        }
    }

    companion object {
        private const val TAG = "LocalSaveInteractor"
    }
}
