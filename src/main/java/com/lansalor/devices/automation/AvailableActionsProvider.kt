/*
 * Builds the list of rule actions a device can perform by checking each action type against one
 * matching capability query and keeping those that pass.
 */
package com.lansalor.devices.automation

import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.modes.BaseRule

/**
 * The result keeps the enum's declaration order. It is empty when the device supports none of the
 * actions.
 */
fun DeviceCapabilities.getAvailableActions(): List<BaseRule.ActionProxyType> {
    return BaseRule.ActionProxyType.values().asList().filter { isActionAvailable(it) }
}

/**
 * The when has no else branch, so a new ActionProxyType value will not compile until it is mapped
 * to a capability check here.
 */
private fun DeviceCapabilities.isActionAvailable(action: BaseRule.ActionProxyType): Boolean = when (action) {
    BaseRule.ActionProxyType.recordVideo -> hasRecordingAction()
    BaseRule.ActionProxyType.recordSnapshot -> hasSnapshotAction()
    BaseRule.ActionProxyType.pushNotification -> hasPushNotificationAction()
    BaseRule.ActionProxyType.sendEmail -> hasEmailListAction()
    BaseRule.ActionProxyType.lightOn -> hasLightOnAction()
    BaseRule.ActionProxyType.sirenAlert -> hasSirenAction()
    BaseRule.ActionProxyType.playTrack -> hasPlaytrackAction()
    BaseRule.ActionProxyType.floodlightOn -> hasFloodlightAction()
}
