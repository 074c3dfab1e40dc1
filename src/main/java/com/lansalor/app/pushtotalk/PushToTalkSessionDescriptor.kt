/*
 * Pairs a device id with a simplex or fullDuplex communication type.
 */
package com.lansalor.app.pushtotalk

data class PushToTalkSessionDescriptor(
    val deviceId: String,
    val communicationType: CommunicationType
) {
    enum class CommunicationType { simplex, fullDuplex }
}
