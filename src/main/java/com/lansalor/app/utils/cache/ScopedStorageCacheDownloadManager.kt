/*
 * Saves a cached recording to the gallery through MediaStore. It first checks for a video with the
 * same display name, then inserts a new entry under DCIM/Camera/Arlo, then streams the cached file
 * into that entry on a coroutine. Early failures are reported synchronously on the calling thread;
 * success is reported on the main thread.
 */
package com.lansalor.app.utils.cache

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.app.recordings.getMimeType
import com.lansalor.ratls.connection.client.RatlsDeviceClient
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScopedStorageCacheDownloadManager(
    private val contentResolver: ContentResolver,
    client: RatlsDeviceClient
) : CacheDownloadManager(client) {

    companion object {
        private const val EXTERNAL_STORAGE_SUBFOLDER = "Camera"
        private const val ARLO_SUBFOLDER = "Arlo"
    }

    override fun saveToPhotos(dayRecordingItem: BaseDayRecordingItem, complete: (fullPath: String?, exception: Exception?) -> Unit) {
        val fileName = dayRecordingItem.name

        // A match ends the save with FileAlreadyExistsException before any MediaStore entry is
        // inserted.
        val isFileExists = isFileAlreadyExists(fileName)
        if (isFileExists) {
            complete.invoke(null, FileAlreadyExistsException(File(fileName), reason = "File already exists"))
            return
        }
        // A null URI means MediaStore could not create the row; this is reported as
        // FileNotFoundException.
        val externalFileUri = getExternalFileUri(dayRecordingItem)
        if (externalFileUri == null) {
            complete.invoke(null, FileNotFoundException("Could not create external storage file"))
            return
        }
        copyToExternalFile(externalFileUri, dayRecordingItem, complete)
    }

    /**
     * Searches every video entry on shared external storage. Any row with the same display name
     * counts, whatever folder it is in.
     */
    private fun isFileAlreadyExists(fileName: String): Boolean {
        val cursor = contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            null,
            "${MediaStore.Video.Media.DISPLAY_NAME}=?",
            arrayOf(fileName),
            null
        )

        var isExists = false
        // moveToFirst is true only when at least one row matched; a null cursor counts as no
        // match.
        if (cursor != null && cursor.moveToFirst()) isExists = true
        cursor?.close()

        return isExists
    }

    private fun getExternalFileUri(dayRecordingItem: BaseDayRecordingItem): Uri? {
        val contentValues = ContentValues()
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, getContentFileName(dayRecordingItem))
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, dayRecordingItem.getMimeType())
        // RELATIVE_PATH places the entry in DCIM/Camera/Arlo, the same folder that
        // ExternalStorageCacheDownloadManager writes to.
        contentValues.put(
            MediaStore.Video.Media.RELATIVE_PATH,
            Environment.DIRECTORY_DCIM + File.separator + EXTERNAL_STORAGE_SUBFOLDER + File.separator + ARLO_SUBFOLDER
        )

        return contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)
    }

    private fun copyToExternalFile(externalFileUri: Uri, dayRecordingItem: BaseDayRecordingItem, complete: (fullPath: String?, exception: Exception?) -> Unit) {
        // The output stream is opened on the calling thread. Reading, copying and both closes then
        // run in the inherited scope.
        val destOutputStream = contentResolver.openOutputStream(externalFileUri)
        destOutputStream?.let {
            scope.launch {
                val sourceInputStream = getContentTargetFile(dayRecordingItem).inputStream()
                // Copies in 8192-byte chunks until the source stream is exhausted.
                sourceInputStream.copyTo(it, bufferSize = 8 * 1024)
                sourceInputStream.close()
                it.close()

                withContext(Dispatchers.Main) {
                    // Passes the content URI's path, not a filesystem path as the external-storage
                    // variant does.
                    complete.invoke(externalFileUri.path, null)
                }
            }
        }
    }
}
