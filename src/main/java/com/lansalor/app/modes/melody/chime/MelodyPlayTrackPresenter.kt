/*
 * Handles the melody screen for chime play-track actions and picks the device's automation action
 * from the melody mode: siren, home presence or melody. That action supplies duration and volume
 * limits, which become Range values. In the mode wizard they start at the limit defaults, and
 * otherwise at the rule's stored values. The title comes from the sound repository. saveProperties
 * writes back non-null choices. A duration is saved only if the action supports one, and it is
 * also recorded in SirenDurationStore.
 */
package com.lansalor.app.modes.melody.chime

import com.lansalor.app.modes.ModeWizardArguments
import com.lansalor.app.settings.stores.SirenDurationStore
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.capabilities.automation.action.ChimeAutomationAction
import com.lansalor.devices.chime.ChimeSoundRepository
import com.lansalor.devices.modes.BaseRule

open class MelodyPlayTrackPresenter(
  arguments: ModeWizardArguments, melodyType: BaseRule.ChimePlayTrackMode,
  private val soundRepository: ChimeSoundRepository
) : ModeWizardMelodyPresenter(
  arguments, melodyType
) {

  /**
   * Resolved on first use. The device must report capabilities with a ChimeAutomationAction for
   * this mode, otherwise the non-null cast throws on that first access.
   */
  private val automationAction: ChimeAutomationAction by lazy {
    getRule().getActionDevice(actionDeviceId).getDeviceCapabilities()
      ?.getAutomationAction(
          when (melodyType) {
            BaseRule.ChimePlayTrackMode.SIREN -> DeviceCapabilities.AutomationAction.SoftSirenAction
            BaseRule.ChimePlayTrackMode.HOME_PRESENCE -> DeviceCapabilities.AutomationAction.HomePresenceAction
            BaseRule.ChimePlayTrackMode.MELODY -> DeviceCapabilities.AutomationAction.Melody
          }
      ) as ChimeAutomationAction
  }

  override fun getViewData(): MelodyViewData {
    return MelodyViewData(
        melodyType, isModeWizard, getTitle(), melodyType != BaseRule.ChimePlayTrackMode.SIREN,
        getDuration(), getLoudness()
    )
  }

  override fun saveProperties(duration: Int?, loudness: Int?) {
    // The outer let takes the user's value, and the inner one only checks that the action has a
    // duration limit.
    duration?.let { value ->
      automationAction.duration?.let { _ ->
        rule.setChimePlayTrackDuration(actionDeviceId, value)
        // Also records the duration keyed by the rule's trigger device and this action device.
        SirenDurationStore.setSirenDuration(rule.triggerDeviceId, actionDeviceId, value)
      }
    }
    loudness?.let { rule.setChimePlayTrackVolume(actionDeviceId, it) }
  }

  private fun getDuration(): ConfinedIntValue? {
    return automationAction.duration?.let { limit ->
      val value = if (isModeWizard) {
        limit.default
      } else {
        rule.getChimePlayTrackDuration(actionDeviceId)
      }
      // This return exits getDuration directly, giving the same result the let would have
      // produced.
      return ConfinedIntValue.Range(value, limit.min, limit.max)
    }
  }

  private fun getLoudness(): ConfinedIntValue? {
    return automationAction.volume?.let { limit ->
      val value = if (isModeWizard) {
        limit.default
      } else {
        rule.getChimePlayTrackVolume(actionDeviceId)
      }
      ConfinedIntValue.Range(value, limit.min, limit.max)
    }
  }

  private fun getTitle(): String {
    // The title is empty when no sound matches the rule's track id.
    return soundRepository.getSound(rule.getChimePlayTrackId(actionDeviceId))?.title ?: ""
  }

}
