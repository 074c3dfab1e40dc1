/*
 * Keeps recording files and their thumbnails in a "ratls" folder under the app cache directory,
 * with file names built from each recording's fields, and fills that folder on demand. The
 * companion object builds the paths, names and file URLs, so callers can check for or locate
 * cached files without an instance. downloadContentFileToCache passes a presigned URL to the
 * RatlsDeviceClient and streams the response into the target file through FileSaver, reporting
 * through success, error and progress callbacks. getAndSaveThumbnailFileFromVideoFile loads the
 * cached content file with Glide and writes the bitmap as a JPEG thumbnail, so the content file
 * must already be cached. Subclasses supply saveToPhotos.
 */
package com.lansalor.app.utils.cache

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.settings.ratls.FileSaver
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.CancellableJob
import com.lansalor.base.async.Cancellable
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.ratls.connection.client.RatlsDeviceClient
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CacheDownloadManager constructor(private val client: RatlsDeviceClient) {

    /**
     * Runs on the IO dispatcher; the thumbnail code switches to Main explicitly for the Glide
     * request and for finishCallback.
     */
    protected val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    companion object {
        private const val THUMBNAIL_FILE_PREFIX = "thumbnail"
        private const val BITMAP_QUALITY_PERCENT = 90
        // Allows exactly one retry: the first call passes retryCount 0, a failure calls again with
        // 1, and a second failure ends with finishCallback.
        private const val LOAD_THUMBNAIL_RETRY_COUNT = 1

        enum class ContentType {
            CONTENT,
            THUMBNAIL
        }

        fun getTHUMBNAIL_FILE_PREFIX(): String = THUMBNAIL_FILE_PREFIX

        private fun getTargetDir(): String {
            return File(AppSingleton.instance.applicationContext.cacheDir.path, "ratls").path
        }

        // mkdirs reports failure by returning false rather than throwing, so the result comes from
        // the final exists() check, which is also true when the folder already existed.
        fun createCacheDirIfNeeded(): Boolean {
            val cache = File(getTargetDir())
            if (!cache.exists())
                try {
                    cache.mkdirs()
                } catch (ex: IOException) {
                    ArloLog.d(TAG, "Can't create RATLS cache dir: $ex")
                }
            return cache.exists()
        }

        @JvmStatic
        fun isContentFileExists(dayRecordingItem: BaseDayRecordingItem?) =
                File(getTargetDir(), getContentFileName(dayRecordingItem)).exists()

        // Yields uniqueId_utcCreatedDate.storageFormat; for example, id "a1", date 1600 and format
        // "mp4" give "a1_1600.mp4". With a null item, String.format prints each part as "null".
        @JvmStatic
        fun getContentFileName(dayRecordingItem: BaseDayRecordingItem?) = String.format(
                "%s_%s.%s",
                dayRecordingItem?.uniqueId,
                dayRecordingItem?.utcCreatedDate,
                dayRecordingItem?.storageFormat)

        // Produces a file: URL for the cached content file, which the thumbnail code below uses as
        // the Glide load source.
        @JvmStatic
        fun getContentFileUrl(dayRecordingItem: BaseDayRecordingItem?) = File(getTargetDir(),
                getContentFileName(dayRecordingItem)).toURI().toURL().toString()

        fun getContentTargetFile(dayRecordingItem: BaseDayRecordingItem?) =
                File(getTargetDir(), getContentFileName(dayRecordingItem))

        @JvmStatic
        fun isThumbnailFileExists(dayRecordingItem: BaseDayRecordingItem?): Boolean {
            // Audio recordings always report no thumbnail, whatever is on disk.
            return if (dayRecordingItem?.type == BaseDayRecordingItem.RecordingType.AUDIO) {
                false
            } else {
                File(getTargetDir(), getThumbnailFileName(dayRecordingItem)).exists()
            }
        }

        // Thumbnail names carry the prefix and no extension; for example, id "a1" and date 1600
        // give "thumbnail_a1_1600".
        @JvmStatic
        fun getThumbnailFileName(dayRecordingItem: BaseDayRecordingItem?) = String.format(
                "${getTHUMBNAIL_FILE_PREFIX()}_%s_%s",
                dayRecordingItem?.uniqueId,
                dayRecordingItem?.utcCreatedDate)

        @JvmStatic
        fun getThumbnailFileUrl(dayRecordingItem: BaseDayRecordingItem?) = File(getTargetDir(),
                getThumbnailFileName(dayRecordingItem)).toURI().toURL().toString()

        fun getThumbnailTargetFile(dayRecordingItem: BaseDayRecordingItem?) =
                File(getTargetDir(), getThumbnailFileName(dayRecordingItem))

        fun getContentFileInstance(dayRecordingItem: BaseDayRecordingItem?) =
                File(getTargetDir(), getContentFileName(dayRecordingItem))

        // Resolves any bare file name inside the cache folder.
        fun getCustomFileFromName(fileName: String): File {
            return File(getTargetDir(), fileName)
        }
    }

    /**
     * Returns the client's Cancellable when a download starts. It returns null when the file is
     * already cached or the folder is unavailable, and in those cases a callback has already run
     * synchronously before the return.
     */
    fun downloadContentFileToCache(
            dayRecordingItem: BaseDayRecordingItem,
            successCallback: (File) -> Unit,
            errorCallback: () -> Unit,
            progressCallback: (Float) -> Unit): Cancellable? {

        return downloadFileToCache(ContentType.CONTENT, dayRecordingItem,
                successCallback, errorCallback, progressCallback)
    }

    private fun downloadFileToCache(
            contentType: ContentType,
            dayRecordingItem: BaseDayRecordingItem,
            successCallback: (File) -> Unit,
            errorCallback: () -> Unit,
            progressCallback: (Float) -> Unit = {}
    ): Cancellable? {

        // Creates the folder before any file checks, so the branches below can rely on its result.
        val cacheFolderAccessible = createCacheDirIfNeeded()

        val targetFile = if (contentType == ContentType.CONTENT) getContentTargetFile(dayRecordingItem) else getThumbnailTargetFile(dayRecordingItem)

        val presignedUrl = if (contentType == ContentType.CONTENT)
            dayRecordingItem.presignedContentUrl
        else
            dayRecordingItem.presignedThumbnailUrl

        // Downloads only when nothing is cached yet and the cache folder exists. Otherwise an
        // existing file at the target path is handed to successCallback without any network call,
        // and a missing one goes to errorCallback.
        if (!targetFile.exists() && cacheFolderAccessible) {
            // When the client delivers a stream, FileSaver writes it to targetFile. Both save
            // outcomes close the stream before notifying, and the save error branch deletes the
            // content file, if present, before calling errorCallback.
            return client.getFileContent(presignedUrl,
                    { resultStream, streamSize ->
                        val saver = FileSaver()
                        saver.save(resultStream, streamSize, targetFile,
                                callback = {
                                    resultStream.close()
                                    successCallback.invoke(targetFile)
                                },
                                errorCallback = {
                                    resultStream.close()
                                    if (isContentFileExists(dayRecordingItem)) getContentFileInstance(dayRecordingItem).delete()
                                    errorCallback.invoke()
                                }, progressCallback = progressCallback)
                    }, {
                // The client could not deliver the stream, so nothing was written.
                errorCallback.invoke()
            })
        } else if (targetFile.exists()) {
            successCallback(targetFile)
        } else {
            errorCallback.invoke()
        }
        // Reached only on the already-cached and folder-unavailable paths, which have no job to
        // cancel.
        return null
    }

    fun getAndSaveThumbnailFileFromVideoFile(requestManager: RequestManager,
                                             dayRecordingItem: BaseDayRecordingItem,
                             retryCount: Int = 0,
                             finishCallback: () -> Unit = {}): Cancellable? {

        // Returns without calling finishCallback when the cache folder cannot be ensured.
        if (!createCacheDirIfNeeded()) return null

        // The Glide request is started on Main; the launched job is wrapped in CancellableJob so
        // the caller gets a Cancellable back.
        return CancellableJob(scope.launch(Dispatchers.Main) {
            requestManager.asBitmap()
                    .load(getContentFileUrl(dayRecordingItem))
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // JPEG compression and the file write run on the IO scope, off the
                            // main thread. finishCallback then runs on Main even when the write
                            // failed, because an IOException is only logged.
                            scope.launch {
                                val targetFile = getThumbnailTargetFile(dayRecordingItem)
                                try {
                                    FileOutputStream(targetFile).use { stream ->
                                        resource.compress(Bitmap.CompressFormat.JPEG, BITMAP_QUALITY_PERCENT, stream)
                                        stream.flush()
                                    }
                                } catch (ex: IOException) {
                                    ArloLog.d(TAG, "Can't save thumbnail: $ex")
                                }

                                withContext(Dispatchers.Main) {
                                    finishCallback.invoke()
                                }
                            }
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            if (retryCount < LOAD_THUMBNAIL_RETRY_COUNT) {
                                // Retries with retryCount one higher, so a first failure at 0
                                // leads to one more attempt at 1, and a failure at 1 goes to the
                                // else branch.
                                getAndSaveThumbnailFileFromVideoFile(requestManager, dayRecordingItem, retryCount + 1, finishCallback)
                            } else {
                                finishCallback.invoke()
                            }
                        }
                    })
        })
    }

    /**
     * Implemented by subclasses; complete receives a String, an Exception, or both as null.
     */
    abstract fun saveToPhotos(dayRecordingItem: BaseDayRecordingItem, complete: (String?, Exception?) -> Unit)
}
