/*
 * Builds the melody screen's view data for a chime's siren action and writes the user's choices
 * back to the rule. getViewData pairs the alarm title with duration and loudness values bounded by
 * the action device's capabilities. In the mode wizard these start at the capability defaults.
 * Otherwise they are read from the rule's sirenAlert external action and fall back to the
 * defaults. saveProperties writes only the values that are non-null.
 */
package com.lansalor.app.modes.melody.chime

import com.lansalor.app.R
import com.lansalor.app.modes.ModeWizardArguments
import com.lansalor.devices.automation.ArloAction
import com.lansalor.devices.automation.ArloProperty
import com.lansalor.devices.automation.ArloRule
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.modes.BaseRule

class ChimeApMelodySirenPresenter(
  arguments: ModeWizardArguments
) : ModeWizardMelodyPresenter(
  arguments, BaseRule.ChimePlayTrackMode.SIREN
) {

  override fun getViewData(): MelodyViewData {
    // The fourth argument is false here, where MelodyPlayTrackPresenter passes true for every mode
    // except SIREN.
    return MelodyViewData(
        melodyType, isModeWizard, getString(R.string.common_word_cap_alarm), false,
        getDuration(), getLoudness()
    )
  }

  override fun saveProperties(duration: Int?, loudness: Int?) {
    duration?.let { rule.setSirenTimeout(actionDeviceId, it) }
    loudness?.let { rule.setSirenVolume(actionDeviceId, it) }
  }

  private fun getDuration(): ConfinedIntValue? {
    // Returns null, leaving no duration value, when the device reports no capabilities or no siren
    // duration.
    val range = actionDevice.getDeviceCapabilities()?.sirenDuration ?: return null
    val default = if (isModeWizard) {
      range.default
    } else {
      getSirenActionProperty(ArloProperty.Property.duration)?.integer ?: range.default
    }
    // Duration is a discrete Set of allowed values, while loudness below is a continuous Range
    // from min to max.
    return ConfinedIntValue.Set(default, range.values)
  }

  private fun getLoudness(): ConfinedIntValue? {
    val range = actionDevice.getDeviceCapabilities()?.sirenVolume ?: return null
    val default = if (isModeWizard) {
      range.default
    } else {
      getSirenActionProperty(ArloProperty.Property.volume)?.integer ?: range.default
    }
    return ConfinedIntValue.Range(default, range.min, range.max)
  }

  private fun getSirenActionProperty(property: ArloProperty.Property): ArloProperty? {
    // If the rule is not an ArloRule, or has no matching siren action, this yields null and
    // callers use range.default.
    val rule = rule as? ArloRule
    val arloRuleSirenAction = rule?.getAction(ArloAction.ActionType.external)
      ?.getExternalActionsForDeviceId(actionDeviceId)
      ?.get(ArloAction.ActionType.sirenAlert)
    return arloRuleSirenAction?.properties?.get(property)
  }
}
