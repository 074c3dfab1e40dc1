/*
 * Priority levels from 0 (disabled) up to 255 (high), plus a shorthand that applies one to a video
 * codec on the endpoint.
 */
package com.lansalor.app.sip.pjsip.codec

import org.pjsip.pjsua2.Endpoint

internal const val CODEC_PRIORITY_DISABLED: Short = 0

internal const val CODEC_PRIORITY_LOW: Short = 1

internal const val CODEC_PRIORITY_MEDIUM: Short = 128

internal const val CODEC_PRIORITY_HIGH: Short = 255

internal fun Endpoint.setVideoCodecPriority(codecId: String, priority: Short) {
    videoCodecSetPriority(codecId, priority)
}
