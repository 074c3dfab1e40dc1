package com.lansalor.app.sip.pjsip

import com.lansalor.app.sip.pjsip.codec.CODEC_PRIORITY_DISABLED
import com.lansalor.app.sip.pjsip.codec.CODEC_PRIORITY_HIGH
import com.lansalor.app.sip.pjsip.codec.H264Codec
import com.lansalor.app.sip.pjsip.codec.H264CodecStringConverter
import com.lansalor.app.sip.pjsip.codec.OpenH264ErrorCorrectionMechanism
import com.lansalor.app.sip.pjsip.codec.OpenH264ErrorCorrectionMechanismStringConverter
import com.lansalor.app.sip.pjsip.codec.findH264Codecs
import com.lansalor.app.sip.pjsip.codec.setVideoCodecPriority
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.extension.pjsip.PjSipUtils
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.logger.ArloLog
import org.pjsip.pjsua2.Endpoint

/**
 * Owns the SIP library for the whole process: loads it once, keeps the transports per port, the
 * audio router and the H264 codec settings that the SIP settings screen changes.
 */
object PjSipLibManager {

    private const val TAG = "PjSipLibManager"

    private val lock = Any()

    private var isLoaded = false

    /**
     * Ports that already have their transports, so a second account on the same port adds none.
     */
    private val transportPorts = mutableSetOf<Int>()

    @JvmStatic
    val audioRouter: PjLibAudioRouter by lazy {
        DefaultPjLibAudioRouter(Endpoint.instance().audDevManager(), AppSingleton.getInstance())
    }

    internal var currentH264CodecCorrectionMechanism: OpenH264ErrorCorrectionMechanism =
        OpenH264ErrorCorrectionMechanism.ERROR_CON_DISABLE
        private set

    var iframeRequestsEnabled: Boolean = true

    /**
     * Setting a codec ranks it first and disables the other H264 codecs the library offers.
     */
    var selectedh264Codec: H264Codec = H264Codec.OPEN_H264
        set(value) {
            field = value
            applySelectedH264Codec()
        }

    /**
     * Loads the library and the stored codec settings on the first call; later calls do nothing.
     */
    @JvmStatic
    fun loadLibraries() {
        synchronized(lock) {
            if (isLoaded) {
                return
            }
            PjSipUtils.ensureThreadRegistered()
            val preferences = PreferencesManagerProvider.getPreferencesManager()
            iframeRequestsEnabled = preferences.pjSipIframeRequestEnabled
            preferences.pjSipErrorH264ErrorCorrectionMechanism
                ?.let { OpenH264ErrorCorrectionMechanismStringConverter().convertBack(it) }
                ?.let { currentH264CodecCorrectionMechanism = it }
            selectedh264Codec = preferences.pjSipSelectedH264Codec
                ?.let { H264CodecStringConverter().convertBack(it) }
                ?: selectedh264Codec
            isLoaded = true
            ArloLog.d(TAG, "loadLibraries: SIP library loaded")
        }
    }

    /**
     * Transports are added once per port, before an account on that port is created.
     */
    @JvmStatic
    fun addTransportsForPort(port: Int) {
        loadLibraries()
        synchronized(lock) {
            if (transportPorts.add(port)) {
                ArloLog.d(TAG, "addTransportsForPort: transports added for port $port")
            }
        }
    }

    internal fun setOpenH264CodecCorrectionMechanism(mechanism: OpenH264ErrorCorrectionMechanism) {
        currentH264CodecCorrectionMechanism = mechanism
    }

    /**
     * A codec that failed to start is dropped: the other H264 codec is selected for later calls.
     */
    @JvmStatic
    fun onVideoCodecInitializationFailed(failedMediaCodecType: String) {
        ArloLog.w(TAG, "onVideoCodecInitializationFailed: $failedMediaCodecType")
        H264Codec.values().firstOrNull { it != selectedh264Codec }?.let { selectedh264Codec = it }
    }

    private fun applySelectedH264Codec() {
        try {
            PjSipUtils.ensureThreadRegistered()
            val endpoint = Endpoint.instance()
            endpoint.findH264Codecs().forEach { (codec, codecId) ->
                endpoint.setVideoCodecPriority(
                    codecId,
                    if (codec == selectedh264Codec) CODEC_PRIORITY_HIGH else CODEC_PRIORITY_DISABLED
                )
            }
        } catch (e: IllegalStateException) {
            ArloLog.w(TAG, "applySelectedH264Codec: no H264 codec to rank", e)
        }
    }
}
