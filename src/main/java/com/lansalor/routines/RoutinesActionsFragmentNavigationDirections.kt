/*
 * Builds the navigation action that opens the change-mode destination, carrying an optional
 * ChangeModeAction under the "action" bundle key. The companion factory wraps the argument in a
 * private data class, whose arguments getter builds a fresh Bundle on every read.
 */
package com.lansalor.routines

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.lansalor.routines.R
import com.lansalor.routines.domain.common.actions.ChangeModeAction

import java.io.Serializable

class RoutinesActionsFragmentNavigationDirections private constructor() {
  companion object {
    fun toChangeMode(action: ChangeModeAction?): NavDirections = ToChangeMode(action)
  }

  private data class ToChangeMode(val action: ChangeModeAction?) : NavDirections {
    override val actionId: Int = R.id.toChangeMode

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is stored as
        // Parcelable; a null action is stored as null in either branch.
        if (Parcelable::class.java.isAssignableFrom(ChangeModeAction::class.java)) {
          result.putParcelable("action", action as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(ChangeModeAction::class.java)) {
          result.putSerializable("action", action as Serializable?)
        } else {
          throw UnsupportedOperationException("${ChangeModeAction::class.java.name}" +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
