package com.lansalor.app.sip.pjsip.codec

/**
 * The H264 video codecs the SIP library may offer. A library codec counts as this one when its
 * description equals [codecDescription], ignoring case.
 */
enum class H264Codec(val codecDescription: String) {
    OPEN_H264("OpenH264 codec"),
    ANDROID_MEDIA_CODEC("Android MediaCodec H264 codec")
}
