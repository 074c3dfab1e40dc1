/*
 * Builds the navigation action from the device editing screen to the rename dialog, packing the
 * device id and current name into a Bundle under the action id toRenameGeofenceDevice.
 */
package com.lansalor.privacycenter.ui.fragments.geofence

import android.os.Bundle
import androidx.navigation.NavDirections
import com.lansalor.privacycenter.R

class EditGeofenceDevicesFragmentDirections private constructor() {
  companion object {
    fun toRenameGeofenceDevice(deviceId: String, deviceName: String): NavDirections =
        ToRenameGeofenceDevice(deviceId, deviceName)
  }

  private data class ToRenameGeofenceDevice(
    val deviceId: String,
    val deviceName: String
  ) : NavDirections {
    override val actionId: Int = R.id.toRenameGeofenceDevice

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These keys must match the argument names the rename destination reads. Each access to
        // arguments builds a new Bundle.
        result.putString("deviceId", this.deviceId)
        result.putString("deviceName", this.deviceName)
        return result
      }
  }
}
