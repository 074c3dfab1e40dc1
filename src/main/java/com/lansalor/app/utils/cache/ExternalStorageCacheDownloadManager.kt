/*
 * Saves a cached recording to the public gallery. It copies the cached file straight into
 * DCIM/Camera/Arlo on a background coroutine. It then reports either the destination path or the
 * exception on the main thread.
 */
package com.lansalor.app.utils.cache

import android.os.Environment
import com.lansalor.app.recordings.BaseDayRecordingItem
import com.lansalor.ratls.connection.client.RatlsDeviceClient
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ExternalStorageCacheDownloadManager(
    client: RatlsDeviceClient
) : CacheDownloadManager(client) {

    override fun saveToPhotos(dayRecordingItem: BaseDayRecordingItem, complete: (fullPath: String?, exception: Exception?) -> Unit) {
        // The scope is created here and is not tied to any lifecycle. The copy therefore keeps
        // running after the caller is gone, and the callback is switched back to Main.
        CoroutineScope(Dispatchers.Default).launch {
            val sourceFile = getContentTargetFile(dayRecordingItem)
            val destinationDir = File(
                "${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)?.path}" +
                        File.separator + "Camera" +
                        File.separator + "Arlo"
            )
            // The copy keeps the source file's name, so clip.mp4 lands at
            // .../DCIM/Camera/Arlo/clip.mp4.
            val destinationFile = File(destinationDir, sourceFile.name)

            try {
                // overwrite = true replaces an earlier copy with the same name instead of failing.
                // Any exception thrown here goes to the catch and is passed as the callback's
                // second argument.
                sourceFile.copyTo(destinationFile, overwrite = true)
                withContext(Dispatchers.Main) {
                    complete.invoke(destinationFile.path, null)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { complete.invoke(null, e) }
            }
        }
    }
}
