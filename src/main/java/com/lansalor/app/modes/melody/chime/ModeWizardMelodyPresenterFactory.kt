/*
 * Chooses the presenter for the action device named in the arguments. A device that
 * DeviceModelUtils reports as Chime V2 AP, and whose rule has the siren alert action enabled, gets
 * ChimeApMelodySirenPresenter. Every other device gets MelodyPlayTrackPresenter, built with the
 * rule's track mode and the sound repository.
 */
package com.lansalor.app.modes.melody.chime

import com.lansalor.app.modes.ModeWizardArguments
import com.lansalor.base.creation.Factory
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.chime.ChimeSoundRepository
import com.lansalor.devices.modes.BaseRule
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.utils.device.DeviceModelUtils

class ModeWizardMelodyPresenterFactory(private val arguments: ModeWizardArguments, private val soundRepository: ChimeSoundRepository) :
    Factory<ModeWizardMelodyPresenter?> {
    override fun create(): ModeWizardMelodyPresenter {
        val device: ArloSmartDevice = arguments.rule.getActionDevice(arguments.actionDeviceId)
        // The cast throws ClassCastException if the action device is not a BaseArloDeviceModule.
        val isChime2Ap = DeviceModelUtils.isChimeV2Ap(device as BaseArloDeviceModule)
        return if (isChime2Ap && arguments.rule.getActionEnabled(arguments.actionDeviceId, BaseRule.ActionProxyType.sirenAlert))
            ChimeApMelodySirenPresenter(arguments)
        else {
            // The !! throws NullPointerException when the rule has no track mode for this device.
            val chimePlayTrackMode = arguments.rule.getChimePlayTrackMode(arguments.actionDeviceId)!!
            MelodyPlayTrackPresenter(arguments, chimePlayTrackMode, soundRepository)
        }
    }
}
