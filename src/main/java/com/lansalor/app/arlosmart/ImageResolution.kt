/*
 * Image resolutions, each with a width and a display name.
 */
package com.lansalor.app.arlosmart

enum class ImageResolution(val width: Int, val nameOfResolution: String) {
    RESOLUTION_720P(720, "720p"),
    RESOLUTION_1080P(1080, "1080p"),
    RESOLUTION_1536SQ(1536, "1536sq"),
    RESOLUTION_2K(2000, "2K"),
    RESOLUTION_4K(4000, "4K");

    companion object {
        /**
         * Matches the display name ignoring case, so "2k" gives RESOLUTION_2K; null or unknown
         * names give null.
         */
        @JvmStatic
        fun fromString(name: String?) =
            values().find { it.nameOfResolution.equals(name, true) }
    }
}
