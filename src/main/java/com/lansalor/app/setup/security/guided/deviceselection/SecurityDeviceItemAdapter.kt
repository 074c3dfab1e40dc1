/*
 * Turns a list of security devices into the ordered rows of a setup selection list, and builds
 * each row through SecurityDeviceItemCreator. Paired devices come first, in input order. Each is a
 * complete or an incomplete entry, chosen by its onboard state. If any device is unpaired, a
 * separator, then a section header, then the unpaired devices follow in input order.
 */
package com.lansalor.app.setup.security.guided.deviceselection

import com.lansalor.app.setup.security.guided.data.SecurityDevice
import com.lansalor.app.setup.security.guided.data.SecurityDeviceOnboardState
import com.lansalor.base.function.Adapter
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog

class SecurityDeviceItemAdapter(val itemCreator: SecurityDeviceItemCreator) :
    Adapter<List<SecurityDevice>, ArrayList<SetupItem>> {

    override fun convert(input: List<SecurityDevice>): ArrayList<SetupItem> {
        val items = ArrayList<SetupItem>()

        ArloLog.d(TAG, "Security Devices: $input")
        // List of Paired Devices Items
        input.forEach { device ->
            if (device.isPaired) {
                items.add(
                    when (device.onboardState) {
                        // Provisioned paired devices get the complete entry; Synced and Unknown
                        // both get the incomplete one.
                        SecurityDeviceOnboardState.Provisioned -> itemCreator.createSetupCompletePairedSecurityDeviceEntryItem(
                            device
                        )
                        SecurityDeviceOnboardState.Synced, SecurityDeviceOnboardState.Unknown -> itemCreator.createSetupIncompletePairedSecurityDeviceEntryItem(
                            device
                        )
                    }
                )
            }
        }
        // List of Additional Device Items
        if (input.any { device -> !device.isPaired }) {
            // The separator height depends on whether paired rows sit above it. For example, an
            // input of two unpaired devices gives the short separator, the header and then two
            // entries.
            if (!input.any { device -> device.isPaired }) {
                items.add(itemCreator.createAdditionalDeviceWithNoPairedDevicesSeparatorItem())
            } else {
                items.add(itemCreator.createAdditionalDeviceSeparatorItem())
            }
            items.add(itemCreator.createSecurityDeviceSectionHeaderItem())
            input.forEach { device ->
                if (!device.isPaired) {
                    items.add(
                        when (device.onboardState) {
                            // Only Synced unpaired devices get the synced entry; any other state
                            // uses the additional-device entry.
                            SecurityDeviceOnboardState.Synced -> itemCreator.createSetupSyncedSecurityDeviceEntryItem(
                                device
                            )
                            else -> itemCreator.createSetupCompleteAdditionalDeviceEntryItem(
                                device
                            )
                        }
                    )
                }
            }
        }
        // An empty input yields an empty list, with no separator or header.
        return items
    }
}
