/*
 * After a ChimeV2 firmware update, offers doorbell pairing when the chime has pairable doorbell
 * modules in scope. The kept entries are reduced to their doorbell modules and passed with the
 * chime to ChimeV2DoorbellPairingFlow.
 */
package com.lansalor.app.setup.flow.rules.rule.imp

import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.doorbell.getPairableDoorbellModules
import com.lansalor.app.setup.bellchime.chimev2.pairing.ChimeV2DoorbellPairingFlow
import com.lansalor.app.setup.bellchime.chimev2.update.ChimeV2FirmwareUpdateFlow
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.rules.SetupState
import com.lansalor.app.setup.flow.rules.rule.base.ClassBasedRule
import com.lansalor.devices.DeviceUtils

/**
 * Rule to determine if another doorbell is available for pairing
 */
class ChimeV2DoorbellPairing : ClassBasedRule<ChimeV2FirmwareUpdateFlow>(ChimeV2FirmwareUpdateFlow::class) {

    override fun getNext(state: SetupState, currentFlow: ChimeV2FirmwareUpdateFlow): SetupFlow? {
        val allRelatedDoorbells = currentFlow.chime.getPairableDoorbellModules()
            .filter {
                // With locations disabled the first operand is true, so every pairable doorbell is
                // kept without a location lookup. Otherwise each must belong to the currently
                // selected location.
                UserLocationsStateUtils.isLocationsEnabled().not() || DeviceUtils.isDeviceBelongToCurrentSelectedLocation(it, provideCurrentSelectedLocationIdRepository(), provideUserLocationsRepository())
            }.map { it.doorbellModule }

        // An empty list, from no pairable doorbells or none in this location, yields null.
        return if (allRelatedDoorbells.isNotEmpty()) {
            ChimeV2DoorbellPairingFlow(state.resources, state.sessionModel, state.flowHandler, currentFlow.chime, allRelatedDoorbells)
        } else {
            null
        }
    }
}
