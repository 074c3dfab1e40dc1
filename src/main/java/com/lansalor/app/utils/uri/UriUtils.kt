@file:JvmName("UriUtils")

package com.lansalor.app.utils.uri

import android.content.ContentResolver
import android.media.MediaScannerConnection
import android.net.Uri
import com.lansalor.app.utils.AppSingleton
import com.lansalor.logger.ArloLog

/**
 * Convert local file [Uri] to the content [Uri]
 *
 * @throws IllegalArgumentException if the [Uri] is not a file [Uri]
 */
@Throws(IllegalArgumentException::class)
fun Uri.convertFileToContentUri(resultCallback: (Uri) -> Unit) {
    // Only file URIs can be scanned; other schemes fail at once instead of waiting on a callback
    // that may not come.
    if (!isFileUri()) {
        throw IllegalArgumentException("$this is not a file URI")
    }

    // The callback arrives asynchronously after the media scan, not before this function returns.
    MediaScannerConnection.scanFile(
        AppSingleton.getInstance(), arrayOf(path), null) { path, uri ->
        ArloLog.d("UriUtils", "convertFileToContentUri: $path ==> $uri")
        resultCallback(uri)
    }
}

/**
 * A null scheme gives false, so relative URIs are not treated as files.
 */
fun Uri.isFileUri() = scheme.equals(other = ContentResolver.SCHEME_FILE, ignoreCase = true)
