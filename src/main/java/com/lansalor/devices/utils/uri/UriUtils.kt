package com.lansalor.devices.utils.uri

import android.content.ContentResolver
import android.media.MediaScannerConnection
import android.net.Uri

import com.lansalor.devices.di.CoreDevicesModule
import com.lansalor.logger.ArloLog

@Throws(IllegalArgumentException::class)
fun Uri.convertFileToContentUri(resultCallback: (Uri) -> Unit) {
    // The check runs first, so a content Uri or one with no scheme fails at once with
    // IllegalArgumentException and never reaches the scanner.
    if (!isFileUri()) throw IllegalArgumentException("$this is not a file URI")

    // The callback runs later, on the scanner's connection, not before this function returns.
    MediaScannerConnection.scanFile(
        CoreDevicesModule.dependencies.context,
        arrayOf(this.path),
        null
    ) { path, uri ->
        ArloLog.d("UriUtils", "convertFileToContentUri: $path ==> $uri")
        resultCallback(uri)
    }
}

/**
 * Ignores case, so "FILE" matches too. A null scheme gives false.
 */
fun Uri.isFileUri() = scheme.equals(ContentResolver.SCHEME_FILE, true)

/**
 * The checks as UriUtils.x(uri), the form that Java and Kotlin callers use.
 */
object UriUtils {
    @JvmStatic
    @Throws(IllegalArgumentException::class)
    fun convertFileToContentUri(receiver: Uri, resultCallback: (Uri) -> Unit) = receiver.convertFileToContentUri(resultCallback)

    @JvmStatic fun isFileUri(receiver: Uri) = receiver.isFileUri()
}
