/*
 * Compresses the bitmap into an in-memory buffer and returns those bytes as an InputStream, using
 * JPEG at quality 80 by default.
 */
package com.lansalor.ui.extensions.bitmap

import android.graphics.Bitmap
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream

fun Bitmap.asInputStream(
    compressFormat: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 80,
): InputStream {
    val stream = ByteArrayOutputStream()
    compress(compressFormat, quality, stream)
    val byteArray = stream.toByteArray()
    return ByteArrayInputStream(byteArray)
}
