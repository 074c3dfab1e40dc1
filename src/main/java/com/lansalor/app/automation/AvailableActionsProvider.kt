/*
 * Lists the rule actions a device supports by checking every BaseRule.ActionProxyType value
 * against its matching capability check on DeviceCapabilities.
 */
package com.lansalor.app.automation

import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.modes.BaseRule

fun DeviceCapabilities.getAvailableActions(): List<BaseRule.ActionProxyType> {
    // The result keeps the enum's declaration order, since values() is only filtered.
    return BaseRule.ActionProxyType.values().toList()
        .filter { isActionAvailable(it) }
}

private fun DeviceCapabilities.isActionAvailable(action: BaseRule.ActionProxyType): Boolean {
    // With no else branch, this when expression must cover every action type, so a new enum value
    // needs a new branch here.
    return when (action) {
        BaseRule.ActionProxyType.recordVideo -> hasRecordingAction()
        BaseRule.ActionProxyType.recordSnapshot -> hasSnapshotAction()
        BaseRule.ActionProxyType.pushNotification -> hasPushNotificationAction()
        BaseRule.ActionProxyType.sendEmail -> hasEmailListAction()
        BaseRule.ActionProxyType.lightOn -> hasLightOnAction()
        BaseRule.ActionProxyType.sirenAlert -> hasSirenAction()
        BaseRule.ActionProxyType.playTrack -> hasPlaytrackAction()
        BaseRule.ActionProxyType.floodlightOn -> hasFloodlightAction()
    }
}
