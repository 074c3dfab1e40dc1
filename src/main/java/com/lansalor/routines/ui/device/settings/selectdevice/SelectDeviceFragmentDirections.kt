/*
 * Builds navigation directions out of the device-selection screen. The private data class bundles
 * a device id and an optional settings action under the keys "deviceId" and "action". Callers
 * outside this class can only create directions through the companion functions. toChangeMode
 * delegates to the shared routines navigation directions.
 */
package com.lansalor.routines.ui.device.settings.selectdevice

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.domain.device.DeviceId
import java.io.Serializable

class SelectDeviceFragmentDirections private constructor() {
  /**
   * As a data class, two instances with equal deviceId and action compare equal.
   */
  private data class ActionSelectDeviceFragmentToSelectSettingFragment(
    public val deviceId: DeviceId,
    public val action: ChangeDeviceAutomationSettingsAction?
  ) : NavDirections {
    public override val actionId: Int = R.id.action_selectDeviceFragment_to_selectSettingFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The bundle type is chosen by reflection on the declared class, and Parcelable wins over
        // Serializable. A type that implements neither throws when arguments is read, not when the
        // directions are created.
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
          result.putParcelable("deviceId", this.deviceId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
          result.putSerializable("deviceId", this.deviceId as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
          // A null action is stored as a null entry under "action", so the key is present either
          // way.
          result.putParcelable("action", this.action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ChangeDeviceAutomationSettingsAction::class.java)) {
          result.putSerializable("action",
              this.action as Serializable?)
        } else {
          throw UnsupportedOperationException(ChangeDeviceAutomationSettingsAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionSelectDeviceFragmentToSelectSettingFragment(
      deviceId: DeviceId,
      action: ChangeDeviceAutomationSettingsAction?
    ): NavDirections = ActionSelectDeviceFragmentToSelectSettingFragment(deviceId, action)

    public fun toChangeMode(action: ChangeModeAction): NavDirections =
        RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
  }
}
