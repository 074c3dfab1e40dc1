package com.lansalor.ui.utils

object ContentTypeUtil {

    /**
     * "image/jpeg" gives "jpeg".
     */
    fun getMediaFormat(contentType: String?): String {
        // Part after the first '/', or empty when there is none
        val format = contentType?.indexOf('/')?.takeIf { it >= 0 }?.let {
            contentType.substring(it + 1)
        } ?: ""

        return format
    }

    /**
     * Only the subtype is checked, so any type ending in "/png" counts. A null type is never an
     * image.
     */
    fun isImage(contentType: String?): Boolean {
        return when (getMediaFormat(contentType)) {
            "jpeg", "jpg", "png" -> true
            else -> false
        }
    }
}
