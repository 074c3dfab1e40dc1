/*
 * Looks up a recording's MIME type from the lowercased file extension of its presigned content
 * URL, giving null when the extension has no known mapping.
 */
@file:JvmName("RecordingType")

package com.lansalor.app.recordings

import android.webkit.MimeTypeMap

fun BaseDayRecordingItem.getMimeType(): String? =
    MimeTypeMap.getFileExtensionFromUrl(presignedContentUrl).let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase())
    }
