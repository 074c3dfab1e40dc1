/*
 * Turns a player session and its camera into the StreamData that measurement stores record. SIP
 * sessions become StreamData.Sip, and an IjkPlayerSession becomes StreamData.Rtsp tagged LOCAL or
 * CLOUD. Any other session type throws.
 */
package com.lansalor.app.stream.measurement

import com.lansalor.app.stream.base.BasePlayerSession
import com.lansalor.app.stream.player.IjkPlayerSession
import com.lansalor.app.stream.sip.SipStreamSession
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.enums.DEVICE_TYPE

/**
 * Missing camera fields get fallbacks instead of failing. For example, a camera with a null
 * deviceId and a null modelId yields "unknown" and "not_found", and a null deviceType becomes
 * DEVICE_TYPE.camera.
 */
fun BasePlayerSession.getStreamData(cameraInfo: CameraInfo): StreamData {
    val deviceId = cameraInfo.deviceId ?: "unknown"
    val modelId = cameraInfo.modelId ?: "not_found"
    val deviceType = cameraInfo.deviceType ?: DEVICE_TYPE.camera
    val streamConnType = cameraInfo.getActiveConnectionType()

    // Callers may pass only SIP or Ijk sessions; any other BasePlayerSession subtype ends in
    // IllegalArgumentException.
    return when (this) {
        is SipStreamSession -> StreamData.Sip(
            deviceId = deviceId,
            modelId = modelId,
            activeConnectionType = streamConnType,
            deviceIdType = deviceType,
            arloContext = arloContext,
        )

        is IjkPlayerSession -> {
            // The two Rtsp results differ only in sourceType: LOCAL when isLocalStreaming() is
            // true, CLOUD otherwise.
            when {
                isLocalStreaming() ->
                    StreamData.Rtsp(
                        deviceId = deviceId,
                        modelId = modelId,
                        sourceType = StreamData.Rtsp.SourceType.LOCAL,
                        activeConnectionType = streamConnType,
                        deviceIdType = deviceType,
                        arloContext = arloContext,
                    )

                else -> StreamData.Rtsp(
                    deviceId = deviceId,
                    modelId = modelId,
                    sourceType = StreamData.Rtsp.SourceType.CLOUD,
                    activeConnectionType = streamConnType,
                    deviceIdType = deviceType,
                    arloContext = arloContext,
                )
            }
        }

        else -> throw IllegalArgumentException("Unknown stream session type - $this")
    }
}
