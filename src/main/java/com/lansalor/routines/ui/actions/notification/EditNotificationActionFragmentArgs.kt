/*
 * Carries the arguments of the notification action edit screen and moves them in and out of a
 * Bundle or a SavedStateHandle under the keys "notification_action" and "isDeleteActionAllowed".
 * toBundle and toSavedStateHandle write both values, and the companion's fromBundle and
 * fromSavedStateHandle read them back with the same keys. The action key must be present but may
 * hold null. The delete flag falls back to true when its key is absent, which matches the
 * constructor default.
 */
package com.lansalor.routines.ui.actions.notification

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.lansalor.routines.domain.common.actions.NotificationAction
import java.io.Serializable

data class EditNotificationActionFragmentArgs(
    val notificationAction: NotificationAction?,
    val isDeleteActionAllowed: Boolean = true
) : NavArgs {
    fun toBundle(): Bundle { 
        val result = Bundle()
        // The branch depends only on the declared NotificationAction class, not on the value, so
        // every call takes the same path. A null action is stored as a null entry under the key
        // rather than left out, so the key stays present for fromBundle.
        if (Parcelable::class.java.isAssignableFrom(NotificationAction::class.java)) {
            result.putParcelable("notification_action", this.notificationAction as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NotificationAction::class.java)) {
            result.putSerializable("notification_action", this.notificationAction as Serializable?)
        } else {
            throw UnsupportedOperationException(NotificationAction::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isDeleteActionAllowed", this.isDeleteActionAllowed)
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle { 
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(NotificationAction::class.java)) {
            result.set("notification_action", this.notificationAction as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(NotificationAction::class.java)) {
            result.set("notification_action", this.notificationAction as Serializable?)
        } else {
            throw UnsupportedOperationException(NotificationAction::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.set("isDeleteActionAllowed", this.isDeleteActionAllowed)
        return result
    }

    @SuppressWarnings("unchecked")
    companion object { 
        @JvmStatic
        fun fromBundle(bundle: Bundle): EditNotificationActionFragmentArgs {
            // Sets the loader used to rebuild Parcelable values of app classes before they are
            // read from the Bundle.
            bundle.setClassLoader(EditNotificationActionFragmentArgs::class.java.classLoader)
            val __notificationAction : NotificationAction?
            if (bundle.containsKey("notification_action")) {
                if (Parcelable::class.java.isAssignableFrom(NotificationAction::class.java)
                        || Serializable::class.java.isAssignableFrom(NotificationAction::class.java)) {
                    // A key that is present but mapped to null gives a null action. A value of
                    // another type fails the cast with ClassCastException.
                    __notificationAction = bundle.get("notification_action") as NotificationAction?
                } else {
                    throw UnsupportedOperationException(NotificationAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"notification_action\" is missing and does not have an android:defaultValue")
            }
            val __isDeleteActionAllowed : Boolean
            if (bundle.containsKey("isDeleteActionAllowed")) {
                // getBoolean returns false if the value stored under the key is not a Boolean.
                __isDeleteActionAllowed = bundle.getBoolean("isDeleteActionAllowed")
            } else {
                __isDeleteActionAllowed = true
            }
            return EditNotificationActionFragmentArgs(__notificationAction, __isDeleteActionAllowed)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                EditNotificationActionFragmentArgs {
            val __notificationAction : NotificationAction?
            if (savedStateHandle.contains("notification_action")) {
                if (Parcelable::class.java.isAssignableFrom(NotificationAction::class.java)
                        || Serializable::class.java.isAssignableFrom(NotificationAction::class.java)) {
                    __notificationAction = savedStateHandle.get<NotificationAction?>("notification_action")
                } else {
                    throw UnsupportedOperationException(NotificationAction::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"notification_action\" is missing and does not have an android:defaultValue")
            }
            val __isDeleteActionAllowed : Boolean?
            if (savedStateHandle.contains("isDeleteActionAllowed")) {
                // Unlike the Bundle path, a present key holding null is rejected here because the
                // flag is a non-null Boolean. The null check also lets the value be passed as a
                // Boolean at the return.
                __isDeleteActionAllowed = savedStateHandle["isDeleteActionAllowed"]
                if (__isDeleteActionAllowed == null) {
                    throw IllegalArgumentException("Argument \"isDeleteActionAllowed\" of type boolean does not support null values")
                }
            } else {
                __isDeleteActionAllowed = true
            }
            return EditNotificationActionFragmentArgs(__notificationAction, __isDeleteActionAllowed)
        }
    }
}
