/*
 * Decides whether to show the no-SIM notice: the device must match the no-SIM predicate, and the
 * dismiss predicate must return false.
 */
package com.lansalor.app.settings.device.devicenotifications.scenarios

import com.lansalor.app.settings.device.devicenotifications.predicates.DeviceNoSimInsertedPredicate
import com.lansalor.app.settings.device.devicenotifications.predicates.DismissIsNoSimInsertedMessagePredicate
import com.lansalor.devices.ArloSmartDevice

class NoSimInsertedNotificationScenario(
    private val deviceNoSimInsertedPredicate: DeviceNoSimInsertedPredicate,
    private val dismissIsNoSimInsertedMessagePredicate: DismissIsNoSimInsertedMessagePredicate,
) : BaseDeviceNotificationScenario {

    /**
     * The SIM check runs first, so the dismiss predicate is called only for devices that report no
     * SIM.
     */
    override fun shouldDisplay(device: ArloSmartDevice): Boolean =
        deviceNoSimInsertedPredicate.isSuitable(device) &&
                !dismissIsNoSimInsertedMessagePredicate.isSuitable(device)
}
