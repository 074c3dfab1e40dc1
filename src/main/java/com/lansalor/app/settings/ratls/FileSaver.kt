/*
 * Copies an InputStream into a file on a background I/O coroutine and reports progress, completion
 * or failure through callbacks. Each save call launches into the instance's shared scope and
 * returns the Job so the caller can cancel it. useSafely closes the output stream and turns an
 * IOException into errorCallback.
 */
package com.lansalor.app.settings.ratls

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FileSaver {

    /**
     * All saves share this scope, whose context runs them on the IO dispatcher under one parent
     * Job.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    fun save(
        stream: InputStream,
        size: Long,
        target: File,
        callback: () -> Unit,
        errorCallback: () -> Unit,
        progressCallback: (progress: Float) -> Unit
    ): Job {
        return scope.launch {
            FileOutputStream(target).useSafely({ fileOutputStream ->
                val buffer = ByteArray(BUFFER_SIZE)
                var bytes = stream.read(buffer)
                var totalBytes: Long = 0
                var previousProgress = 0f
                var progress: Float
                while (bytes >= 0) {
                    totalBytes += bytes
                    fileOutputStream.write(buffer, 0, bytes)
                    // Progress is a fraction of the expected size; for example, 10240 bytes of
                    // 20480 gives 0.5.
                    progress = totalBytes.toFloat() / size.toFloat()
                    // Reports only after progress grows by at least 0.01 since the last report,
                    // which caps the calls to about one hundred.
                    if (progress - previousProgress >= MIN_PROGRESS_CHANGE) {
                        previousProgress = progress
                        progressCallback(progress)
                    }
                    bytes = stream.read(buffer)
                }
                fileOutputStream.flush()
                // Runs only after the stream reaches end of input (read returns -1) and the file
                // has been flushed.
                callback()
            }, errorCallback)
        }
    }

    // Runs block on this resource and closes it; I/O failures are reported through onError.
    private inline fun <T : Closeable, R> T.useSafely(block: (T) -> R, onError: () -> Unit) {
        try {
            // use closes the stream whether block finishes or throws.
            use(block)
        } catch (e: IOException) {
            e.printStackTrace()
            onError()
        }
    }

    companion object {
        private const val BUFFER_SIZE = 4 * 1024 // 4KB
        private const val MIN_PROGRESS_CHANGE = 0.01f
    }
}
