/*
 * Builds the navigation action from the default-mode settings screen to the light colour settings
 * screen, packing the device id into the argument bundle. Both constructors are private, so the
 * companion factory is the only way to get an instance.
 */
package com.lansalor.routines.ui.device.settings.defaultmode

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.domain.device.DeviceId
import java.io.Serializable

class DefaultModeSettingsFragmentDirections private constructor() {
  private data class DefaultModeSettingsFragmentToLightColorSettings(
    val deviceId: DeviceId
  ) : NavDirections {
    override val actionId: Int =
        R.id.defaultModeSettingsFragment_to_lightColorSettings

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The type check runs each time arguments are read: Parcelable is tried first, then
        // Serializable, and any other DeviceId type throws.
        if (Parcelable::class.java.isAssignableFrom(DeviceId::class.java)) {
          // The receiving screen has to read the value back under the same "deviceId" key.
          result.putParcelable("deviceId", this.deviceId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceId::class.java)) {
          result.putSerializable("deviceId", this.deviceId as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceId::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun defaultModeSettingsFragmentToLightColorSettings(deviceId: DeviceId): NavDirections =
        DefaultModeSettingsFragmentToLightColorSettings(deviceId)
  }
}
