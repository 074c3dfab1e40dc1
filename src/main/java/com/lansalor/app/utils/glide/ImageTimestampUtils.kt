package com.lansalor.app.utils.glide

// URL to timestamp mapping utils
object ImageTimestampUtils {
    /**
     * Maps a URL to Last-Modified in epoch milliseconds; entries are filled in only for URLs
     * already present as keys.
     */
    val timestamps: HashMap<String, Long> = HashMap()
}
