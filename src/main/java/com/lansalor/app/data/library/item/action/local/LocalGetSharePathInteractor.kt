/*
 * Returns the absolute path of an item's cached content file so it can be shared, or null when
 * that file is not on disk.
 */
package com.lansalor.app.data.library.item.action.local

import com.lansalor.app.recordings.RatlsDayRecordingItem
import com.lansalor.app.utils.cache.CacheDownloadManager

class LocalGetSharePathInteractor(private val item: RatlsDayRecordingItem) {

    operator fun invoke(): String? {
        val cacheFile = CacheDownloadManager.getContentFileInstance(item)
        return if (cacheFile.exists()) {
            cacheFile.absolutePath
        } else {
            null
        }
    }

}
