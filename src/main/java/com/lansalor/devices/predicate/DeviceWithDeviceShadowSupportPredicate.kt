package com.lansalor.devices.predicate

import com.lansalor.devices.module.BaseArloDeviceModule

/**
 * DeviceShadow is only accepted from a subscribed list of devices.
 * This list represents models that can support DeviceShadow.
 */
val modelIdsWithDeviceShadowSupport = listOf(
  "FB1001A",
  "VMC2030A",
  "VMC2040A",
  "VMC2020A",
  "VMC4041PA",
  "VMC4060A",
  "VML2030A",
  "AC2001A",
  "AVD2001A",
  "SH1001"
).map { it.uppercase() }

/**
 * A reported capability wins even when false. The model list is checked only when no answer is
 * reported, and the comparison ignores case.
 */
fun isDeviceHasDeviceShadowSupport(baseArloDeviceModule: BaseArloDeviceModule): Boolean =
  baseArloDeviceModule.getDeviceCapabilities()?.hasDeviceShadow()
    ?: modelIdsWithDeviceShadowSupport.contains(baseArloDeviceModule.modelId?.uppercase())
