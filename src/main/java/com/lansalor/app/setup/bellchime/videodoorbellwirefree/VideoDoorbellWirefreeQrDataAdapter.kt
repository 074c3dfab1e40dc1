/*
 * Parses a QR payload string into VideoDoorbellWireFreeQrCodeData by splitting the text after the
 * first '?' on '&' and keeping the first three fields; input that is too short or lacks the model
 * prefix is rejected.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import com.lansalor.base.function.Adapter

class VideoDoorbellWirefreeQrDataAdapter: Adapter<String, VideoDoorbellWireFreeQrCodeData> {
    private val WIRELESS_VIDEO_DOORBELL_MODEL_ID_PREFIX: String = "AVD2001"

    @Throws(IllegalArgumentException::class)
    override fun convert(input: String): VideoDoorbellWireFreeQrCodeData {
        // With no '?', substringAfter returns the whole string, which is then split as it is;
        // fields past the third are ignored.
        val values = input.substringAfter("?").split("&")
        // Fewer than three fields, for example "p?a&b", throws IllegalArgumentException.
        if(values.size < 3) {
            throw IllegalArgumentException("Invalid input: $input")
        }
        // The third field must begin with this model ID. For example, "p?a&b&AVD2001" gives ("a",
        // "b", "AVD2001").
        if(!values[2].startsWith(WIRELESS_VIDEO_DOORBELL_MODEL_ID_PREFIX)) {
            throw IllegalArgumentException("Invalid input: $input")
        }
        return VideoDoorbellWireFreeQrCodeData(
            values[0],
            values[1],
            values[2]
        )
    }
}
