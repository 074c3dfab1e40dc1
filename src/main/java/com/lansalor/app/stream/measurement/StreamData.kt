/*
 * Describes the stream being measured, with one variant for SIP and one for RTSP. Both share the
 * device id, model, device type, connection type and context, and only Rtsp adds whether its
 * source is cloud or local.
 */
package com.lansalor.app.stream.measurement

import com.lansalor.devices.enums.DEVICE_TYPE
import com.lansalor.app.logger.common.ArloContext

/**
 * Being sealed, a when over StreamData is exhaustive with just the Sip and Rtsp branches.
 */
sealed class StreamData {

    abstract val arloContext: ArloContext
    abstract val deviceId: String
    abstract val deviceIdType: DEVICE_TYPE
    abstract val modelId: String
    abstract val activeConnectionType: ActiveConnectionType

    data class Sip(
        override val deviceId: String,
        override val modelId: String,
        override val activeConnectionType: ActiveConnectionType,
        override val deviceIdType: DEVICE_TYPE,
        override val arloContext: ArloContext,
    ) : StreamData()

    data class Rtsp(
        override val deviceId: String,
        override val modelId: String,
        val sourceType: SourceType,
        override val activeConnectionType: ActiveConnectionType,
        override val deviceIdType: DEVICE_TYPE,
        override val arloContext: ArloContext,
    ) : StreamData() {
        enum class SourceType {
            CLOUD,
            LOCAL,
        }
    }
}
