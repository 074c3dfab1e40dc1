/*
 * Pairs a device id with either simplex or full-duplex talk mode.
 */
package com.lansalor.devices.pushtotalk

data class PushToTalkSessionDescriptor(
  val deviceId: String,
  val communicationType: CommunicationType
) {
  enum class CommunicationType {
    simplex,
    fullDuplex
  }
}
