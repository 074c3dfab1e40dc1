/*
 * Works on files in the "ratls" folder of the app cache directory: wipes video files, checks
 * whether any remain, and removes files older than thirty days. Both clearing paths share
 * deleteRecursively, which walks the tree and deletes only the files a filter accepts. Both
 * callers pass false for deleteFolders, so directories stay in place. A missing folder counts as
 * already cleared, but as having no video cache.
 */
package com.lansalor.app.settings.cache.data

import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.cache.CacheDownloadManager
import java.io.File
import java.util.concurrent.TimeUnit

object RatlsCacheDataStore {
    private const val OUT_DATE_PERIOD_DAYS: Long = 30

    /**
     * Rebuilt from the application context on every read.
     */
    private val targetDir: String
        get() = File(
            AppSingleton.getInstance().applicationContext.cacheDir.path, "ratls"
        ).path

    fun clearVideoCache(): Boolean {
        val targetDir = File(targetDir)
        if (!targetDir.exists()) {
            return true
        }
        // Files whose names start with the thumbnail prefix are kept, so thumbnails survive a
        // video wipe.
        return deleteRecursively(targetDir, false) { file ->
            !file.name.startsWith(CacheDownloadManager.getTHUMBNAIL_FILE_PREFIX())
        }
    }

    /**
     * Looks only at top-level entries, so a subfolder whose name lacks the prefix also counts as
     * cache; the parameter shadows the property.
     */
    fun hasVideoCache(targetDir: String): Boolean {
        val targetDir = File(targetDir)
        if (!targetDir.exists()) {
            return false
        }
        // listFiles returns null when the path is not a readable directory, reported here as no
        // cache.
        val fileList: Array<File> = targetDir.listFiles() ?: return false

        for (file in fileList) {
            if (!file.name.startsWith(CacheDownloadManager.getTHUMBNAIL_FILE_PREFIX())) {
                return true
            }
        }
        return false
    }

    fun clearOutdateCache(): Boolean {
        val targetDir = File(targetDir)
        if (!targetDir.exists()) {
            return true
        }
        return deleteRecursively(targetDir, false) { file ->
            val lastModified = file.lastModified()
            // The cutoff is recomputed for each file: now minus 30 days, which is 2,592,000,000
            // ms.
            val validTimestamp: Long =
                System.currentTimeMillis() - TimeUnit.DAYS.toMillis(OUT_DATE_PERIOD_DAYS)
            // remove files older then PERIOD
            lastModified < validTimestamp
        }
    }

    /**
     * Deletes files or folder recursively
     *
     * @param fileOrDirectory must be not null
     * @param deleteFolders   deletes folders equal to true, otherwise only files
     * @return true on result
     */
    private fun deleteRecursively(
        fileOrDirectory: File,
        deleteFolders: Boolean,
        fileDeleteFilter: (file: File) -> Boolean
    ): Boolean {
        var result = true
        if (fileOrDirectory.isDirectory) {
            for (child in fileOrDirectory.listFiles()) {
                result = deleteRecursively(child, deleteFolders, fileDeleteFilter)
                if (!result) {
                    // The first failed deletion stops the walk; later siblings are left untouched
                    // and false travels up to the caller.
                    break
                }
            }
            if (deleteFolders && result) {
                result = fileOrDirectory.delete()
            }
        } else {
            // A file the filter rejects is skipped and leaves result true.
            if (fileDeleteFilter(fileOrDirectory)) {
                result = fileOrDirectory.delete()
            }
        }
        return result
    }
}
