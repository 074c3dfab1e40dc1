/*
 * Maps the endpoint's H264 video codecs to known H264Codec entries by description and returns each
 * entry's PJSIP codec id.
 */
package com.lansalor.app.sip.pjsip.codec

import com.lansalor.logger.ArloLog

import org.pjsip.pjsua2.Endpoint

private const val H264CodecName = "H264"

private const val TAG = "H264CodecUtils"

internal fun Endpoint.findH264Codecs(): Map<H264Codec, String> {
    val videoCodecsVector = videoCodecEnum2()

    return (0 until videoCodecsVector.size).asSequence()
        .map { videoCodecsVector[it] }
        .filter { it.desc.contains(H264CodecName, ignoreCase = true) }
        .mapNotNull { codec ->
            val supported = H264Codec.values()
                .firstOrNull { it.codecDescription.equals(codec.desc, ignoreCase = true) }

            // Codecs whose description mentions H264 but matches no H264Codec description exactly
            // (ignoring case) are logged and dropped.
            if (supported != null) {
                supported to codec.codecId
            } else {
                ArloLog.w(TAG, "Unknown H264 codec: id = ${codec.codecId}, description = ${codec.desc}")
                null
            }
        }.toMap().ifEmpty {
            // Throws when no known H264 codec is found, so callers never receive an empty map.
            throw IllegalStateException("H264 codecs not found!")
        }
}
