/*
 * Builds the navigation actions that leave the devices screen. One edits a device action and
 * carries it in a Bundle under the key "action". The other goes to the change-mode screen by
 * handing the call to a shared directions object. Callers can only use the companion factories,
 * because both the constructor and EditDeviceAction are private.
 */
package com.lansalor.routines.ui.device.action.devices

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lansalor.routines.R
import com.lansalor.routines.RoutinesActionsFragmentNavigationDirections
import com.lansalor.routines.domain.common.actions.ChangeModeAction
import com.lansalor.routines.ui.device.action.DeviceAction
import java.io.Serializable

public class PerformActionDevicesFragmentDirections private constructor() {
  /**
   * This DeviceAction is imported from com.lansalor.routines.ui.device.action, not the domain type
   * used by PerformActionDevicesFragmentArgs.
   */
  private data class EditDeviceAction(
    public val action: DeviceAction
  ) : NavDirections {
    /**
     * The navigation framework uses this id to choose the destination, and it pairs the id with
     * the arguments Bundle built below.
     */
    public override val actionId: Int = R.id.edit_device_action

    public override val arguments: Bundle
      get() {
        // The getter builds a fresh Bundle on each access, so changes made to one returned Bundle
        // do not carry over to the next.
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(DeviceAction::class.java)) {
          result.putParcelable("action", this.action as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(DeviceAction::class.java)) {
          result.putSerializable("action", this.action as Serializable)
        } else {
          throw UnsupportedOperationException(DeviceAction::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun editDeviceAction(action: DeviceAction): NavDirections = EditDeviceAction(action)

    /**
     * The nullable ChangeModeAction is passed unchanged to the shared directions, so whatever null
     * means there also applies here.
     */
    public fun toChangeMode(action: ChangeModeAction?): NavDirections =
        RoutinesActionsFragmentNavigationDirections.toChangeMode(action)
  }
}
