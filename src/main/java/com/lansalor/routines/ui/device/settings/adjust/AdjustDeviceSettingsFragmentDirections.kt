/*
 * Builds the navigation requests that leave the adjust-device-settings screen. Four actions carry
 * no arguments and wrap only a destination id in ActionOnlyNavDirections. The color-settings
 * action packs a device id and a non-null action into a Bundle. toChangeMode forwards to the
 * shared RoutinesActionsFragmentNavigationDirections. The constructor is private, so callers reach
 * everything through the companion functions.
 */
package com.lansalor.routines.ui.device.settings.adjust

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.device.DeviceId
import java.io.Serializable

class AdjustDeviceSettingsFragmentDirections private constructor() {
  /**
   * Kept private so callers see only the NavDirections interface. Data-class equality covers both
   * fields, and actionId is fixed.
   */
  private data class ActionAdjustableDeviceSettingsToColorSettingsFragment(
    val deviceId : DeviceId,
    val action : ChangeDeviceAutomationSettingsAction
  ) : NavDirections {
    override val actionId: Int = R.id.action_adjustableDeviceSettings_to_colorSettingsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
          result.putParcelable("deviceId", this.deviceId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
          result.putSerializable("deviceId", this.deviceId as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceId::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
          // Unlike the args class, the action here is non-null, so a null value can never reach
          // this Bundle.
          result.putParcelable("action", this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
          result.putSerializable("action", this.action as Serializable)
        } else {
          throw UnsupportedOperationException(ChangeDeviceAutomationSettingsAction::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Each of the four select-setting actions carries only a destination id, and its arguments
     * Bundle holds nothing.
     */
    fun actionSelectSettingFragmentToRecordingDurationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_selectSettingFragment_to_recordingDurationFragment)

    fun actionSelectSettingFragmentToAudioSensitivityFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_selectSettingFragment_to_audioSensitivityFragment)

    fun actionSelectSettingFragmentToMotionSensitivityFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_selectSettingFragment_to_motionSensitivityFragment)

    fun actionSelectSettingFragmentToSirenSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_selectSettingFragment_to_sirenSettingsFragment)

    /**
     * Returns the private class typed as NavDirections, so only actionId and arguments are visible
     * to the caller.
     */
    fun actionAdjustableDeviceSettingsToColorSettingsFragment(
      deviceId: DeviceId,
      action: ChangeDeviceAutomationSettingsAction
    ): NavDirections =
        ActionAdjustableDeviceSettingsToColorSettingsFragment(deviceId, action)

    /**
     * Delegates to the shared navigation directions, and a null action is passed through
     * unchanged.
     */
    fun toChangeMode(action: ChangeModeAction?): NavDirections =
        RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
  }
}
