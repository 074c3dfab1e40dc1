package com.lansalor.app.sip.pjsip.codec

/**
 * Stores a codec choice in the preferences by its constant name.
 */
class H264CodecStringConverter {

    fun convert(value: H264Codec): String = value.name

    /**
     * An unknown name gives null, so a stored value from another version is ignored.
     */
    fun convertBack(value: String): H264Codec? = H264Codec.values().firstOrNull { it.name == value }
}
